/*
 * Fills the shared legend rows with one product category each: a colour swatch matched by
 * position, the name, the amount or quantity, and the order count. The view caching and the gray
 * fallback for missing colours come from CheckInAnalysisAdapter.LegendViewHolder. metricType,
 * fixed at construction, picks the figure shown.
 */
package com.ixlevel.checkin.adapter.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.report.ProducAnalysisModel;
import com.ixlevel.checkin.utils.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The product categories under the share pie: each category in its slice's colour with its order
 * amount or sales quantity and its orders.
 */
public class ProductDetailAdapter extends BaseAdapter {

    private final List<ProducAnalysisModel> items;
    private final Context context;
    /**
     * One {r, g, b} per category, in the order of the categories (ChartUtils.getColors).
     */
    private final List<Integer[]> colors;
    /**
     * 1: the order amount is shown, otherwise the sales quantity.
     */
    private final int metricType;

    public ProductDetailAdapter(List<ProducAnalysisModel> items, Context context, List<Integer[]> colors, int metricType) {
        // A null list becomes an empty one, so getCount returns 0.
        this.items = items == null ? new ArrayList<ProducAnalysisModel>() : items;
        this.context = context;
        this.colors = colors;
        this.metricType = metricType;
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
        CheckInAnalysisAdapter.LegendViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_legend_item, parent, false);
            holder = new CheckInAnalysisAdapter.LegendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheckInAnalysisAdapter.LegendViewHolder) convertView.getTag();
        }
        ProducAnalysisModel model = items.get(position);
        // The colour is taken at this row's index, so the colours must follow the order of the
        // items; a missing entry shows gray.
        holder.setColor(colors, position);
        holder.name.setText(model.ProductName);
        // Only metricType 1 shows the amount, formatted with "元". Any other value shows Qty
        // followed by the unit, or by nothing when Unit is null; Qty 12 with a null Unit shows
        // "12".
        if (metricType == 1) {
            holder.value.setText(ChartUtils.formatMoney(model.Amount) + "元");
        } else {
            holder.value.setText(model.Qty + (model.Unit == null ? "" : model.Unit));
        }
        // The extra text always holds the order count followed by "单".
        holder.extra.setText(model.OrderCount + "单");
        return convertView;
    }
}
