/*
 * Shows the new-store ranking in the shared report_rank_item rows, with the rank taken from
 * position + 1, the employee, the department and the number of stores. setData replaces the list
 * and addData appends a page, each notifying the list view.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.GetNewStoreRank;

import java.util.ArrayList;
import java.util.List;

/**
 * New-store ranking: rank, employee, department and the number of stores they created.
 */
public class RankAdapter extends BaseAdapter {

    private final Context context;
    private List<GetNewStoreRank> items;

    public RankAdapter(Context context, List<GetNewStoreRank> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0.
        this.items = items == null ? new ArrayList<GetNewStoreRank>() : items;
    }

    public void setData(List<GetNewStoreRank> items) {
        this.items = items == null ? new ArrayList<GetNewStoreRank>() : items;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of the list.
     */
    public void addData(List<GetNewStoreRank> more) {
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
    public GetNewStoreRank getItem(int position) {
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
        GetNewStoreRank item = items.get(position);
        // The rank comes from the position, so the order shown is the list's order; row 0 shows 1.
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(item.EmployeeName);
        holder.group.setText(item.GroupName);
        // The store count is shown followed by "家".
        holder.value.setText(item.NewStoreCount + "家");
        return convertView;
    }
}
