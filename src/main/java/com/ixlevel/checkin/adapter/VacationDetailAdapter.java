/*
 * Binds vacation records to striped rows that show employee name, approval state, creation time
 * and a begin-to-end range. Although the class is generic, getView casts each item to
 * VacationRecord, so the list must hold VacationRecord objects.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.VacationRecord;

public class VacationDetailAdapter<T> extends BaseListAdapter<T> {

    public VacationDetailAdapter(Context context) {
        super(context);
    }

    private static class VacationDetailViewHolder {
        RelativeLayout rowLayout;
        TextView employeeNameView;
        TextView stateView;
        TextView createTimeView;
        TextView beginTimeView;
        TextView endTimeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VacationDetailViewHolder viewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.vacation_detail_item, null);
            viewHolder = new VacationDetailViewHolder();
            viewHolder.rowLayout = convertView.findViewById(R.id.checkInOutRowLayout);
            viewHolder.employeeNameView = convertView.findViewById(R.id.vacationEmployeeName);
            viewHolder.stateView = convertView.findViewById(R.id.vacationState);
            viewHolder.createTimeView = convertView.findViewById(R.id.createTime);
            viewHolder.beginTimeView = convertView.findViewById(R.id.beginTime);
            viewHolder.endTimeView = convertView.findViewById(R.id.endTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VacationDetailViewHolder) convertView.getTag();
        }

        // Even positions get checkBgColor1 and odd ones get checkBgColor2, so rows 0 and 2 share
        // one colour and rows 1 and 3 the other. Both branches set a colour, so a recycled row
        // never keeps the wrong stripe.
        if ((position & 1) == 0) {
            viewHolder.rowLayout.setBackgroundResource(R.color.checkBgColor1);
        } else {
            viewHolder.rowLayout.setBackgroundResource(R.color.checkBgColor2);
        }

        // Every item must be a VacationRecord, or this cast throws ClassCastException.
        VacationRecord vacationRecord = (VacationRecord) getItem(position);

        // States 0 to 3 map to the same four strings as the other approval lists; any other value
        // leaves the previous text.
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
        // The trailing ~ joins the begin text to the end view so the two read as one range:
        // "BeginDate BeginTime~" followed by "EndDate EndTime".
        viewHolder.beginTimeView.setText(vacationRecord.BeginDate + " " + vacationRecord.BeginTime + "~");
        viewHolder.endTimeView.setText(vacationRecord.EndDate + " " + vacationRecord.EndTime);

        // Employee must be non-null on each record, because its name is read directly.
        viewHolder.employeeNameView.setText(vacationRecord.Employee.getName());

        return convertView;
    }
}
