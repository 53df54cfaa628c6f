/*
 * Shows one employee's leave or business-trip records in a ListView, from whatever list setData or
 * refresh receives. getView picks the binding by the runtime class of each item, LeaveRecordCommon
 * or BusinessTripRecordCommon, so the list can stay untyped. The constructor's type only sets the
 * reported view type. Both kinds share one row layout with a title, a date range and a day count.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.vo.in.BusinessTripRecordCommon;
import com.ixlevel.checkin.vo.in.LeaveRecordCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * The month's leave records (TYPE_LEAVE) or business trips (TYPE_BUSINESS_TRIP) of an employee:
 * one row per record with its type or route, its dates and its length in days. Every row has
 * the adapter's type as its view type.
 */
public class RecordAdapter extends BaseAdapter {
    public static final int TYPE_LEAVE = 0;
    public static final int TYPE_BUSINESS_TRIP = 1;

    private final Context context;
    /**
     * Returned for every row by getItemViewType, so it must be 0 or 1 to stay below
     * getViewTypeCount.
     */
    private final int type;
    /**
     * Never null: it starts empty and setData swaps a null argument for an empty list, so getCount
     * can call size() without a check.
     */
    private List<?> records = new ArrayList<>();

    public RecordAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setData(List<?> records) {
        // The caller's list is kept as given, not copied, so the caller's later changes to it show
        // only after the next notifyDataSetChanged.
        this.records = records != null ? records : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void refresh(List<?> records) {
        setData(records);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they are not stable across setData calls.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching TYPE_LEAVE and TYPE_BUSINESS_TRIP.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attendance_other_record, parent, false);
        }
        TextView titleText = convertView.findViewById(R.id.tv_record_title);
        TextView dateText = convertView.findViewById(R.id.tv_record_date);
        TextView daysText = convertView.findViewById(R.id.tv_record_days);
        Object item = records.get(position);
        if (item instanceof LeaveRecordCommon) {
            LeaveRecordCommon leave = (LeaveRecordCommon) item;
            titleText.setText(leave.TypeName);
            dateText.setText(leave.BeginDate + " ~ " + leave.EndDate);
            // The day count is formatted by NumberUtils.format and gets the suffix 天; the trip
            // branch below does the same.
            daysText.setText(NumberUtils.format(leave.Days) + "天");
        } else if (item instanceof BusinessTripRecordCommon) {
            BusinessTripRecordCommon trip = (BusinessTripRecordCommon) item;
            // A missing place becomes an empty string, so a trip with only Destination "B" reads
            // "出差： → B".
            titleText.setText("出差：" + (trip.Departure == null ? "" : trip.Departure) + " → "
                    + (trip.Destination == null ? "" : trip.Destination));
            dateText.setText(trip.BeginDate + " ~ " + trip.EndDate);
            daysText.setText(NumberUtils.format(trip.Days) + "天");
        }
        return convertView;
    }
}
