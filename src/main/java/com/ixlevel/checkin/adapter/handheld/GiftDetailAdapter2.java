/*
 * RecyclerView adapter for gift detail lines showing bill number, item name, customer name,
 * quantity and two money amounts that appear or are masked according to displayMode. Rows come in
 * through addItems or refresh and are emptied with clear, and each change calls
 * notifyDataSetChanged. Taps go to an ItemClickListener with the row view and its position.
 */
package com.ixlevel.checkin.adapter.handheld;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.entity.hh.GiftDetailEntity;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠品明细适配器
 */

public class GiftDetailAdapter2 extends RecyclerView.Adapter<GiftDetailAdapter2.GiftDetailViewHolder> {

    private List<GiftDetailEntity> gifts = new ArrayList<>();
    private ItemClickListener itemClickListener;
    /**
     * Starts at 0; only the value 1 reveals money amounts, and every other value masks them.
     */
    private int displayMode;

    /**
     * Empties the current list in place, which is the caller's own list if one was passed to
     * refresh.
     */
    public void clear() {
        gifts.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows; null is ignored.
     */
    public void addItems(List<GiftDetailEntity> items) {
        if (items == null) {
            return;
        }
        gifts.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(GiftDetailViewHolder holder, int position) {
        GiftDetailEntity entity = gifts.get(position);
        holder.numberView.setText(entity.Number);  // 设置单据号
        holder.nameView.setText(entity.BFullName);
        holder.customerView.setText(entity.EFullName);
        holder.numberView.setText(entity.Number); // 设置单据号
        // Money decimals come from the DitTotal setting, read again on each bind.
        int decimalLength = MmkvUtils.getInt("DitTotal");

        // 模式为1时显示金额，否则隐藏
        if (displayMode == 1) {
            // In mode 1, Total and CostPrice both use the stored decimal count.
            holder.totalView.setText(NumberFormatUtils.formatScale(entity.Total, decimalLength));
            holder.costPriceView.setText(NumberFormatUtils.formatScale(entity.CostPrice, decimalLength));
        } else {
            // Any other mode, e.g. the default 0, shows a fixed mask instead of the amounts.
            holder.totalView.setText("***");
            holder.costPriceView.setText("***");
        }
        // Quantity always uses four decimals, regardless of the amount setting and of displayMode.
        holder.qtyView.setText(NumberFormatUtils.formatScale(entity.Qty, 4));

        if (itemClickListener != null) {
            // The listener gets holder.itemView and the position captured at bind time.
            holder.itemView.setOnClickListener(view -> handleItemClick(holder, position, view));
        }
    }

    private void handleItemClick(GiftDetailViewHolder holder, int position, View view) {
        itemClickListener.onItemClick(holder.itemView, position);
    }

    /**
     * Throws for out-of-range positions, as List.get does.
     */
    public GiftDetailEntity getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public GiftDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_detail2, parent, false);
        return new GiftDetailViewHolder(itemView);
    }

    /**
     * Redraws every row so the amounts switch between shown and masked at once.
     */
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list; null keeps the current rows.
     */
    public void refresh(List<GiftDetailEntity> gifts) {
        if (gifts == null) return;
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    // 设置点击监听
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class GiftDetailViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView numberView; // 单据号
        private TextView nameView;
        private TextView customerView;
        private TextView qtyView; // 数量
        private TextView totalView; // 总金额
        private TextView costPriceView; // 成本金额

        public GiftDetailViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_gift_icon);
            numberView = (TextView) itemView.findViewById(R.id.tvStandard);
            nameView = (TextView) itemView.findViewById(R.id.tv_gift_name);
            customerView = (TextView) itemView.findViewById(R.id.tv_gift_customer);
            qtyView = (TextView) itemView.findViewById(R.id.tv_gift_qty);
            totalView = (TextView) itemView.findViewById(R.id.tvTotalQty);
            costPriceView = (TextView) itemView.findViewById(R.id.tv_gift_cost);
        }
    }
}
