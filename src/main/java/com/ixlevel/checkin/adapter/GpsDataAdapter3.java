/*
 * Feeds a list view from a list of GPSData, one recycled item_gps_data row per report, with the
 * filling of each row left to GpsDataAdapter.GpsDataRows.bind. The whole list is replaced through
 * setData, which redraws the view. A null list becomes an empty one in both the constructor and
 * setData, so getCount and getItem never touch null.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.GPSData;

import java.util.ArrayList;
import java.util.List;

/**
 * One employee's location reports (today's reports, or those whose photos wait to be uploaded
 * again): one row per report with its type, time, address, note and number of photos.
 */
public class GpsDataAdapter3 extends BaseAdapter {
    private final Context context;
    /**
     * Not final: setData swaps in the caller's list by reference, so later changes to that list
     * show at the next redraw.
     */
    private List<GPSData> data;

    public GpsDataAdapter3(Context context, List<GPSData> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<GPSData>();
    }

    public void setData(List<GPSData> data) {
        this.data = data != null ? data : new ArrayList<GPSData>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GPSData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs do not stay with a report across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled view is offered; either way the row is refilled through
        // GpsDataAdapter.GpsDataRows.bind, with false as its third argument.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gps_data, parent, false);
        }
        GpsDataAdapter.GpsDataRows.bind(convertView, data.get(position), false);
        return convertView;
    }
}
