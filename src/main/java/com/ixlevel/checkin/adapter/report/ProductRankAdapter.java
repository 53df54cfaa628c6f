/*
 * Shows the product ranking in the shared report_rank_item rows, with the rank taken from position
 * + 1 and the order count in the group column. setData replaces the list and addData appends a
 * page, each notifying the list view. metricType, fixed at construction, selects the amount or the
 * quantity for the value column.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.ProducAnalysisModel;
import com.ixlevel.checkin.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Product ranking: rank, product, its orders and its order amount or sales quantity.
 */
public class ProductRankAdapter extends BaseAdapter {

    private final Context context;
    private List<ProducAnalysisModel> items;
    /**
     * 1: the order amount is shown, otherwise the sales quantity.
     */
    private final int metricType;

    public ProductRankAdapter(Context context, List<ProducAnalysisModel> items, int metricType) {
        this.context = context;
        // A null list becomes an empty one, so the items are never null.
        this.items = items == null ? new ArrayList<ProducAnalysisModel>() : items;
        this.metricType = metricType;
    }

    public void setData(List<ProducAnalysisModel> items) {
        this.items = items == null ? new ArrayList<ProducAnalysisModel>() : items;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of the list.
     */
    public void addData(List<ProducAnalysisModel> more) {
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
    public ProducAnalysisModel getItem(int position) {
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
        ProducAnalysisModel item = items.get(position);
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(item.ProductName);
        holder.group.setText(item.OrderCount + "单");
        // Only metricType 1 shows formatMoney(Amount) followed by "元". Otherwise Qty is followed
        // by its unit, or by nothing when Unit is null.
        holder.value.setText((metricType == 1 ? ChartUtils.formatMoney(item.Amount) + "元" : item.Qty + (item.Unit == null ? "" : item.Unit)));
        return convertView;
    }
}
