/*
 * Shows document summaries in a RecyclerView. Each row has the order number, save date, FKName,
 * SKName, quantity, operator, posting state and an optional summary line. Data is loaded whole
 * through refresh, appended page by page through addOrders or emptied with clear, and each of
 * these triggers a full redraw. After refresh the list is held by reference, so clear and
 * addOrders then change the caller's list. Taps go to the ItemClickListener set with
 * setOnItemClickListener, together with the row view and the bound position.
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
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.GoodsFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单据列表适配器
 */
public class CommonOrdersAdapter3 extends RecyclerView.Adapter<CommonOrdersAdapter3.CommonOrdersViewHolder> {

    /**
     * Read at bind time, so rows bound before a listener is set get no click handler.
     */
    private ItemClickListener itemClickListener;

    private List<CommonOrdersEntity> orders = new ArrayList<>();

    static class CommonOrdersViewHolder extends RecyclerView.ViewHolder {
        private TextView orderNoText;
        private TextView saveDateText;
        private TextView fkNameText;
        private TextView skNameText;
        private TextView qtyText;
        private TextView operatorText;
        private TextView draftText;
        private TextView summaryText;

        public CommonOrdersViewHolder(View itemView) {
            super(itemView);
            orderNoText = itemView.findViewById(R.id.order_no_text);
            saveDateText = itemView.findViewById(R.id.save_date_text);
            fkNameText = itemView.findViewById(R.id.fk_name_text);
            skNameText = itemView.findViewById(R.id.bname_text);
            qtyText = itemView.findViewById(R.id.product_qty_text);
            operatorText = itemView.findViewById(R.id.e_name_text);
            draftText = itemView.findViewById(R.id.order_draft_text);
            summaryText = itemView.findViewById(R.id.summary_text);
        }
    }

    /**
     * 清除
     */
    public void clear() {
        // Skips the redraw when there is nothing to remove.
        if (orders == null || orders.isEmpty()) {
            return;
        }
        orders.clear();
        notifyDataSetChanged();
    }


    /**
     * 添加数据
     */
    public void addOrders(List<CommonOrdersEntity> orderList) {
        // Null or empty pages are ignored and cause no redraw.
        if (orderList == null || orderList.isEmpty()) {
            return;
        }
        orders.addAll(orderList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommonOrdersViewHolder holder, int position) {

        CommonOrdersEntity entity = orders.get(position);
        holder.orderNoText.setText(entity.OrderNo);
        holder.saveDateText.setText(entity.SaveDate);
        holder.fkNameText.setText(entity.FKName);
        holder.skNameText.setText(entity.SKName);
        holder.qtyText.setText(GoodsFormatUtils.formatDecimal4(entity.Qty));
        holder.operatorText.setText(entity.OperatorName);
        // Draft 1 shows grey 未过账 (not posted) and Draft 2 shows green 已过账 (posted).
        int draftType = orders.get(position).Draft;
        if (draftType == 1) {
            holder.draftText.setTextColor(0xFF8F8F8F);
            holder.draftText.setText("未过账");
        } else if (draftType == 2) {
            holder.draftText.setTextColor(0xFF3FC172);
            holder.draftText.setText("已过账");
        }
        // Visibility is set in both branches because holders are recycled. A blank summary hides
        // the line, and a non-blank one makes it visible again.
        if (StringUtils2.isBlank(entity.Summary)) {
            holder.summaryText.setVisibility(View.GONE);
        } else {
            holder.summaryText.setVisibility(View.VISIBLE);
            holder.summaryText.setText(entity.Summary);
        }

        // A RowFontColor equal to "T" turns the order number red. Any other value, including null,
        // gives the default dark colour, because "T".equals returns false for null.
        if ("T".equals(entity.RowFontColor)) {
            holder.orderNoText.setTextColor(0xFFF25D5F);
        } else {
            holder.orderNoText.setTextColor(0xFF1A1A1A);
        }

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * 获取订单
     */
    public Object getItem(int position) {
        // The return type is Object, so the result must be cast to CommonOrdersEntity to read its
        // fields. A position outside the list throws IndexOutOfBoundsException.
        return orders.get(position);
    }

    @Override
    public CommonOrdersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonOrdersViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_orders, null));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    /**
     * A null list is ignored. A non-null list replaces the current one by reference.
     */
    public void refresh(List<CommonOrdersEntity> orders) {
        if (orders != null) {
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    /**
     * 绑定设置条目的监听
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
