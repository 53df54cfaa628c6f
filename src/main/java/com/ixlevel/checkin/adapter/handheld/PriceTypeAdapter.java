/*
 * Lists PriceTypeModel entries as a name with an editable value. Each holder owns one
 * PriceTextWatcher, which parses the text and writes it into the bound item's Value, then notifies
 * the OnPriceChangedListener. Because edits are written into the items, getItems returns the
 * edited values. The watcher is re-targeted on every bind before the field's text is set.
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
import com.ixlevel.checkin.entity.hh.PriceTypeModel;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.view.NumRangeInputFilter;

import java.util.ArrayList;

public class PriceTypeAdapter extends RecyclerView.Adapter<PriceTypeAdapter.PriceViewHolder> {
    private ArrayList<PriceTypeModel> items = new ArrayList<>();
    private OnPriceChangedListener listener;

    public interface OnPriceChangedListener {
        void onValueChanged();
    }

    public ArrayList<PriceTypeModel> getItems() {
        return items;
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    private class PriceTextWatcher implements TextWatcher {
        private int position;
        private EditText editText;

        public PriceTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String content = editable.toString();
            // Empty or unparseable text stores 0, which binding then shows as an empty field with
            // the hint "0".
            double price = 0;
            try {
                price = Double.parseDouble(content);
            } catch (NumberFormatException ex) {
            }
            items.get(position).Value = price;
            if (listener != null) {
                listener.onValueChanged();
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, final int position) {
        holder.nameView.setText(items.get(holder.getAdapterPosition()).PRDisName);
        // This must be set before the setText below. That setText triggers afterTextChanged, which
        // would otherwise write into the item this holder showed before.
        holder.watcher.setPosition(holder.getAdapterPosition());
        double value = items.get(holder.getAdapterPosition()).Value;
        // A value of 12.5 becomes the text "12.5" through string concatenation, while 0 shows as a
        // blank field.
        if (value != 0) {
            holder.valueEdit.setText(value + "");
        } else {
            holder.valueEdit.setText("");
            holder.valueEdit.setHint("0");
        }
        // Puts the cursor after the last character.
        holder.valueEdit.setSelection(holder.valueEdit.getText().length());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pricetype, parent, false));
    }


    class PriceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private EditText valueEdit;
        PriceTextWatcher watcher;

        public PriceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ptypename);
            valueEdit = itemView.findViewById(R.id.value);
            // The decimal setting is read from MmkvUtils under the key DitPrice only when a holder
            // is created, so existing holders keep the setting they were built with.
            valueEdit.setFilters(new InputFilter[]{new NumRangeInputFilter(10000001, MmkvUtils.getInt("DitPrice"))});
            valueEdit.addTextChangedListener(watcher = new PriceTextWatcher(valueEdit));
        }
    }

    /**
     * Keeps the caller's list itself; null leaves the current list in place.
     */
    public void refresh(ArrayList<PriceTypeModel> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }
}
