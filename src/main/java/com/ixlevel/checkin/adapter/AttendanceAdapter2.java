/*
 * Adapter for a list of attendance records that shows one row per day: the weekday split off the
 * end of the date string, the date itself, and a nested list of check periods. Taps on a period
 * open AttendanceDetailActivity for that record. When type is sumbusiness or sum_vacation, a fixed
 * number of statistics rows is shown instead, inflated without any bound data. Rows come from
 * records when it is set and from the base adapter's data otherwise.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.attendance.AttendanceDetailActivity;
import com.ixlevel.checkin.adapter.attendance.AttendancePeriodAdapter;
import com.ixlevel.checkin.entity.AttendanceRecord;
import com.ixlevel.checkin.entity.attendance.AttendancePeriod;
import com.ixlevel.checkin.helper.AttendanceConverter;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.view.linerlayoutlistview.LinearListView;
import com.ixlevel.checkin.vo.in.AttendanceCheckRecordsReturnValue;

import java.util.ArrayList;

public class AttendanceAdapter2 extends BaseListAdapter<AttendanceCheckRecordsReturnValue> {

    /**
     * Only sumbusiness and sum_vacation change the layout; every other value, and null, uses the
     * per-day rows.
     */
    public enum AttendanceType {
        work, normal, error, late, earlyout, absence, sum_vacation, sumbusiness
    }

    private AttendanceType type;

    private ArrayList<AttendanceCheckRecordsReturnValue> records;

    public AttendanceAdapter2(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // The summary types ignore the data size: sumbusiness always gives 5 rows and sum_vacation
        // 8.
        if (type != null) {
            if (type == AttendanceType.sumbusiness) {
                return 5;
            } else if (type == AttendanceType.sum_vacation) {
                return 8;
            }
        }

        return records != null ? records.size() : super.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (type == null) {
            return 0;
        }
        if (type == AttendanceType.sumbusiness) {
            return 1;
        } else if (type == AttendanceType.sum_vacation) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (type == null || (type != AttendanceType.sum_vacation
                && type != AttendanceType.sumbusiness)) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getInflater()
                        .inflate(R.layout.item_list_attendance2, null);
                holder = new ViewHolder();
                holder.dayText = (TextView) convertView.findViewById(R.id.dayText);
                holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
                holder.periodList = (LinearListView) convertView.findViewById(R.id.periodList);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Records take priority over the base adapter's items.
            AttendanceCheckRecordsReturnValue record =
                    records == null ? getItem(position) : records.get(position);
            // The last three characters become the day label and the rest the date; a Date of
            // length 13 gives substring(10) and substring(0, 10), so Date must be at least 3
            // characters long.
            String day = record.Date.substring(record.Date.length() - 3);
            String date = record.Date.substring(0, record.Date.length() - 3);
            TextViewUtils.setText(holder.dayText, day);
            TextViewUtils.setText(holder.dateText, date);
            ArrayList<AttendancePeriod> periods = AttendanceConverter.toPeriods(record);
            // A new period adapter is created on every bind, including for recycled rows.
            AttendancePeriodAdapter adapter = new AttendancePeriodAdapter(context);
            adapter.setOnRecordClickListener(recordListener);
            adapter.setShowTitle(false);
            // Pads the list with placeholder periods up to NumberOfPeriods; 1 converted period
            // with NumberOfPeriods of 3 adds 2 placeholders.
            while (periods.size() < record.NumberOfPeriods) {
                periods.add(new AttendancePeriod(true));
            }
            adapter.refresh(periods);
            holder.periodList.setAdapter(adapter);
            holder.periodList.notifyDataSetChanged();

            return convertView;
        } else if (type != null) {
            if (type == AttendanceType.sum_vacation) {

                // Summary rows ignore convertView and are inflated fresh on every call, with no
                // data bound.
                return LayoutInflater.from(context)
                        .inflate(R.layout.item_list_leave_statistics2, null);
            } else if (type == AttendanceType.sumbusiness) {
                return LayoutInflater.from(context)
                        .inflate(R.layout.item_list_business_statistics2, null);
            }

        }
        return null;
    }

    private static class ViewHolder {
        // 日期
        TextView dateText;
        // 星期
        TextView dayText;
        // 时间段列表
        LinearListView periodList;
    }

    /**
     * 记录点击监听者
     */
    private AttendancePeriodAdapter.OnRecordClickListener recordListener =
            new AttendancePeriodAdapter.OnRecordClickListener() {
                @Override
                public void onRecordClick(AttendanceRecord record, int position, boolean isCheckIn) {
                    // Taps that carry no record are ignored.
                    if (record == null) {
                        return;
                    }

                    Intent intent = new Intent(context, AttendanceDetailActivity.class);
                    // The detail page gets the check-in flag, the period position and the record
                    // ID.
                    intent.putExtra("EXTRA_IS_CHECK_IN", isCheckIn);
                    intent.putExtra("EXTRA_POSITION", position);
                    intent.putExtra("EXTRA_ATTENDANCE_RECORD_ID", record.ID);
                    context.startActivity(intent);
                }
            };
}
