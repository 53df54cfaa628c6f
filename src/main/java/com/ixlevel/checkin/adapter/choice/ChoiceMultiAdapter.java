/*
 * Tracks a multi-choice selection as a set of row positions over the Serializable items in
 * BaseListAdapter. Row clicks change it through onItemClick, or callers can use toggle directly.
 * The selection is kept by position, not by item, so after the data is replaced the same positions
 * stay selected, whatever items now sit there.
 */
package com.ixlevel.checkin.adapter.choice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 多选列表：点击一行切换该行的选中状态，选中行显示勾。
 */
public class ChoiceMultiAdapter extends BaseListAdapter<Serializable> implements AdapterView.OnItemClickListener {

    /**
     * A TreeSet keeps positions unique and in ascending order, which is why getSelectedItems
     * returns items in list order.
     */
    private final TreeSet<Integer> selectedPositions = new TreeSet<>();

    public ChoiceMultiAdapter(Context context) {
        super(context);
    }

    /**
     * Positions outside the current list are dropped; null clears the selection.
     */
    public void setSelectedPositions(ArrayList<Integer> positions) {
        // Positions are checked against getCount, so the data must be loaded before this call or
        // every position is dropped.
        selectedPositions.clear();
        if (positions != null) {
            for (Integer position : positions) {
                if (position != null && position >= 0 && position < getCount()) {
                    selectedPositions.add(position);
                }
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getSelectedPositions() {
        // Returns a copy, so changes to the returned list do not touch the selection.
        return new ArrayList<>(selectedPositions);
    }

    /**
     * 选中项，按列表顺序。
     */
    public ArrayList<Serializable> getSelectedItems() {
        ArrayList<Serializable> items = new ArrayList<>();
        for (Integer position : selectedPositions) {
            items.add(getItem(position));
        }
        return items;
    }

    public void toggle(int position) {
        // remove reports whether the position was present; if it was not, it is added, so toggling
        // the same row twice cancels out. Unlike setSelectedPositions, no check against getCount
        // is made here.
        if (!selectedPositions.remove(position)) {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggle(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_choice_check_view, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.tv_choice_label);
        ImageView checkView = convertView.findViewById(R.id.iv_choice_check);
        textView.setText(ChoiceLabels.labelOf(getItem(position)));
        checkView.setVisibility(selectedPositions.contains(position) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
