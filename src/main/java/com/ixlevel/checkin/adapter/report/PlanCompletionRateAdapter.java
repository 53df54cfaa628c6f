/*
 * Shows the visit-plan completion ranking in the shared report_rank_item rows, with the rank taken
 * from position + 1. setData replaces the list and addData appends a page, each notifying the list
 * view. Each row shows the completed and planned counts and derives the completion rate from them.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.EmployeePlaneCompletionRate;

import java.util.ArrayList;
import java.util.List;

/**
 * Visit-plan completion ranking: rank, employee, completed of planned visits and the rate.
 */
public class PlanCompletionRateAdapter extends BaseAdapter {

    private final Context context;
    private List<EmployeePlaneCompletionRate> items;

    public PlanCompletionRateAdapter(Context context, List<EmployeePlaneCompletionRate> items) {
        this.context = context;
        // A null list becomes an empty one, so the items are never null.
        this.items = items == null ? new ArrayList<EmployeePlaneCompletionRate>() : items;
    }

    public void setData(List<EmployeePlaneCompletionRate> items) {
        this.items = items == null ? new ArrayList<EmployeePlaneCompletionRate>() : items;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of the list.
     */
    public void addData(List<EmployeePlaneCompletionRate> more) {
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
    public EmployeePlaneCompletionRate getItem(int position) {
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
        EmployeePlaneCompletionRate item = items.get(position);
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(item.EmployeeName);
        // The department is followed by two spaces and completed/total, for example "  4/5".
        holder.group.setText(item.GroupName + "  " + item.CompletedCount + "/" + item.TotalCount);
        // Multiplying by 100.0 forces a double division before rounding, so 2 of 3 gives 66.67,
        // shown as 67%. A zero total shows 0% instead of dividing by zero.
        holder.value.setText((item.TotalCount == 0 ? 0 : Math.round(item.CompletedCount * 100.0 / item.TotalCount)) + "%");
        return convertView;
    }
}
