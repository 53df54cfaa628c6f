/*
 * Lets the user pick employee groups from a list cached in preferences and returns them under the
 * "Groups" result key. In single-choice mode a tap returns that one group at once. Otherwise taps
 * toggle selections, the confirm button shows how many are chosen, and confirming needs at least
 * one group. Admins see an extra group from GroupFactory at the top, and the initial selection
 * comes from the "Groups" argument.
 */
package com.ixlevel.checkin.fragment.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.common.GroupAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.data.GroupFactory;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择部门
 */
@ContentView
public class SelectGroupFragment extends BaseTitleUnScrollFragment implements AdapterView.OnItemClickListener {

    @ViewId(id = R.id.lv)
    private ListView listView;
    @ViewId(id = R.id.btn_confirm)
    private Button confirmButton;
    private GroupAdapter groupAdapter;
    /**
     * Read once from the "IsSingleChoice" argument; it decides whether a tap returns the group at
     * once or toggles it.
     */
    private boolean isSingleChoice;

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_select_group;
    }

    @Override
    protected void prepareViews() {
        setTitleRes(R.string.select_group);
        isSingleChoice = getArguments().getBoolean("IsSingleChoice");
        // Only multi-select mode gets the save button, added without a click handler.
        if (!isSingleChoice)
            setRightButton(getString(R.string.save), View.VISIBLE, null);
        groupAdapter = new GroupAdapter(getActivity());
        groupAdapter.setSingleChoice(isSingleChoice);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Relies on prepareViews having already created groupAdapter.
     */
    @Override
    protected void initData() {
        List<EmployeeGroup> groups = PreferenceUtils.getObject("EmployeeGroups",
                new TypeToken<ArrayList<EmployeeGroup>>() {
                }.getType());
        if (PreferenceUtils.getCurrentUser().IsAdmin) {
            // Inserted at index 0 so it appears first in the list.
            groups.add(0, GroupFactory.create());
        }
        groupAdapter.refresh((ArrayList<EmployeeGroup>) groups);

        ArrayList<EmployeeGroup> selectedGroups = (ArrayList<EmployeeGroup>) getArguments().getSerializable("Groups");
        groupAdapter.setSelectedGroups(selectedGroups);
        updateConfirmText();
    }

    @ClickIds(ids = {R.id.btn_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            confirmSelection();
        }
    }

    private void confirmSelection() {
        ArrayList<EmployeeGroup> groups = groupAdapter.getSelectedGroups();
        // Stays on screen with an error toast when nothing is selected.
        if (CollectionUtils.isEmpty(groups)) {
            ToastUtils.showToast(R.string.err_group_input);
        } else {
            setResult(groups, "Groups");
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmployeeGroup group = (EmployeeGroup) parent.getItemAtPosition(position);
        if (group != null) {
            // Single-choice mode wraps the tapped group in a one-item list, so the result keeps
            // the same shape as in multi-select mode.
            if (isSingleChoice) {
                ArrayList<EmployeeGroup> groups = new ArrayList<>();
                groups.add(group);
                setResult(groups, "Groups");
                finish();
            } else {
                groupAdapter.toggleSelection(position);
                updateConfirmText();
            }
        }
    }

    /**
     * Multi-select only: it formats the selection count into the button text, e.g. three chosen
     * groups put 3 into the confirm_select_group string.
     */
    private void updateConfirmText() {
        if (isSingleChoice)
            return;
        ArrayList<EmployeeGroup> groups = groupAdapter.getSelectedGroups();
        if (groups != null) {
            String text = getString(R.string.confirm_select_group, groups.size());
            confirmButton.setText(text);
        }
    }
}
