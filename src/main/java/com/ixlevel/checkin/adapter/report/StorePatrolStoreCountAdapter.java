/*
 * Lists stores with their visit counts in report_rank_item rows, reusing the rank view holder of
 * CheckInRankAdapter. setData swaps in a new list and addData appends a later page to the current
 * one, and both trigger a redraw. Row numbers come from positions, so they follow the list order
 * as given.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.StorePatrolStoreCount;

import java.util.ArrayList;
import java.util.List;

/**
 * Visit coverage: the stores with the number of visits each had in the period.
 */
public class StorePatrolStoreCountAdapter extends BaseAdapter {

    private final Context context;
    private List<StorePatrolStoreCount> items;

    public StorePatrolStoreCountAdapter(Context context, List<StorePatrolStoreCount> items) {
        this.context = context;
        // A null list becomes a new empty list, so getCount never sees null. A non-null list is
        // kept as is, so addData appends into the caller's own list.
        this.items = items == null ? new ArrayList<StorePatrolStoreCount>() : items;
    }

    public void setData(List<StorePatrolStoreCount> items) {
        this.items = items == null ? new ArrayList<StorePatrolStoreCount>() : items;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of the list.
     */
    public void addData(List<StorePatrolStoreCount> more) {
        // With nothing to append, it returns without a redraw.
        if (more == null || more.isEmpty()) {
            return;
        }
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StorePatrolStoreCount getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored as the view's tag when the row is inflated and read back on reuse,
        // so findViewById runs once per row view.
        CheckInRankAdapter.RankViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_rank_item, parent, false);
            holder = new CheckInRankAdapter.RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheckInRankAdapter.RankViewHolder) convertView.getTag();
        }
        StorePatrolStoreCount item = items.get(position);
        // Rank is 1-based: position 0 shows 1.
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(item.StoreName);
        // The group column is blanked so a reused row shows no text there.
        holder.group.setText("");
        // Shows the count followed by the unit 次; a count of 3 becomes "3次".
        holder.value.setText(item.PatrolStoreCount + "次");
        return convertView;
    }
}
