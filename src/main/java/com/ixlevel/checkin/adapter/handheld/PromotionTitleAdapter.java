/*
 * Lists promotion titles, each with an optional label. Gift entries (PStatus 1) show "赠品"; other
 * entries show a discount label unless the discount is 0 or 1. Row clicks report the item view and
 * the bound position to ItemClickListener when one is set.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.List;

public class PromotionTitleAdapter extends RecyclerView.Adapter<PromotionTitleAdapter.TitleViewHolder> {
    private LayoutInflater inflater;
    /**
     * Holds the list passed to the constructor; this class never changes it, so callers who change
     * it must notify the adapter.
     */
    private List<PTitle> titles;

    private ItemClickListener itemClickListener;

    public PromotionTitleAdapter(List<PTitle> titles) {
        this.titles = titles;
    }

    @Override
    public void onBindViewHolder(final TitleViewHolder holder, final int position) {
        holder.nameView.setText(titles.get(position).name);
        // The gift check comes first, so a gift shows the gift label even if it has a discount.
        if (titles.get(position).PStatus == 1) {//赠品
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText("赠品");
            holder.labelView.setBackgroundResource(R.drawable.bg_label_gift);
        } else if (titles.get(position).discount == 1 || titles.get(position).discount == 0) {//不显示折扣
            holder.labelView.setVisibility(View.GONE);
        } else {//显示折扣
            holder.labelView.setBackgroundResource(R.drawable.bg_label_discount);
            holder.labelView.setVisibility(View.VISIBLE);
            // The rate is shown in tenths: a discount of 0.75 becomes 7.5, trailing zeros are
            // trimmed, and the label reads "7.5折".
            double discount = NumberFormatUtils.multiply2(titles.get(position).discount, 10);
            holder.labelView.setText(GoodsFormatUtils.trimTrailingZeros(discount) + "折");
        }

        if (itemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once, from the first parent's context, and reused for every
        // later row.
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.handheld_item_promotion_title, parent, false);
        return new TitleViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView labelView;

        TitleViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_title_promotion_item);
            labelView = (TextView) itemView.findViewById(R.id.discount_text);
        }
    }

}
