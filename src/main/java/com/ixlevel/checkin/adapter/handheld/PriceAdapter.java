/*
 * Edits a list of PTypePrice values in a RecyclerView. Each row shows a price name and an EditText
 * whose changes are written straight back into the same list that getPrices returns. Each holder
 * owns one PriceWatcher, attached once; binding only moves that watcher to the row's position
 * before setting the text.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.view.NumRangeInputFilter;

import java.util.ArrayList;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {
    private ArrayList<PTypePrice> prices = new ArrayList<>();

    /**
     * Returns the live list, so the caller sees every edit made in the rows.
     */
    public ArrayList<PTypePrice> getPrices() {
        return prices;
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        // The watcher's position must be set before setText. setText fires onTextChanged, which
        // would otherwise write this row's text into the previously bound item.
        PTypePrice typePrice = prices.get(holder.getAdapterPosition());
        holder.watcher.setPosition(holder.getAdapterPosition());
        // A price of 0 shows an empty field, and an empty field parses back to 0. A price of 12.5
        // shows as "12.5".
        if (typePrice.Price != 0) {
            holder.priceInput.setText(typePrice.Price + "");
        } else {
            holder.priceInput.setText("");
        }
        holder.nameView.setText(typePrice.PrDisName);
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.branch_price_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    public void refresh(ArrayList<PTypePrice> data) {
        if (data != null) {
            this.prices = data;
            notifyDataSetChanged();
        }
    }

    class PriceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        EditText priceInput;
        PriceWatcher watcher;

        public PriceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvType);
            priceInput = itemView.findViewById(R.id.etInput);
            // Input is restricted by a NumRangeInputFilter built from 10000000 and the stored
            // DitPrice value.
            int limit = MmkvUtils.getInt("DitPrice");
            NumRangeInputFilter filter = new NumRangeInputFilter(10000000, limit);
            priceInput.setFilters(new InputFilter[]{filter});
            watcher = new PriceWatcher();
            priceInput.addTextChangedListener(watcher);
        }
    }

    private class PriceWatcher implements TextWatcher {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            double newPrice = 0;
            try {
                // Text that does not parse as a number, such as empty input, stores 0.
                newPrice = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {

            }
            prices.get(position).Price = newPrice;

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
