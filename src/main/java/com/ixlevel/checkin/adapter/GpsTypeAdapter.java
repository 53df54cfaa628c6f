/*
 * Single-choice list of GpsDataType rows, with the choice held as an index into the list. Tapping
 * a row (this adapter is the list's item click listener) or calling setTypeIndex stores the index
 * and redraws, so only the row at typeIndex shows its check mark. getSelectedType turns the index
 * into that type's ID.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.GpsDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * The location-report types to choose one from (签到, 拜访, ...): the chosen row shows a check
 * mark; a tap chooses that row. The first type is chosen at start.
 */
public class GpsTypeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final List<GpsDataType> types;
    /**
     * Starts at 0, so the first type counts as chosen. It is not checked against the list size
     * when set, and getSelectedType allows for that.
     */
    private int typeIndex;

    public GpsTypeAdapter(Context context, List<GpsDataType> types) {
        this.context = context;
        this.types = types != null ? types : new ArrayList<GpsDataType>();
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
        notifyDataSetChanged();
    }

    /**
     * ID of the chosen type; 0 (签到) when there are no types.
     */
    public int getSelectedType() {
        // Covers an empty list or an index set out of range; e.g. typeIndex 3 with two types
        // returns 0 instead of throwing.
        if (typeIndex < 0 || typeIndex >= types.size()) {
            return 0;
        }
        return types.get(typeIndex).ID;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public GpsDataType getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row has its name and check visibility set again for every position; INVISIBLE
        // keeps the row's layout the same whether it is checked or not.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gps_type, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_gps_type_name)).setText(types.get(position).Name);
        ((ImageView) convertView.findViewById(R.id.iv_gps_type_check))
                .setVisibility(position == typeIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Goes through setTypeIndex, which redraws, so the old check mark clears and the new one
        // shows.
        setTypeIndex(position);
    }
}
