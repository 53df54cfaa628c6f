/*
 * Keeps one selected position for a single-choice list: setSelectedPosition stores it and redraws,
 * and getView shows the check only on that row.
 */
package com.ixlevel.checkin.adapter.choice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;

import java.io.Serializable;

/**
 * 单选列表：每行显示选项文字，选中行显示勾。
 */
public class ChoiceSingleAdapter extends BaseListAdapter<Serializable> {

    /**
     * -1 means nothing is selected. The setter accepts any int, and a position outside the list
     * leaves every check hidden.
     */
    private int selectedPosition = -1;

    public ChoiceSingleAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_choice_check_view, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.tv_choice_label);
        ImageView checkView = convertView.findViewById(R.id.iv_choice_check);
        textView.setText(ChoiceLabels.labelOf(getItem(position)));
        // Visibility is set on every bind, so recycled rows lose an old check. INVISIBLE keeps the
        // icon's space, so checked and unchecked rows share one layout.
        checkView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
