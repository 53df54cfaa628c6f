/*
 * Shows balance rows in a RecyclerView. Each row has a number, a voucher total, a balance, an
 * optional summary and an editable total. A TextWatcher in each holder writes every edit of the
 * total straight back into the bound SFBalanceList item, then tells the optional
 * OnTotalChangedListener so a caller can recompute sums. The watcher finds its item by a position
 * that is reset on each bind. Delete clicks carry the row position in the view tag and are handed
 * to OnItemClickListener.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.SFBalanceList;
import com.ixlevel.checkin.utils.DecimalInputFilter;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.InputFilterMinMax;

import java.util.ArrayList;

public class BalanceListAdapter extends RecyclerView.Adapter<BalanceListAdapter.BalanceViewHolder> {

    /**
     * getBalances hands out this same list instance, so the caller's edits and this adapter's
     * edits act on one shared list.
     */
    private ArrayList<SFBalanceList> balances = new ArrayList<>();

    public OnItemClickListener itemClickListener;
    private OnTotalChangedListener totalChangedListener;

    public void clearData() {
        balances.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserts the given items at the head, in their own order, ahead of the existing rows; a null
     * list is ignored.
     */
    public void prependBalances(ArrayList<SFBalanceList> balances) {
        if (balances != null) {
            this.balances.addAll(0, balances);
            notifyDataSetChanged();
        }
    }

    /**
     * Positions outside 0..size-1 are ignored instead of throwing.
     */
    public void removeBalance(int position) {
        if (position >= 0 && position < balances.size()) {
            balances.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return balances.size();
    }

    public ArrayList<SFBalanceList> getBalances() {
        return balances;
    }

    @Override
    public void onBindViewHolder(final BalanceViewHolder holder, final int position) {
        SFBalanceList balance = balances.get(position);
        // Money is shown with the number of decimal places in the "DitTotal" setting, passed to
        // formatScale with a "¥" prefix.
        int Ditfinance = MmkvUtils.getInt("DitTotal");
        String vchTotal = "¥" + NumberFormatUtils.formatScale(balance.VchTotal, Ditfinance);
        String balanceTotal = "¥" + NumberFormatUtils.formatScale(balance.BalanceTotal, Ditfinance);
        holder.numberView.setText(balance.Number);
        holder.vchTotalView.setText(vchTotal);
        holder.balanceView.setText(balanceTotal);
        // The summary is hidden when blank, but its text is still set so a recycled view never
        // keeps an older summary.
        if (StringUtils2.isBlank(balance.Summary))
            holder.summaryView.setVisibility(View.GONE);
        else
            holder.summaryView.setVisibility(View.VISIBLE);
        holder.summaryView.setText(balance.Summary);
        // The watcher must point at this row before the setText below, because setText fires
        // onTextChanged, which writes the parsed text into the item at the watcher's position.
        holder.totalWatcher.setPosition(holder.getBindingAdapterPosition());
        double total = balances.get(holder.getBindingAdapterPosition()).Total;
        // A zero total shows an empty field; the watcher then parses "" as 0, so the stored value
        // stays 0. Either branch also fires the total-changed listener during binding.
        if (total != 0)
            holder.totalEdit.setText(total + "");
        else
            holder.totalEdit.setText("");
        // The tag lets the click listener tell from the clicked view which row to delete.
        holder.deleteButton.setTag(position);
        if (itemClickListener != null) {
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v);
                }
            });
        }
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.handheld_item_balance, parent,
                false);
        return new BalanceViewHolder(v);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    public interface OnTotalChangedListener {
        void onTotalChanged();
    }

    public void setTotalChangedListener(OnTotalChangedListener listener) {
        this.totalChangedListener = listener;
    }

    /**
     * Looks up the row views and attaches one TotalWatcher to the total field when the holder is
     * created; later binds only move that watcher to a new position.
     */
    class BalanceViewHolder extends RecyclerView.ViewHolder {
        private TextView numberView, vchTotalView, balanceView, summaryView;
        private EditText totalEdit;
        private ImageView deleteButton;
        TotalWatcher totalWatcher;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.title_text);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_image);
            int Ditfinance = MmkvUtils.getInt("DitTotal");
            vchTotalView = (TextView) itemView.findViewById(R.id.tv_vch_total_hh_balance_adapter);
            balanceView = (TextView) itemView.findViewById(R.id.tv_balance_hh_balance_adapter);
            summaryView = (TextView) itemView.findViewById(R.id.tv_summary_hh_balance_adapter);

            totalEdit = (EditText) itemView.findViewById(R.id.et_total_hh_balance_adapter);
            // Typed totals are limited to -1E8..1E8 and to the "DitTotal" decimal places, read
            // once when the holder is created.
            totalEdit.setFilters(
                    new InputFilter[]{
                            new InputFilterMinMax(-1E8, 1E8),
                            new DecimalInputFilter(1E8, Ditfinance)
                    }
            );
            totalWatcher = new TotalWatcher();
            totalEdit.addTextChangedListener(totalWatcher);
        }
    }

    private class TotalWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text that does not parse, such as "" or "-", is stored as 0.
            SFBalanceList balance = balances.get(position);
            double total = 0;
            try {
                total = Double.parseDouble(s.toString());
            } catch (NumberFormatException nfe) {
            }
            balance.Total = total;
            if (totalChangedListener != null)
                totalChangedListener.onTotalChanged();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
