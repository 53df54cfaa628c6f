/*
 * Lists what was done at one stop of a track and, as its own item-click listener, opens the
 * matching detail screen when a row is tapped. getView and onItemClick both decode BusinessType
 * through GPSDataBusinessType.fromValue and switch on it. A new kind must be added to both
 * switches, so that its icon and label match the screen it opens. The date given at construction
 * is passed on only for ordinary check-ins.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.SignInDetailActivity;
import com.ixlevel.checkin.activity.attendance.AttendanceDetailActivity;
import com.ixlevel.checkin.activity.status.StatusDetailActivity;
import com.ixlevel.checkin.enmu.GPSDataBusinessType;
import com.ixlevel.checkin.entity.GPSDataBusiness;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.PatrolStoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The businesses done at one stop of a day's track (location reports, status posts, store
 * visits, clock-ins and clock-outs): one row each with its kind, title, time and address. A tap
 * opens the business: the report, the status, the store visit or the attendance record.
 */
public class BusinessAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Used only as the starting point for the inflater and the started activities.
     */
    private final Context context;
    private final List<GPSDataBusiness> businesses;
    private final String date;

    public BusinessAdapter(Context context, List<GPSDataBusiness> businesses, String date) {
        this.context = context;
        // A null list becomes an empty one, so getCount, getItem and the click handler can index
        // the list without checks.
        this.businesses = businesses != null ? businesses : new ArrayList<GPSDataBusiness>();
        this.date = date;
    }

    @Override
    public int getCount() {
        return businesses.size();
    }

    @Override
    public GPSDataBusiness getItem(int position) {
        return businesses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, because the rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_track_business, parent, false);
        }
        GPSDataBusiness business = businesses.get(position);
        ImageView typeImage = convertView.findViewById(R.id.iv_business_type);
        TextView typeText = convertView.findViewById(R.id.tv_business_type);
        switch (GPSDataBusinessType.fromValue(business.BusinessType)) {
            case CheckIn:
                typeImage.setImageResource(R.drawable.mk_signin_v2);
                typeText.setText(R.string.signin_and_assisted_signin);
                break;
            case StatusCheckIn:
                typeImage.setImageResource(R.drawable.mk_status_checkin_v2);
                typeText.setText(R.string.status_sign_in);
                break;
            case PatrolStoreCheckIn:
                typeImage.setImageResource(R.drawable.mk_patrol_store_v2);
                typeText.setText(R.string.patrol_store);
                break;
            case AttendanceCheckIn:
                typeImage.setImageResource(R.drawable.mk_attendance_in_v2);
                typeText.setText(R.string.clock_in);
                break;
            case AttendanceCheckOut:
                typeImage.setImageResource(R.drawable.mk_attendance_out_v2);
                typeText.setText(R.string.clock_out);
                break;
            // Any other kind gets the generic track-point icon and an empty label. The label is
            // cleared so a recycled row doesn't keep an earlier row's text.
            default:
                typeImage.setImageResource(R.drawable.mk_track_point_v2);
                typeText.setText("");
                break;
        }
        ((TextView) convertView.findViewById(R.id.tv_business_title)).setText(business.Title);
        ((TextView) convertView.findViewById(R.id.tv_business_time)).setText(business.Time);
        ((TextView) convertView.findViewById(R.id.tv_business_address)).setText(business.Address);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes businesses as is, with no header offset.
        GPSDataBusiness business = businesses.get(position);
        Intent intent = new Intent();
        switch (GPSDataBusinessType.fromValue(business.BusinessType)) {
            case CheckIn:
                intent.setClass(context, SignInDetailActivity.class);
                // A check-in detail is looked up by the business id together with the day's date
                // string.
                intent.putExtra("EXTRA_GPSDATA_ID", business.BusinessID);
                intent.putExtra("EXTRA_GPSDATA_STR", date);
                break;
            case StatusCheckIn:
                intent.setClass(context, StatusDetailActivity.class);
                Status status = new Status();
                // Only the id is set on the Status that is sent, and the Status is marked isNull.
                status.isNull = true;
                status.ID = business.BusinessID;
                intent.putExtra("extra_status", status);
                break;
            case PatrolStoreCheckIn:
                intent.setClass(context, FragmentContentActivity.class);
                // A store visit opens in FragmentContentActivity, which gets the fragment class
                // name and receives the visit id in a Bundle under PatrolStoreID.
                intent.putExtra("EXTRA_FRAGMENT_NAME", PatrolStoreFragment.class.getName());
                Bundle bundle = new Bundle();
                bundle.putInt("PatrolStoreID", business.BusinessID);
                intent.putExtras(bundle);
                break;
            case AttendanceCheckIn:
            case AttendanceCheckOut:
                intent.setClass(context, AttendanceDetailActivity.class);
                // Clock-in and clock-out share one screen; the boolean extra is true only for
                // AttendanceCheckIn.
                intent.putExtra("EXTRA_IS_CHECK_IN", business.BusinessType == GPSDataBusinessType.AttendanceCheckIn.getValue());
                intent.putExtra("EXTRA_ATTENDANCE_RECORD_ID", business.BusinessID);
                break;
            default:
                // Other kinds open nothing, so startActivity is reached only after a target class
                // has been set.
                return;
        }
        context.startActivity(intent);
    }
}
