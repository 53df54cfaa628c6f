/*
 * Keeps the chosen departments as a set of group IDs, not row positions, so replacing the list
 * data keeps the choices for groups that are still present. toggleSelection and setSelectedGroups
 * change the set and redraw. getView reads the set to show each tick, and getSelectedGroups maps
 * it back to the current items. singleChoice is consulted only when a new id is added.
 */
package com.ixlevel.checkin.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.entity.EmployeeGroup;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 部门选择列表：每行显示部门名，已选部门显示勾。选中状态按部门 ID 记录，刷新列表后仍然保留。
 */
public class GroupAdapter extends BaseListAdapter<EmployeeGroup> {

    /**
     * A set, so duplicate groups passed to setSelectedGroups collapse to one id. Ids whose group
     * is not in the current data stay here but are never returned by getSelectedGroups.
     */
    private final LinkedHashSet<Integer> selectedIds = new LinkedHashSet<>();
    /**
     * Switching this on later does not trim a selection that already holds several ids; only the
     * next newly added id clears them.
     */
    private boolean singleChoice;

    public GroupAdapter(Context context) {
        super(context);
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    /**
     * Replaces the whole selection; null or an empty list clears it.
     */
    public void setSelectedGroups(ArrayList<EmployeeGroup> groups) {
        selectedIds.clear();
        if (groups != null) {
            for (EmployeeGroup group : groups) {
                selectedIds.add(group.ID);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 已选部门，按列表顺序；没有选中时为空列表。
     */
    public ArrayList<EmployeeGroup> getSelectedGroups() {
        ArrayList<EmployeeGroup> groups = new ArrayList<>();
        // Walks the list in display order, so the result follows list order rather than the order
        // of the picks.
        for (int i = 0; i < getCount(); i++) {
            EmployeeGroup group = getItem(i);
            if (selectedIds.contains(group.ID)) {
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * Toggles the row; in single-choice mode the row replaces any earlier choice.
     */
    public void toggleSelection(int position) {
        int id = getItem(position).ID;
        if (selectedIds.contains(id)) {
            // id is boxed to Integer, so this removes the element and not an index, since Set has
            // only remove(Object).
            selectedIds.remove(id);
        } else {
            // With {3} chosen, tapping 7 gives {7}, and tapping 7 again gives {}, so single-choice
            // mode still allows an empty selection.
            if (singleChoice) {
                selectedIds.clear();
            }
            selectedIds.add(id);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_choice_check_view, parent, false);
        }
        EmployeeGroup group = getItem(position);
        TextView nameView = convertView.findViewById(R.id.tv_choice_label);
        ImageView checkView = convertView.findViewById(R.id.iv_choice_check);
        nameView.setText(group.Name);
        // INVISIBLE rather than GONE keeps the tick's space, so names line up whether or not they
        // are checked.
        checkView.setVisibility(selectedIds.contains(group.ID) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
