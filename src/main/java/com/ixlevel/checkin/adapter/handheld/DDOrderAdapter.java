/*
 * Shows order entries in a RecyclerView with VName, Number, Total, BName, KName, EName, Date, a
 * completion state and an optional summary. Lists are loaded whole with refresh, appended page by
 * page with addOrders or emptied with clear, and each is followed by notifyDataSetChanged.
 * getOrder maps a position back to its DDOrderEntity. Taps reach the ItemClickListener set through
 * setOnItemClickListener by way of handleItemClick.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.DDOrderEntity;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单适配器
 */
public class DDOrderAdapter extends RecyclerView.Adapter<DDOrderAdapter.DDOrderViewHolder> {

    /**
     * Once refresh runs, this is the caller's own list, so clear and addOrders modify it directly.
     */
    private List<DDOrderEntity> orders = new ArrayList<>();
    private ItemClickListener itemClickListener;

    static class DDOrderViewHolder extends RecyclerView.ViewHolder {

        TextView vNameText;
        TextView numberText;
        TextView bNameText;
        TextView totalText;
        TextView eNameText;
        TextView kNameText;
        TextView summaryText;
        TextView dateText;
        TextView statusText;

        public DDOrderViewHolder(View itemView) {
            super(itemView);
            vNameText = itemView.findViewById(R.id.OName_text);
            numberText = itemView.findViewById(R.id.order_no_text);
            bNameText = itemView.findViewById(R.id.pName_text);
            totalText = itemView.findViewById(R.id.order_total_text);
            eNameText = itemView.findViewById(R.id.e_name_text);
            kNameText = itemView.findViewById(R.id.catalog_text);
            summaryText = itemView.findViewById(R.id.summary_text);
            dateText = itemView.findViewById(R.id.date_text);
            statusText = itemView.findViewById(R.id.order_draft_text);
        }

    }

    /**
     * Reached only from the click handler attached in onBindViewHolder, which exists only when
     * itemClickListener was non-null at bind time.
     */
    private void handleItemClick(DDOrderViewHolder holder, int position, View view) {
        itemClickListener.onItemClick(holder.itemView, position);
    }

    /**
     * 清除
     */
    public void clear() {
        // When there is nothing to remove, no redraw is issued.
        if (orders == null || orders.isEmpty()) {
            return;
        }
        orders.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addOrders(List<DDOrderEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        orders.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获取订单
     */
    public DDOrderEntity getOrder(int position) {
        // Negative positions such as RecyclerView.NO_POSITION (-1) return null instead of
        // throwing. Indexes at or past the list size still throw IndexOutOfBoundsException.
        if (position < 0) {
            return null;
        } else {
            return orders.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(DDOrderViewHolder holder, int position) {

        DDOrderEntity entity = orders.get(position);

        holder.vNameText.setText(entity.VName);
        holder.numberText.setText(entity.Number);

        // Only entries with PriceCheckAuth equal to 1 show their total. The total is formatted by
        // NumberFormatUtils.formatScale, using the scale read through MmkvUtils under the key
        // DitTotal. Any other value masks the total as ***.
        if (entity.PriceCheckAuth == 1) {
            holder.totalText.setText(NumberFormatUtils.formatScale(entity.Total, MmkvUtils.getInt("DitTotal")));
        } else {
            holder.totalText.setText("***");
        }

        holder.bNameText.setText(entity.BName);
        holder.kNameText.setText(entity.KName);

        // Visibility is set in both branches because a recycled holder may still carry the state
        // of an earlier row.
        if (StringUtils2.isBlank(entity.Summary)) {
            holder.summaryText.setVisibility(View.GONE);
        } else {
            holder.summaryText.setVisibility(View.VISIBLE);
            holder.summaryText.setText(entity.Summary);
        }

        holder.eNameText.setText(entity.EName);
        holder.dateText.setText(entity.Date);

        // OrderOver 0 shows grey 未完成 (unfinished). Any other value, not only 1, shows green 已完成
        // (finished).
        if (entity.OrderOver == 0) {
            holder.statusText.setText("未完成");
            holder.statusText.setTextColor(0xFF666666);
        } else {
            holder.statusText.setText("已完成");
            holder.statusText.setTextColor(0xFF349A29);
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(view -> handleItemClick(holder, position, view));
        }

    }

    @Override
    public DDOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DDOrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, null));
    }


    /**
     * A null list is ignored. Otherwise the list is kept by reference and every row is redrawn.
     */
    public void refresh(List<DDOrderEntity> orders) {
        if (orders != null) {
            this.orders = orders;
            notifyDataSetChanged();
        }
    }


    /**
     * 绑定设置条目的监听
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
