/*
 * Feeds EmployeeGroup names to a choice dialog. The names are listed in the same order as getData,
 * so a chosen index maps back to its group.
 */
package com.ixlevel.checkin.adapter;

import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.view.dialog.ChoiceDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupChoiceAdapter extends ChoiceDialogAdapter {

    private List<EmployeeGroup> groups;

    public GroupChoiceAdapter(List<EmployeeGroup> groups) {
        this.groups = groups;
    }

    @Override
    public List<String> getChoiceStrs() {
        // A null group list gives an empty choice list rather than null.
        List<String> strs = new ArrayList<>();
        if(groups != null) {
            for (EmployeeGroup group : groups) {
                strs.add(group.Name);
            }
        }
        return strs;
    }

    @Override
    public List<?> getData() {
        return groups;
    }
}
