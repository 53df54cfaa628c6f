/*
 * Ranks stores by listing them in the given order in report_rank_item rows, the rank being the
 * position plus one. Each row shows the store name, its order count suffixed with 单, and either
 * its formatted amount in 元 or its sales volume, chosen once by dataMode at construction. setData
 * replaces the list, addData appends a page, and both redraw.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.StoreSalesBaseData;
import com.ixlevel.checkin.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Store sales ranking: rank, store, its orders and its order amount or sales volume.
 */
public class StoreRankAdapter extends BaseAdapter {

    private final Context context;
    private List<StoreSalesBaseData> items;
    /**
     * 1: the amount is shown, 2: the sales volume.
     */
    private final int dataMode;

    public StoreRankAdapter(Context context, List<StoreSalesBaseData> items, int dataMode) {
        this.context = context;
        // Null becomes an empty list; otherwise the caller's list is used directly and later grows
        // through addData.
        this.items = items == null ? new ArrayList<StoreSalesBaseData>() : items;
        this.dataMode = dataMode;
    }

    public void setData(List<StoreSalesBaseData> items) {
        this.items = items == null ? new ArrayList<StoreSalesBaseData>() : items;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of the list.
     */
    public void addData(List<StoreSalesBaseData> more) {
        // Null or empty pages are ignored without a redraw.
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
    public StoreSalesBaseData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same holder type and layout as the other rank lists; the tag set on inflation
        // is cast back on reuse.
        CheckInRankAdapter.RankViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_rank_item, parent, false);
            holder = new CheckInRankAdapter.RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheckInRankAdapter.RankViewHolder) convertView.getTag();
        }
        StoreSalesBaseData item = items.get(position);
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(item.Name);
        holder.group.setText(item.OrderCount + "单");
        // Any dataMode other than 1 shows the raw volume. Mode 1 formats the amount through
        // ChartUtils.formatMoney and appends 元, while mode 2 with a volume of 12 shows "12".
        holder.value.setText((dataMode == 1 ? ChartUtils.formatMoney(item.Amount) + "元" : item.SalesVolume + ""));
        return convertView;
    }
}
