/*
 * Shows the location-report ranking in report_rank_item rows, with each rank number taken from the
 * row's position rather than from the data. setData replaces the list and addData appends a page;
 * both notify the list view and keep items non-null. RankViewHolder, which the other ranking
 * adapters reuse, caches the four text views of that layout.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.EmployeeCheckInRank;

import java.util.ArrayList;
import java.util.List;

/**
 * Location-report ranking: rank, employee, department and the number of reports.
 */
public class CheckInRankAdapter extends BaseAdapter {

    private final Context context;
    private List<EmployeeCheckInRank> items;

    public CheckInRankAdapter(Context context, List<EmployeeCheckInRank> items) {
        this.context = context;
        // A null list becomes an empty one, so the items are never null.
        this.items = items == null ? new ArrayList<EmployeeCheckInRank>() : items;
    }

    public void setData(List<EmployeeCheckInRank> items) {
        this.items = items == null ? new ArrayList<EmployeeCheckInRank>() : items;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of the ranking.
     */
    public void addData(List<EmployeeCheckInRank> more) {
        // A null or empty page returns without notifying, so nothing is redrawn.
        if (more == null || more.isEmpty()) {
            return;
        }
        // Appends to the list object the adapter holds, which is the caller's own list whenever a
        // non-null one was passed in, so that list grows as well.
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EmployeeCheckInRank getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_rank_item, parent, false);
            holder = new RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        EmployeeCheckInRank rank = items.get(position);
        // The rank is position + 1, so the order shown is the order of the list; row 0 shows 1.
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(rank.getEmployeeName());
        holder.group.setText(rank.getGroupName());
        // The count is shown followed by "次".
        holder.value.setText(rank.getCheckInCount() + "次");
        return convertView;
    }

    /**
     * Caches the four text views of report_rank_item. It is reused by every ranking adapter in
     * this package, so a change here or in that layout affects all of them.
     */
    static class RankViewHolder {
        final TextView index;
        final TextView name;
        final TextView group;
        final TextView value;

        RankViewHolder(View view) {
            index = view.findViewById(R.id.rank_index);
            name = view.findViewById(R.id.rank_name);
            group = view.findViewById(R.id.rank_group);
            value = view.findViewById(R.id.rank_value);
        }
    }
}
