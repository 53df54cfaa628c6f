package com.ixlevel.checkin.fragment.singlechoice;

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

/**
 * Multi-select list of choices for a ChoiceEnum; returns both the selected positions and the
 * selected items.
 */
@ContentView
public class BaseMulityChoiceFragment extends BaseTitleUnScrollFragment {
    @ViewId(id = 2131297606)
    private ListView listView;

    private ChoiceMultiAdapter adapter;

    @Override
    protected int getContentLayoutRes() {
        return 2131493506;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected void prepareViews() {
        // This title is replaced right away by the one for the choice type.
        setTitleRes(2131821573);
        setRightButton(getString(2131820983), View.VISIBLE, null);
        ChoiceEnum choiceType = (ChoiceEnum) getArguments().getSerializable("ChoiceEnum");
        setTitle(ChoiceEnumHelper.getTitle(choiceType));
    }

    @Override
    protected void initData() {
        adapter = new ChoiceMultiAdapter(getActivity());
        listView.setAdapter(adapter);
        // The adapter handles item clicks itself and toggles the selection.
        listView.setOnItemClickListener(adapter);
        ChoiceEnum choiceType = (ChoiceEnum) getArguments().getSerializable("ChoiceEnum");
        ArrayList list = ChoiceEnumHelper.getChoices(choiceType);
        adapter.refresh(list);
        // 解析已选项下标
        ArrayList<Integer> positions = (ArrayList<Integer>) getArguments().getSerializable("SelectedPositions");
        // Earlier positions are restored after refresh, so they index into the list just loaded.
        adapter.setSelectedPositions(positions);
    }

    @ClickIds(ids = 2131296552)
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296552:
                returnSelection();
                break;
        }
    }

    /**
     * 回传所选数据
     */
    private void returnSelection() {
        // Positions and items are returned in pairs so the caller can pass the positions back in
        // next time.
        ArrayList<Serializable> selectedItems = adapter.getSelectedItems();
        ArrayList<Integer> selectedPositions = adapter.getSelectedPositions();
        Intent data = new Intent();
        data.putExtra("SelectedPositions", selectedPositions);
        data.putExtra("SelectedItems", selectedItems);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

}
