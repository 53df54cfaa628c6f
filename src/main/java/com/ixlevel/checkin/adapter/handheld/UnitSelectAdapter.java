/*
 * Backs a list of unit choices for a PTypeUnit list given at construction. Each row shows Unit1
 * and is highlighted when it equals the unit passed to setSelectedUnit.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PTypeUnit;

import java.util.ArrayList;
import java.util.List;

/**
 *  选择单位 列表适配器
 */
public class UnitSelectAdapter extends BaseAdapter {
    private List<PTypeUnit> units = new ArrayList<>();
    private String selectedUnit;

    public UnitSelectAdapter(List<PTypeUnit> units) {
        this.units = units;
    }

    /**
     * Stores the unit and redraws all rows so that only the matching one is highlighted.
     */
    public void setSelectedUnit(String unit) {
        selectedUnit = unit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return units.size();
    }

    @Override
    public Object getItem(int position) {
        return units.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnitViewHolder holder;

        // Views are inflated once and reused through the tag-held holder.
        if (convertView == null) {
            holder = new UnitViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit_select, null);

            holder.nameView = convertView.findViewById(R.id.unit_tv);
            convertView.setTag(holder);

        } else {
            holder = (UnitViewHolder) convertView.getTag();
        }

        // getView calls equals on selectedUnit, so setSelectedUnit must be given a non-null unit
        // before the list is drawn.
        if (selectedUnit.equals(units.get(position).Unit1)) {
            holder.nameView.setBackgroundResource(R.drawable.bg_blue_corner2);
            holder.nameView.setTextColor(0xFFFFFFFF);
        } else {
            holder.nameView.setBackgroundResource(R.drawable.bg_6ba3f5_corner);
            holder.nameView.setTextColor(0xFF4D4D4D);
        }

        holder.nameView.setText(units.get(position).Unit1);

        return convertView;
    }

    static class UnitViewHolder {
        TextView nameView;
    }
}
