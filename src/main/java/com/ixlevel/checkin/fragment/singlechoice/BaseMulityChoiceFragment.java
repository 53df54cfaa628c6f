/*
 * Multi-select list screen whose title and options are picked by the "ChoiceEnum" argument through
 * ChoiceEnumHelper. Earlier picks arrive as "SelectedPositions" and are restored on the adapter,
 * which also handles item taps by serving as the list's click listener. Pressing confirm returns
 * the chosen positions and items together with RESULT_OK and closes the screen.
 */
package com.ixlevel.checkin.fragment.singlechoice;

import com.ixlevel.checkin.R;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.adapter.choice.ChoiceMultiAdapter;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;

import java.io.Serializable;
import java.util.ArrayList;

@ContentView
public class BaseMulityChoiceFragment extends BaseTitleUnScrollFragment {
    @ViewId(id = R.id_alias.choice_list)
    private ListView listView;

    private ChoiceMultiAdapter adapter;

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
        // The confirm button is the way to finish here, since taps only toggle items.
        setRightButton(getString(R.string_alias.choice_confirm), View.VISIBLE, null);
        ChoiceEnum choiceType = (ChoiceEnum) getArguments().getSerializable("ChoiceEnum");
        setTitle(ChoiceEnumHelper.getTitle(choiceType));
    }

    @Override
    protected void initData() {
        adapter = new ChoiceMultiAdapter(getActivity());
        listView.setAdapter(adapter);
        // The adapter handles taps itself, so the selection state lives only in the adapter.
        listView.setOnItemClickListener(adapter);
        ChoiceEnum choiceType = (ChoiceEnum) getArguments().getSerializable("ChoiceEnum");
        ArrayList list = ChoiceEnumHelper.getChoices(choiceType);
        adapter.refresh(list);
        // 解析已选项下标
        ArrayList<Integer> positions = (ArrayList<Integer>) getArguments().getSerializable("SelectedPositions");
        // The positions are indices into the list just loaded, so they are restored after refresh.
        adapter.setSelectedPositions(positions);
    }

    @ClickIds(ids = R.id_alias.choice_confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id_alias.choice_confirm:
                returnSelection();
                break;
        }
    }

    /**
     * 回传所选数据
     */
    private void returnSelection() {
        ArrayList<Serializable> selectedItems = adapter.getSelectedItems();
        ArrayList<Integer> selectedPositions = adapter.getSelectedPositions();
        Intent data = new Intent();
        // Positions are returned alongside the items so the caller can pass them back as
        // "SelectedPositions" the next time this screen opens.
        data.putExtra("SelectedPositions", selectedPositions);
        data.putExtra("SelectedItems", selectedItems);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
