/*
 * Shows common orders in a RecyclerView. Each row has the order number colored by RowFontColor,
 * the save time to the minute, the store, the operator, a total masked unless priceMode is 1, and
 * a posted or unposted status taken from Draft. Orders are appended with addOrders, replaced with
 * refresh or emptied with clear. setPriceMode and setOnItemClickListener only store their values,
 * so they take effect on the next bind.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonOrdersAdapter2 extends RecyclerView.Adapter<CommonOrdersAdapter2.CommonOrderViewHolder> {
    private List<CommonOrdersEntity> orders = new ArrayList<>();
    private int priceMode;
    private ItemClickListener itemClickListener;

    /**
     * Passes the position captured when the row was bound, not the holder's current position.
     */
    private void notifyItemClick(CommonOrderViewHolder holder, int position, View view) {
        itemClickListener.onItemClick(holder.itemView, position);
    }

    public void clear() {
        if (orders != null && !orders.isEmpty()) {
            orders.clear();
            notifyDataSetChanged();
        }
    }

    public void addOrders(List<CommonOrdersEntity> list) {
        if (list != null && !list.isEmpty()) {
            orders.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(CommonOrderViewHolder holder, int position) {
        holder.orderNo.setText(orders.get(position).OrderNo);
        // A RowFontColor of "T" turns the order number red; any other value turns it blue.
        if ("T".equals(orders.get(position).RowFontColor)) {
            holder.orderNo.setTextColor(0xFFFF0000);
        } else {
            holder.orderNo.setTextColor(0xFF576B95);
        }
        holder.saveDate.setText(DateUtils.toMinuteTimestamp(orders.get(position).SaveDate));
        String text = orders.get(position).StoreName;
        // A null store name shows as empty text instead of leaving the recycled row's old name.
        holder.storeName.setText(text == null ? "" : text);
        if (priceMode == 1) {
            // The decimal places are read from DitTotal on every bind, so a change to that setting
            // shows on the next bind.
            holder.total.setText("¥" + NumberFormatUtils.formatScale(orders.get(position).Total, MmkvUtils.getInt("DitTotal")));
        } else {
            holder.total.setText("***");
        }
        holder.operatorName.setText(orders.get(position).OperatorName);
        // Draft 1 shows grey unposted text and Draft 2 shows green posted text. Other values leave
        // the status view as it was.
        int flag = orders.get(position).Draft;
        if (flag == 1) {
            holder.statusView.setTextColor(0xFF8F8F8F);
            holder.statusView.setText("未过账");
        } else if (flag == 2) {
            holder.statusView.setTextColor(0xFF3FC172);
            holder.statusView.setText("已过账");
        }
        // The click handler is attached only if a listener was set before the row was bound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(view -> notifyItemClick(holder, position, view));

        }
    }

    public Object getItem(int position) {
        return orders.get(position);
    }

    public int getItemCount() {
        return orders.size();
    }

    static class CommonOrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNo;
        TextView total;
        TextView storeName;
        TextView operatorName;
        TextView saveDate;
        TextView statusView;
        View bottomView;

        public CommonOrderViewHolder(View itemView) {
            super(itemView);
            orderNo = itemView.findViewById(R.id.tv_order_no);
            total = itemView.findViewById(R.id.tv_total);
            storeName = itemView.findViewById(R.id.tv_store_name);
            operatorName = itemView.findViewById(R.id.tv_operator_name);
            saveDate = itemView.findViewById(R.id.tv_save_date);
            statusView = itemView.findViewById(R.id.tv_action_hint);
            bottomView = itemView.findViewById(R.id.view_bottom_margin);
        }
    }

    public CommonOrdersAdapter2.CommonOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_orders, null);
        return new CommonOrdersAdapter2.CommonOrderViewHolder(view);
    }

    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
    }

    /**
     * Adopts the caller's list as backing storage, so clear and addOrders then change that list. A
     * null argument leaves the current orders in place.
     */
    public void refresh(List<CommonOrdersEntity> orders) {
        if (orders != null) {
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
