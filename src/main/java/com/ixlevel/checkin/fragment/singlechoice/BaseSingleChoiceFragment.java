/*
 * Single-select list screen whose title and options are chosen by the "ChoiceEnum" argument
 * through ChoiceEnumHelper. The current pick arrives as "SelectedPosition" and is marked on the
 * adapter. Tapping any row returns it at once with RESULT_OK and closes the screen, so it needs no
 * confirm button.
 */
package com.ixlevel.checkin.fragment.singlechoice;

import com.ixlevel.checkin.R;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.adapter.choice.ChoiceSingleAdapter;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;

import java.io.Serializable;
import java.util.ArrayList;

@ContentView
public class BaseSingleChoiceFragment extends BaseTitleUnScrollFragment implements AdapterView.OnItemClickListener {

    @ViewId(id = R.id_alias.choice_list)
    private ListView listView;

    private ChoiceSingleAdapter adapter;

    @Override
    protected int getContentLayoutRes() {
        return R.layout_alias.choice_list_content;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected void prepareViews() {
        setTitleRes(R.string_alias.choice_title_default);
        ChoiceEnum choiceType = (ChoiceEnum) getArguments().getSerializable("ChoiceEnum");
        setTitle(ChoiceEnumHelper.getTitle(choiceType));
    }

    @Override
    protected void initData() {
        adapter = new ChoiceSingleAdapter(getActivity());
        ChoiceEnum choiceType = (ChoiceEnum) getArguments().getSerializable("ChoiceEnum");
        ArrayList list = ChoiceEnumHelper.getChoices(choiceType);
        // Bundle.getInt returns 0 when the key is absent, so the first option is marked when no
        // selection is passed.
        int selectedPosition = getArguments().getInt("SelectedPosition");
        adapter.setSelectedPosition(selectedPosition);
        adapter.refresh(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marking the tapped row on the adapter keeps the highlight in step with the returned
        // position until the screen closes.
        adapter.setSelectedPosition(position);
        Serializable item = (Serializable) parent.getItemAtPosition(position);
        Intent data = new Intent();
        data.putExtra("SelectedItem", item);
        // The position is returned so the caller can pass it back as "SelectedPosition" the next
        // time this screen opens.
        data.putExtra("SelectedPosition", position);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
