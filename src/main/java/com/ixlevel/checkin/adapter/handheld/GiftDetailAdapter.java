/*
 * Lists gift lines for a handheld screen in a RecyclerView. addGifts appends entries and clear
 * empties them, and both redraw the whole list. Binding fills each row with the code, two names
 * and the quantity. It shows total and cost price formatted to the decimal counts stored under
 * "DitTotal" and "DitPrice", or masks them as "***", depending on showPrice. A listener registered
 * before binding receives row taps with the bound position.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.GiftDetailEntity;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手持-赠品列表
 */
public class GiftDetailAdapter extends RecyclerView.Adapter<GiftDetailAdapter.GiftViewHolder> {
    /**
     * Backing list owned by the adapter. addGifts copies the caller's entries into it, so later
     * changes to the caller's list do not show here.
     */
    private List<GiftDetailEntity> gifts = new ArrayList<>();
    /**
     * Only the value 1 reveals amounts; any other value, including the default 0, masks total and
     * price.
     */
    private int showPrice;
    private ItemClickListener itemClickListener;

    /**
     * Reached only from click handlers installed while itemClickListener was non-null. The
     * position is the one captured when the row was bound.
     */
    private void notifyItemClick(GiftViewHolder viewHolder, int position, View view) {
        itemClickListener.onItemClick(viewHolder.itemView, position);
    }

    public void clear() {
        gifts.clear();
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored. Entries are appended after the existing ones rather than
     * replacing them.
     */
    public void addGifts(List<GiftDetailEntity> giftDetailEntities){
        if (giftDetailEntities != null) {
            gifts.addAll(giftDetailEntities);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder viewHolder, final int position) {
        GiftDetailEntity entity = gifts.get(position);
        viewHolder.numberView.setText(entity.Number);
        viewHolder.bNameView.setText(entity.BFullName);
        viewHolder.eNameView.setText(entity.EFullName);
        viewHolder.numberView.setText(entity.Number);
        // Both decimal counts are read from stored settings on every bind, so a changed setting
        // shows on the next redraw.
        if (showPrice == 1) {
            viewHolder.totalView.setText(NumberFormatUtils.formatScale(entity.Total, MmkvUtils.getInt("DitTotal")));
            viewHolder.priceView.setText(NumberFormatUtils.formatScale(entity.CostPrice, MmkvUtils.getInt("DitPrice")));
        } else {
            viewHolder.totalView.setText("***");
            viewHolder.priceView.setText("***");
        }

        viewHolder.qtyView.setText(GoodsFormatUtils.formatDecimal4(entity.Qty));
        // A handler is installed only if a listener exists at bind time. Rows bound before
        // setOnItemClickListener get no handler until they are bound again.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> notifyItemClick(viewHolder, position, v));
        }
    }

    public GiftDetailEntity getItem(int pos) {
        return gifts.get(pos);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_detail, parent, false));
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView numberView;
        private TextView bNameView;
        private TextView eNameView;
        private TextView qtyView;
        private TextView totalView;
        private TextView priceView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_imageView);
            numberView = itemView.findViewById(R.id.number_textView);
            bNameView = itemView.findViewById(R.id.bName_textView);
            eNameView = itemView.findViewById(R.id.eName_textView);
            qtyView = itemView.findViewById(R.id.qty_textView);
            totalView = itemView.findViewById(R.id.total_textView);
            priceView = itemView.findViewById(R.id.price_textView);
        }
    }

    /**
     * Redraws every row so the masking change takes effect at once.
     */
    public void setShowPrice(int i) {
        showPrice = i;
        notifyDataSetChanged();
    }

    /**
     * Triggers no redraw, so set the listener before data is added.
     */
    public void setOnItemClickListener(ItemClickListener l) {
        this.itemClickListener = l;
    }
}
