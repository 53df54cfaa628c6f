/*
 * Shows the product distribution ranking in the shared report_rank_item rows, with the rank taken
 * from position + 1. setData replaces the list and addData appends a further page, and both notify
 * the list view. The group and value columns hold the numbers of stores without and with the
 * product.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.DistributionProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Product distribution ranking: rank, product, and the stores that carry it and that do not.
 */
public class DistributionProductAdapter extends BaseAdapter {

    private final Context context;
    private List<DistributionProduct> items;

    public DistributionProductAdapter(Context context, List<DistributionProduct> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0.
        this.items = items == null ? new ArrayList<DistributionProduct>() : items;
    }

    public void setData(List<DistributionProduct> items) {
        this.items = items == null ? new ArrayList<DistributionProduct>() : items;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of the list.
     */
    public void addData(List<DistributionProduct> more) {
        // A null or empty page is ignored without notifying.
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
    public DistributionProduct getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses CheckInRankAdapter's holder because the layout is the same report_rank_item; the
        // tag of a recycled row is always of that type.
        CheckInRankAdapter.RankViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_rank_item, parent, false);
            holder = new CheckInRankAdapter.RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheckInRankAdapter.RankViewHolder) convertView.getTag();
        }
        DistributionProduct item = items.get(position);
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(item.ProductName);
        // The group column shows the stores without the product ("未铺货") and the value column the
        // stores with it ("已铺货"), each followed by "家".
        holder.group.setText("未铺货 " + item.UnDistributionStoreDataCount + "家");
        holder.value.setText("已铺货 " + item.DistributionStoreDataCount + "家");
        return convertView;
    }
}
