/*
 * Binds vacation records to striped rows with approval state, creation time and a begin-to-end
 * range, without an employee name. getView casts each item to VacationRecord, so the generic list
 * must hold those records.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.VacationRecord;

public class VacationSummaryAdapter<T> extends BaseListAdapter<T> {

    public VacationSummaryAdapter(Context context) {
        super(context);
    }

    private static class VacationSummaryViewHolder {
        RelativeLayout rowLayout;
        TextView stateView;
        TextView createTimeView;
        TextView beginTimeView;
        TextView endTimeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VacationSummaryViewHolder viewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.vacation_summary_item, null);
            viewHolder = new VacationSummaryViewHolder();
            viewHolder.rowLayout = convertView.findViewById(R.id.summaryRowLayout);
            viewHolder.stateView = convertView.findViewById(R.id.summaryState);
            viewHolder.createTimeView = convertView.findViewById(R.id.summaryCreateTime);
            viewHolder.beginTimeView = convertView.findViewById(R.id.summaryBeginTime);
            viewHolder.endTimeView = convertView.findViewById(R.id.summaryEndTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VacationSummaryViewHolder) convertView.getTag();
        }

        // Even positions use checkBgColor1 and odd positions use checkBgColor2. Setting a colour
        // in both branches keeps recycled rows from showing a stale stripe.
        if ((position & 1) == 0) {
            viewHolder.rowLayout.setBackgroundResource(R.color.checkBgColor1);
        } else {
            viewHolder.rowLayout.setBackgroundResource(R.color.checkBgColor2);
        }

        // Any item that is not a VacationRecord throws ClassCastException here.
        VacationRecord vacationRecord = (VacationRecord) getItem(position);

        // States 0 to 3 pick one of four strings; any other value leaves the state text as it was.
        switch (vacationRecord.State) {
            case 0:
                viewHolder.stateView.setText(R.string.sign);
                break;
            case 1:
                viewHolder.stateView.setText(R.string.approve);
                break;
            case 2:
                viewHolder.stateView.setText(R.string.unapprove);
                break;
            case 3:
                viewHolder.stateView.setText(R.string.cancelState);
                break;
        }

        viewHolder.createTimeView.setText(vacationRecord.CreateDateTime);
        // The begin view ends with ~ so that it reads together with the end view as one range.
        viewHolder.beginTimeView.setText(vacationRecord.BeginDate + " " + vacationRecord.BeginTime + "~");
        viewHolder.endTimeView.setText(vacationRecord.EndDate + " " + vacationRecord.EndTime);

        return convertView;
    }

}
