/*
 * Lists one day's track points of a person in item_gps_data rows and hands the filling of each row
 * to GpsDataAdapter.GpsDataRows.bind. The adapter keeps its own copy of the initial list and grows
 * it page by page through addData. Positions double as ids.
 */
package com.ixlevel.checkin.adapter.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.GpsDataAdapter;
import com.ixlevel.checkin.entity.GPSData;

import java.util.ArrayList;
import java.util.List;

/**
 * The track points of one person on one day, page by page: one row per point with its type,
 * time, address, note and number of photos.
 */
public class TrackPointAdapter extends BaseAdapter {
    private final Context context;
    private final List<GPSData> points;

    public TrackPointAdapter(List<GPSData> points, Context context) {
        // Because this is a copy, later changes to the caller's list are not seen; a null list
        // starts empty.
        this.points = points != null ? new ArrayList<>(points) : new ArrayList<GPSData>();
        this.context = context;
    }

    /** Appends the next page. */
    public void addData(List<GPSData> more) {
        // A null page appends nothing but still triggers a redraw.
        if (more != null) {
            points.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return points.size();
    }

    @Override
    public GPSData getItem(int position) {
        return points.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gps_data, parent, false);
        }
        GpsDataAdapter.GpsDataRows.bind(convertView, points.get(position), false);
        return convertView;
    }
}
