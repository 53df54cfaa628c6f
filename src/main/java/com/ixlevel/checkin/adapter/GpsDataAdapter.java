/*
 * Lists location reports saved for later upload and hands each row to GpsDataRows.bind, with the
 * employee name hidden. GpsDataRows is a public static helper, so other lists built on
 * item_gps_data bind their rows the same way and pass true to show the employee. Rows have no
 * holder: every bind looks up the views again and rewrites all of them.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.StringUtils;

/**
 * Location reports saved on the phone while offline, waiting to be uploaded: one row per
 * report with its time, address, note and number of photos.
 */
public class GpsDataAdapter extends BaseListAdapter<GPSData> {

    public GpsDataAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_gps_data, parent, false);
        }
        // Passing false keeps the employee name hidden in this list.
        GpsDataRows.bind(convertView, getItem(position), false);
        return convertView;
    }

    /**
     * Fills the rows of item_gps_data, which the location-report lists share.
     */
    public static class GpsDataRows {
        public static void bind(View row, GPSData data, boolean showEmployee) {
            TextView nameText = row.findViewById(R.id.tv_gps_employee);
            TextView typeText = row.findViewById(R.id.tv_gps_type);
            TextView timeText = row.findViewById(R.id.tv_gps_time);
            TextView addressText = row.findViewById(R.id.tv_gps_address);
            TextView noteText = row.findViewById(R.id.tv_gps_note);
            TextView photoText = row.findViewById(R.id.tv_gps_photo_count);
            // The name is set even when hidden, so visibility alone decides whether it appears.
            nameText.setVisibility(showEmployee ? View.VISIBLE : View.GONE);
            nameText.setText(data.EmployeeName);
            // An empty type name writes blank text, so a recycled row shows nothing stale.
            typeText.setText(StringUtils.isEmpty(data.TypeName) ? "" : data.TypeName);
            timeText.setText(data.Time);
            addressText.setText(data.Address);
            noteText.setVisibility(StringUtils.isEmpty(data.Note) ? View.GONE : View.VISIBLE);
            noteText.setText(data.Note);
            // GPSDataPhotos is counted when it is not empty; otherwise PhotoHashCodes is counted,
            // or 0 when it is null. For example, no photo objects and 3 hash codes give "3张照片".
            int photos = !CollectionUtils.isEmpty(data.GPSDataPhotos) ? data.GPSDataPhotos.size()
                    : data.PhotoHashCodes != null ? data.PhotoHashCodes.size() : 0;
            // A count of 0 hides the photo label.
            photoText.setVisibility(photos > 0 ? View.VISIBLE : View.GONE);
            photoText.setText(photos + "张照片");
        }
    }
}
