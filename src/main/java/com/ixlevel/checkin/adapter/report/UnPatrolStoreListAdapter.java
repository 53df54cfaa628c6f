/*
 * Lists unvisited stores in report_rank_item rows, numbered from 1 in list order. Each row joins
 * the contact name and phone into the group column and turns the last follow-up date into the
 * value column. Pages arrive through addItems, which appends to the list held since construction.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.UnPatrolStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores not visited in the period: store, contact and phone, last follow-up date.
 */
public class UnPatrolStoreListAdapter extends BaseAdapter {

    private final List<UnPatrolStore> items;
    private final Context context;

    public UnPatrolStoreListAdapter(List<UnPatrolStore> items, Context context) {
        // The list is final and never replaced. A null argument yields a new empty list; otherwise
        // pages are appended to the caller's list itself.
        this.items = items == null ? new ArrayList<UnPatrolStore>() : items;
        this.context = context;
    }

    /**
     * Appends a further page of stores.
     */
    public void addItems(List<UnPatrolStore> more) {
        // Ignores null or empty pages, so there is no needless redraw.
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
    public UnPatrolStore getItem(int position) {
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
        UnPatrolStore store = items.get(position);
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(store.StoreName);
        // The contact line is the name only, the phone only, or both separated by two spaces
        // ("Name  phone"); with neither it is empty.
        String contact = store.ContactName == null ? "" : store.ContactName;
        if (store.Tel != null && !store.Tel.isEmpty()) {
            contact = contact.isEmpty() ? store.Tel : contact + "  " + store.Tel;
        }
        holder.group.setText(contact);
        // A null or empty date shows 未跟进; otherwise the date is prefixed with 最近跟进 and a space.
        holder.value.setText(store.RecentFollowUpDate == null || store.RecentFollowUpDate.isEmpty()
                ? "未跟进" : "最近跟进 " + store.RecentFollowUpDate);
        return convertView;
    }
}
