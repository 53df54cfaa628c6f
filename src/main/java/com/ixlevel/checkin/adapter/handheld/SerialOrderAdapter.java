/*
 * Lists SerialOrderInfo records, each row showing the item name, related names, the number, the
 * date, the serial number and a state label. Rows are filled straight from the record's fields,
 * and the State value picks both the label and the colour of the number text. addItems appends a
 * batch to the current list, while refresh replaces the whole list. Row taps go to the shared
 * ItemClickListener with the row view and its position.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.SerialOrderInfo;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SerialOrderAdapter extends RecyclerView.Adapter<SerialOrderAdapter.SerialOrderViewHolder> {
    /**
     * After refresh this is the caller's own list, so addItems and clear then change that list.
     */
    private List<SerialOrderInfo> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<SerialOrderInfo> items) {
        if (items != null) {
            // Appends rather than replacing, so successive batches accumulate until clear or
            // refresh.
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public SerialOrderInfo getItem(int position) {
        // There is no range check, so callers must pass a valid position.
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(final SerialOrderViewHolder holder, int position) {
        SerialOrderInfo item = items.get(position);
        holder.nameView.setText(item.PFullName);
        holder.vNameView.setText(item.VName);
        holder.numberView.setText(item.Number);
        holder.bFullNameView.setText(item.BFullName);
        holder.dateView.setText(item.Date);
        holder.kFullNameView.setText(item.KFullName);
        holder.snNoView.setText("序列号:" + item.SnNo);
        // -1 and 1 give dark grey number text and 2 gives red. Any other value sets neither label
        // nor colour, so a recycled row keeps what it last showed.
        switch (item.State) {
            case -1:
                holder.stateView.setText("出库");
                // An opaque ARGB grey.
                holder.numberView.setTextColor(0xff4c4c4c);
                break;
            case 1:
                holder.stateView.setText("入库");
                holder.numberView.setTextColor(0xff4c4c4c);
                break;
            case 2:
                holder.stateView.setText("红冲");
                holder.numberView.setTextColor(Color.RED);
                break;
        }
        // Only rows bound after a listener was set get a click handler. The position passed on a
        // tap is the one captured at bind time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SerialOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SerialOrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_serial_order, parent, false));
    }

    public void refresh(List<SerialOrderInfo> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }


    class SerialOrderViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;
        private TextView nameView;
        private TextView vNameView;
        private TextView numberView;
        private TextView bFullNameView;
        private TextView dateView;
        private TextView kFullNameView;
        private TextView snNoView;
        private TextView stateView;

        public SerialOrderViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo);
            nameView = itemView.findViewById(R.id.ptypename);
            vNameView = itemView.findViewById(R.id.vname);
            numberView = itemView.findViewById(R.id.number);
            bFullNameView = itemView.findViewById(R.id.bfullname);
            dateView = itemView.findViewById(R.id.date);
            kFullNameView = itemView.findViewById(R.id.kfullname);
            snNoView = itemView.findViewById(R.id.snno);
            stateView = itemView.findViewById(R.id.state);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
