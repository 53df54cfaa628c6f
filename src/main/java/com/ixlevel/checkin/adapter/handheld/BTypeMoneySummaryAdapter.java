/*
 * Displays BTypeMoneySummary entries as rows with BFullName, BUserCode and a Total formatted to
 * the DitTotal decimal setting. Items arrive through addItems, which appends a batch, or through
 * refresh, which swaps in a new list; both redraw everything. Row clicks go to an
 * ItemClickListener with the bound position, which the caller can pass to getItem.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.BTypeMoneySummary;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class BTypeMoneySummaryAdapter extends RecyclerView.Adapter<BTypeMoneySummaryAdapter.BTypeMoneySummaryViewHolder> {

    private List<BTypeMoneySummary> items = new ArrayList<>();
    private ItemClickListener listener;

    /**
     * Appends to whichever list the adapter holds. After refresh that is the caller's own list, so
     * the caller sees the added rows too. Null is ignored.
     */
    public void addItems(List<BTypeMoneySummary> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Adopts the given list without copying it; null keeps the current rows.
     */
    public void refresh(List<BTypeMoneySummary> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public BTypeMoneySummary getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(BTypeMoneySummaryViewHolder holder,
                                 int position) {
        BTypeMoneySummary item = items.get(position);
        holder.nameView.setText(item.BFullName);
        holder.codeView.setText(item.BUserCode);
        // DitTotal is read from storage on each bind, so a changed setting shows on the next
        // redraw.
        holder.amountView.setText(NumberFormatUtils.formatScale(item.Total, MmkvUtils.getInt("DitTotal")));
        // The click handler is attached only if a listener exists at bind time, so a listener set
        // later reaches rows only as they are rebound.
        if (listener != null) {
            // The lambda captures this bind's position, which is the value reported to the
            // listener.
            holder.itemView.setOnClickListener(v -> onItemClicked(holder, position, v));
        }
    }

    private void onItemClicked(BTypeMoneySummaryViewHolder holder, int position, View v) {
        listener.onItemClick(holder.itemView, position);
    }

    @Override
    public BTypeMoneySummaryViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        return new BTypeMoneySummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_btype_money_summary, parent, false));
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BTypeMoneySummaryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView iconView;
        private TextView codeView;
        private TextView infoView;
        private TextView amountView;

        public BTypeMoneySummaryViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            iconView = (ImageView) view.findViewById(R.id.icon);
            codeView = (TextView) view.findViewById(R.id.code);
            infoView = (TextView) view.findViewById(R.id.info);
            amountView = (TextView) view.findViewById(R.id.amount);
        }
    }
}
