/*
 * Lists CarSaleDBEntity documents in a RecyclerView using the shared cardview_item_print card,
 * which shows number, save date, name, quantity and input name. Data comes in through refresh,
 * addItems and clear, each followed by a full rebind. Taps are forwarded to the ItemClickListener
 * set before binding.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.CarSaleDBEntity;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.GoodsFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class CarSaleAdapter extends RecyclerView.Adapter<CarSaleAdapter.CarSaleViewHolder> {
    /**
     * refresh keeps the caller's list itself, so later addItems and clear change that list.
     */
    private List<CarSaleDBEntity> items = new ArrayList<>();
    private ItemClickListener listener;

    public void clear() {
        if (items == null || items.isEmpty()) return;
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<CarSaleDBEntity> home) {
        if (home == null || home.isEmpty()) return;
        items.addAll(home);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final CarSaleViewHolder holder, final int position) {
        holder.tvNumber.setText(items.get(position).Number);
        holder.tvDate.setText(items.get(position).SaveDate);
        holder.tvName.setText(items.get(position).KName);
        // Quantity is formatted by formatDecimal4 and prefixed with the 数量 (quantity) label.
        holder.tvQuantity.setText("数量:" + GoodsFormatUtils.formatDecimal4(items.get(position).QtyTotal));
        holder.tvInputName.setText(items.get(position).InputName);
        // The hint slot of the shared card is always hidden in this list.
        holder.tvHint.setVisibility(View.GONE);

        if (listener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    listener.onItemClick(holder.itemView, position);
                }
            });
    }

    @Override
    public CarSaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the card's root are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_item_print, null);
        return new CarSaleViewHolder(view);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * A null argument keeps the current rows.
     */
    public void refresh(List<CarSaleDBEntity> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    static class CarSaleViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumber;
        TextView tvHint;
        TextView tvName;
        TextView tvDate;
        TextView tvQuantity;
        TextView tvInputName;
        View divider;

        public CarSaleViewHolder(View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvQuantity = itemView.findViewById(R.id.tvQuantity);
            tvName = itemView.findViewById(R.id.tvName);
            tvInputName = itemView.findViewById(R.id.tvInputName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvHint = itemView.findViewById(R.id.tvHint);
            divider = itemView.findViewById(R.id.block);
        }
    }
}
