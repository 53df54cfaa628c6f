/*
 * Shows the employee sales ranking in the shared report_rank_item rows, with the rank taken from
 * position + 1. setData replaces the list and addData appends a page, each notifying the list
 * view. metricType, fixed at construction, decides whether the value column shows the order amount
 * or the sales volume.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.EmployeeSales;
import com.ixlevel.checkin.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Employee sales ranking: rank, employee, department and orders, and the order amount or sales volume.
 */
public class EmployeeSalesAdapter extends BaseAdapter {

    private final Context context;
    private List<EmployeeSales> items;
    /**
     * 0: the order amount is shown, 1: the sales volume.
     */
    private final int metricType;

    public EmployeeSalesAdapter(Context context, List<EmployeeSales> items, int metricType) {
        this.context = context;
        // A null list becomes an empty one, so the items are never null.
        this.items = items == null ? new ArrayList<EmployeeSales>() : items;
        this.metricType = metricType;
    }

    public void setData(List<EmployeeSales> items) {
        this.items = items == null ? new ArrayList<EmployeeSales>() : items;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of the list.
     */
    public void addData(List<EmployeeSales> more) {
        // A null or empty page returns without notifying.
        if (more == null || more.isEmpty()) {
            return;
        }
        // Appends to the held list, which is the caller's list whenever a non-null one was passed.
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EmployeeSales getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckInRankAdapter.RankViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_rank_item, parent, false);
            holder = new CheckInRankAdapter.RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheckInRankAdapter.RankViewHolder) convertView.getTag();
        }
        EmployeeSales item = items.get(position);
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(item.EmployeeName);
        // The department and the order count are joined by two spaces; five orders end the text
        // with "  5单".
        holder.group.setText(item.EmployeeGroupName + "  " + item.OrderCount + "单");
        // Only metricType 0 shows the amount, formatted by ChartUtils.formatMoney and followed by
        // "元". Any other value shows SalesVolume as plain text with no unit.
        holder.value.setText((metricType == 0 ? ChartUtils.formatMoney(item.OrderAmount) + "元" : item.SalesVolume + ""));
        return convertView;
    }
}
