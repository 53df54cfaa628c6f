/*
 * Shows the visit ranking in the shared report_rank_item rows, with the rank taken from position +
 * 1 and the department in the group column. setData replaces the list and addData appends a page,
 * each notifying the list view. The value column shows the total of visits inside and outside the
 * plan.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.EmployeePatrolStoreCount;

import java.util.ArrayList;
import java.util.List;

/**
 * Visit ranking: rank, employee, department and the visits in and outside the plan.
 */
public class PatrolStoreCountRankAdapter extends BaseAdapter {

    private final Context context;
    private List<EmployeePatrolStoreCount> items;

    public PatrolStoreCountRankAdapter(Context context, List<EmployeePatrolStoreCount> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0.
        this.items = items == null ? new ArrayList<EmployeePatrolStoreCount>() : items;
    }

    public void setData(List<EmployeePatrolStoreCount> items) {
        this.items = items == null ? new ArrayList<EmployeePatrolStoreCount>() : items;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of the list.
     */
    public void addData(List<EmployeePatrolStoreCount> more) {
        // A null or empty page returns without notifying.
        if (more == null || more.isEmpty()) {
            return;
        }
        // Appends to the held list, which is the caller's own list whenever a non-null one was
        // given.
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EmployeePatrolStoreCount getItem(int position) {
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
        EmployeePatrolStoreCount item = items.get(position);
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(item.EmployeeName);
        holder.group.setText(item.GroupName);
        // The two counts are added as ints before the text is built, so in-plan 3 and out-of-plan
        // 2 show "5次" and the split is not shown.
        holder.value.setText((item.PatrolStoreInPlanCount + item.PatrolStoreNotInPlanCount) + "次");
        return convertView;
    }
}
