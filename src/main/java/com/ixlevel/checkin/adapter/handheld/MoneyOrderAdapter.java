/*
 * Edits the account lines of a handheld order, one row per line with the account name, editable
 * amount and remarks fields, and a remove icon. Each view holder owns one TotalWatcher and one
 * RemarksWatcher. Each watcher writes typed text straight back into the item at the position it
 * was last given, so getItems returns the edited values. TotalChangeListener is notified after
 * every amount edit so a caller can recompute a sum. The remove icon carries its bind position as
 * a tag for MoneyOrderClickListener, and removeAt drops that entry.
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
import com.ixlevel.checkin.entity.hh.MoneyOrderAType;
import com.ixlevel.checkin.utils.DecimalInputFilter;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.view.InputFilterMinMax;

import java.util.ArrayList;

/**
 * 手持-单据科目金额列表Adapter
 */
public class MoneyOrderAdapter extends RecyclerView.Adapter<MoneyOrderAdapter.MoneyOrderViewHolder> {
    private ArrayList<MoneyOrderAType> items = new ArrayList<>();
    public MoneyOrderClickListener clickListener;
    private TotalChangeListener totalChangeListener;

    /**
     * New entries are inserted at the front, ahead of the existing ones, keeping their given
     * order. Null is ignored.
     */
    public void addItems(ArrayList<MoneyOrderAType> _items) {
        if (_items != null) {
            items.addAll(0, _items);
            notifyDataSetChanged();
        }
    }

    /**
     * Indexes outside 0 to size-1 are ignored rather than throwing.
     */
    public void removeAt(int index) {
        if (index >= 0 && index < items.size()) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy, so callers see the values written by the watchers.
     */
    public ArrayList<MoneyOrderAType> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(final MoneyOrderViewHolder holder, final int position) {
        holder.nameView.setText(items.get(holder.getBindingAdapterPosition()).AFullName);
        // The position must be set before the setText below. setText fires onTextChanged, and with
        // the old position the text would be written into the row previously bound to this
        // recycled holder.
        holder.totalWatcher.setPosition(holder.getBindingAdapterPosition());
        double total = items.get(holder.getBindingAdapterPosition()).Total;
        // Zero is shown as an empty field instead of "0.0". The watcher then parses the empty text
        // back to 0, so the item keeps 0.
        if (total != 0) {
            holder.totalView.setText(String.valueOf(total));
        } else {
            holder.totalView.setText("");
        }
        // Set before setText for the same reason as the amount watcher.
        holder.remarksWatcher.setPosition(holder.getBindingAdapterPosition());
        holder.remarksView.setText(items.get(holder.getBindingAdapterPosition()).Remarks);
        // The tag holds the bind position; the listener reads it to know which entry to remove.
        holder.removeButton.setTag(position);
        if (clickListener != null) {
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v);
                }
            });
        }
    }

    @Override
    public MoneyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoneyOrderViewHolder vh = new MoneyOrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_order_a_type, parent, false));
        return vh;
    }

    class MoneyOrderViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView removeButton;
        EditText totalView;
        EditText remarksView;
        TotalWatcher totalWatcher;
        RemarksWatcher remarksWatcher;

        public MoneyOrderViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            removeButton = itemView.findViewById(R.id.remove_imageView);

            //总计
            totalView = itemView.findViewById(R.id.totel_editText);
            // The decimal count is read once, when the holder is created, so a later settings
            // change affects only newly created holders.
            int pointPrice = MmkvUtils.getInt("DitTotal");
            // Both filters receive the bound 10000.0 * 10000, which is 100,000,000. The second
            // filter also receives the decimal count.
            InputFilter[] ft = {new InputFilterMinMax(-10000.0 * 10000, 10000.0 * 10000), new DecimalInputFilter(10000.0 * 10000, pointPrice)};
            totalView.setFilters(ft);
            totalWatcher = new TotalWatcher();
            totalView.addTextChangedListener(totalWatcher);

            //备注
            remarksView = itemView.findViewById(R.id.remarks_editText);
            remarksWatcher = new RemarksWatcher();
            remarksView.addTextChangedListener(remarksWatcher);
        }
    }


    /**
     * One instance per holder. Its position follows whichever row the holder is currently bound
     * to.
     */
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
            // Text that fails to parse, such as "", "-" or ".", stores 0; for example, "12.5"
            // stores 12.5.
            double total = 0;
            try {
                total = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
            }
            items.get(position).Total = total;
            // Runs on every change, including the one caused by setText during binding.
            if (totalChangeListener != null) {
                totalChangeListener.onTotalChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class RemarksWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stored exactly as typed, with no trimming.
            items.get(position).Remarks = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public void setClickListener(MoneyOrderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //图标的点击事件，view 的 tag 为条目位置
    public interface MoneyOrderClickListener {
        void onItemClick(View view);
    }

    /**
     * Carries no value, so the receiver must read getItems to recompute any sum.
     */
    public interface TotalChangeListener {
        void onTotalChanged();
    }


    public void setTotalChangeListener(TotalChangeListener _totalChangeListener) {
        this.totalChangeListener = _totalChangeListener;
    }
}
