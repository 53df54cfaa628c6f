package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.utils.ImageLoadUtils;
import com.ixlevel.checkin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Location reports with the employee who made them (avatar and "name-group"). The adapter works
 * on the caller's list itself, so addData appends to that list and positions stay the caller's.
 * timeStyle 1 shows only the clock time of each report (the reports of one day), 0 the whole
 * date and time; with showType the report type is shown before the address.
 */
public class GpsDataAdapter2 extends BaseAdapter {
    private final Context context;
    private final List<GPSData> data;
    private final int timeStyle;
    private final boolean showType;

    public GpsDataAdapter2(List<GPSData> data, Context context, int timeStyle) {
        this(data, context, timeStyle, false);
    }

    public GpsDataAdapter2(List<GPSData> data, Context context, int timeStyle, boolean showType) {
        this.data = data != null ? data : new ArrayList<GPSData>();
        this.context = context;
        this.timeStyle = timeStyle;
        this.showType = showType;
    }

    public void addData(List<GPSData> more) {
        if (more != null && more != data) {
            data.addAll(more);
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gps_data2, parent, false);
        }
        GPSData gps = data.get(position);
        ImageLoadUtils.loadImage((ImageView) convertView.findViewById(R.id.iv_gps_avatar), gps.EmployeePhoto);
        ((TextView) convertView.findViewById(R.id.tv_gps_employee)).setText(gps.EmployeeName);
        String time = gps.Time == null ? "" : gps.Time;
        if (timeStyle == 1 && time.contains(" ")) {
            time = time.substring(time.indexOf(' ') + 1);
        }
        ((TextView) convertView.findViewById(R.id.tv_gps_time)).setText(time);
        TextView typeText = convertView.findViewById(R.id.tv_gps_type);
        typeText.setVisibility(showType && !StringUtils.isEmpty(gps.TypeName) ? View.VISIBLE : View.GONE);
        typeText.setText(gps.TypeName);
        ((TextView) convertView.findViewById(R.id.tv_gps_address)).setText(gps.Address);
        TextView noteText = convertView.findViewById(R.id.tv_gps_note);
        noteText.setVisibility(StringUtils.isEmpty(gps.Note) ? View.GONE : View.VISIBLE);
        noteText.setText(gps.Note);
        return convertView;
    }
}
