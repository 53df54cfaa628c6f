/*
 * Lists balance entries in a RecyclerView using cardview_fkd_item cards, and marks each entry done
 * or undone. Two lists are kept: items holds the rows shown, while allItems, set through
 * setAllItems, is only searched by document number to choose the icon. Both amounts are formatted
 * with the scale stored under DitTotal and prefixed with ¥.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.SFBalanceList;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.BalanceViewHolder> {
    /**
     * Rows shown. refresh keeps the caller's list itself, so addItems and clear act on that same
     * list.
     */
    private List<SFBalanceList> items = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Reference set of entries. A shown row whose Number appears here gets the done icon.
     */
    private ArrayList<SFBalanceList> allItems = new ArrayList<>();

    class BalanceViewHolder extends RecyclerView.ViewHolder {
        private TextView numberText;
        private TextView amountText;
        private TextView balanceText;
        private TextView summaryText;
        private ImageView statusIcon;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
            numberText = (TextView) itemView.findViewById(R.id.tvQty);
            amountText = (TextView) itemView.findViewById(R.id.tvTotal);
            balanceText = (TextView) itemView.findViewById(R.id.tvBalance);
            summaryText = (TextView) itemView.findViewById(R.id.tvSummary);
        }
    }

    public void clear() {
        if (items == null || items.isEmpty()) return;
        items.clear();
        notifyDataSetChanged();
    }


    public void addItems(List<SFBalanceList> home) {
        if (home == null || home.isEmpty())
            return;
        items.addAll(home);
        notifyDataSetChanged();
    }

    public SFBalanceList getItem(int position) {
        return items.get(position);
    }

    /**
     * Scans allItems one by one, calling equals on number, so number must not be null. If allItems
     * is empty, every row is undone.
     */
    public boolean containsNumber(String number) {
        for (SFBalanceList list : allItems) {
            if (number.equals(list.Number)) return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(final BalanceViewHolder holder, final int position) {
        SFBalanceList sfBalanceList = items.get(position);
        // The scale is read on each bind, so a changed DitTotal value takes effect at the next
        // rebind.
        int limitNum = MmkvUtils.getInt("DitTotal");
        String formatValue = NumberFormatUtils.formatScale(sfBalanceList.VchTotal, limitNum);
        String formatAmountValue = "¥" + formatValue;

        String valueBalance = NumberFormatUtils.formatScale(sfBalanceList.BalanceTotal, limitNum);
        String formatBalanceValue = "¥" + valueBalance;

        holder.numberText.setText(sfBalanceList.Number);
        holder.amountText.setText(formatAmountValue);
        holder.balanceText.setText(formatBalanceValue);
        // The summary line is hidden when blank, but its text is still set, so a recycled card
        // does not keep an earlier summary.
        if (StringUtils2.isBlank(sfBalanceList.Summary)) {
            holder.summaryText.setVisibility(View.GONE);
        } else {
            holder.summaryText.setVisibility(View.VISIBLE);
        }
        holder.summaryText.setText(sfBalanceList.Summary);
        // Each bind scans all of allItems, so a full rebind costs the number of rows times the
        // size of allItems.
        if (containsNumber(sfBalanceList.Number)) {
            holder.statusIcon.setImageResource(R.drawable.done);
        } else {
            holder.statusIcon.setImageResource(R.drawable.undone);
        }
        if (listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_fkd_item, parent, false);
        return new BalanceViewHolder(view);
    }

    /**
     * Replaces the reference set and rebinds every row so the done and undone icons are
     * recomputed.
     */
    public void setAllItems(ArrayList<SFBalanceList> allItems) {
        this.allItems = allItems;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored, and the current rows stay.
     */
    public void refresh(List<SFBalanceList> data) {
        if (data != null) {
            this.items = data;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
