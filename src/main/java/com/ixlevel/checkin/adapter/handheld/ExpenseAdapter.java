/*
 * Editable list of expense rows. Each row's amount and remarks EditTexts write straight back into
 * the GeneralExpenseAType items as the user types. Every view holder owns one TotalTextWatcher and
 * one RemarksTextWatcher, added once at creation; onBindViewHolder points them at the bound
 * position before setting text. Amount edits also fire OnTotalChangeListener, and the delete icon
 * reports taps with its row index in the view tag.
 */
package com.ixlevel.checkin.adapter.handheld;

import com.ixlevel.checkin.R;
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

import com.ixlevel.checkin.entity.hh.GeneralExpenseAType;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.view.InputFilterMinMax;
import com.ixlevel.checkin.view.NumRangeInputFilter;

import java.util.ArrayList;

/**
 * 费用适配器
 */
public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ExpenseViewHolder> {

    private ArrayList<GeneralExpenseAType> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    private OnTotalChangeListener totalChangeListener;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * Inserts the new rows at the front in their given order, e.g. existing [A] plus [B, C] gives
     * [B, C, A]; null is ignored.
     */
    public void prependItems(ArrayList<GeneralExpenseAType> items) {
        if (items == null) return;

        this.items.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions, including -1, return without change.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }

        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, so callers read the values typed so far, and their own changes show
     * on the next redraw.
     */
    public ArrayList<GeneralExpenseAType> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(ExpenseViewHolder holder, int position) {
        holder.nameView.setText(items.get(holder.getAdapterPosition()).ATypeName); // 设置名称
        // Must run before setText below, because setText fires onTextChanged, which writes into
        // items at the watcher's position; a stale position would overwrite the row bound before.
        holder.totalWatcher.setPosition(holder.getAdapterPosition());   // 设置position

        double total = items.get(holder.getAdapterPosition()).Total; // 获取总金额
        // Zero shows as an empty field, and the watcher parses empty text back to 0, so binding
        // leaves the value as it was; e.g. 12.5 displays as "12.5".
        if (total != 0) {
            holder.totalEdit.setText(total + "");
        } else {
            holder.totalEdit.setText("");
        }

        // Set before setText for the same reason as the amount watcher.
        holder.remarksWatcher.setPosition(holder.getAdapterPosition());
        holder.remarksEdit.setText(items.get(holder.getAdapterPosition()).Remarks);

        // The tag holds the row index so OnItemClickListener, which gets only the view, can find
        // the row, e.g. to pass to removeItem.
        holder.deleteButton.setTag(position);
        if (itemClickListener != null) {
            holder.deleteButton.setOnClickListener(view -> handleItemClick(view));
        }
    }

    private void handleItemClick(View view) {
        itemClickListener.onItemClick(view);
    }

    @Override
    public ExpenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hh_expense, parent, false);
        return new ExpenseViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnTotalChangeListener(OnTotalChangeListener listener) {
        totalChangeListener = listener;
    }

    class ExpenseViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView deleteButton;
        EditText totalEdit;
        TotalTextWatcher totalWatcher;
        EditText remarksEdit;
        RemarksTextWatcher remarksWatcher;

        public ExpenseViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvPriceName);
            deleteButton = itemView.findViewById(R.id.iv_expense_delete);
            totalEdit = itemView.findViewById(R.id.et_expense_total);
            // Read once per holder, so a changed DitTotal setting reaches only holders created
            // afterwards.
            int decimalLength = MmkvUtils.getInt("DitTotal");  // 金额小数位数
            // Android applies the filters to each edit in array order; they get the bounds -1e8 to
            // 1e8, and 100,000,000 with decimalLength decimals.
            totalEdit.setFilters(new InputFilter[]{
                    new InputFilterMinMax(-1e8, 1e8),
                    new NumRangeInputFilter(100_000_000, decimalLength)
            });
            totalWatcher = new TotalTextWatcher();
            totalEdit.addTextChangedListener(totalWatcher);
            remarksEdit = itemView.findViewById(R.id.etTaxRate);
            remarksWatcher = new RemarksTextWatcher();
            remarksEdit.addTextChangedListener(remarksWatcher);
        }
    }

    private class TotalTextWatcher implements TextWatcher {
        /**
         * Row index this watcher writes to, updated on every bind of its holder.
         */
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text that does not parse as a double, such as "" or "-", stores 0 instead of keeping
            // the old value.
            double total = 0;
            try {
                total = Double.parseDouble(s.toString());
            } catch (NumberFormatException ignored) {
            }
            items.get(position).Total = total;
            if (totalChangeListener != null) {
                // Fires on every keystroke, including the change made by setText during binding.
                totalChangeListener.onTotalChange();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class RemarksTextWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Binding a row whose Remarks is null sets empty text, so this stores an empty string
            // in its place.
            items.get(position).Remarks = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Carries no value, so a receiver reads the amounts from getItems.
     */
    public interface OnTotalChangeListener {
        void onTotalChange();
    }
}
