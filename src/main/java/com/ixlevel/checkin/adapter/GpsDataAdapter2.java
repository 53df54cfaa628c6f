/*
 * Binds location reports to item_gps_data2 rows through GpsViewHolder, which looks up the five
 * text views once per inflated row and rides in the row's tag. mode decides whether employee names
 * appear, and timeOnly strips the date from each time; both are fixed at construction. addData
 * appends to the list given at construction, so the caller and the adapter share the same items.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.GPSData;

import java.util.ArrayList;
import java.util.List;

/**
 * Location reports: who reported (unless the list is one's own), the kind of report, when, where
 * and the note.
 */
public class GpsDataAdapter2 extends BaseAdapter {

    private final List<GPSData> items;
    private final Context context;
    /**
     * 0: reports of several employees, each row names its employee; 1: one's own reports.
     */
    private final int mode;
    /**
     * The list covers one day, so a row shows the time of day only.
     */
    private final boolean timeOnly;

    public GpsDataAdapter2(List<GPSData> items, Context context, int mode) {
        this(items, context, mode, false);
    }

    public GpsDataAdapter2(List<GPSData> items, Context context, int mode, boolean timeOnly) {
        // The caller's list is kept, not copied; a null list becomes a fresh empty one.
        this.items = items == null ? new ArrayList<GPSData>() : items;
        this.context = context;
        this.mode = mode;
        this.timeOnly = timeOnly;
    }

    /**
     * Appends a further page of reports.
     */
    public void addData(List<GPSData> more) {
        // Null or empty pages return early, with no refresh.
        if (more == null || more.isEmpty()) {
            return;
        }
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GPSData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GpsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gps_data2, parent, false);
            holder = new GpsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GpsViewHolder) convertView.getTag();
        }
        GPSData data = items.get(position);
        // In mode 0, a report with no employee name hides the name line as well. Any mode other
        // than 0 hides the name.
        if (mode == 0 && !TextUtils.isEmpty(data.EmployeeName)) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(data.EmployeeName);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        holder.type.setText(data.TypeName);
        String time = data.Time == null ? "" : data.Time;
        // Everything after the first space is kept, so "day hh:mm" becomes "hh:mm". Text with no
        // space, or with a space only at index 0, stays whole.
        if (timeOnly && time.indexOf(' ') > 0) {
            time = time.substring(time.indexOf(' ') + 1);
        }
        holder.time.setText(time);
        holder.address.setText(data.Address);
        if (TextUtils.isEmpty(data.Note)) {
            // An empty note hides its line. Visibility is set both ways because rows are recycled.
            holder.note.setVisibility(View.GONE);
        } else {
            holder.note.setVisibility(View.VISIBLE);
            holder.note.setText(data.Note);
        }
        return convertView;
    }

    /**
     * The views are looked up once in the constructor; getView reuses them through the row's tag.
     */
    static class GpsViewHolder {
        final TextView name;
        final TextView type;
        final TextView time;
        final TextView address;
        final TextView note;

        GpsViewHolder(View view) {
            name = view.findViewById(R.id.gps_name);
            type = view.findViewById(R.id.gps_type);
            time = view.findViewById(R.id.gps_time);
            address = view.findViewById(R.id.gps_address);
            note = view.findViewById(R.id.gps_note);
        }
    }
}
