/*
 * Displays serial-number entries in a RecyclerView, three numbers per row (SnNo, SnNo1, SnNo2).
 * addSnCodes appends entries and redraws everything, and getSnCodes returns the live backing list.
 * A row tap reaches itemClickListener with the bound position, but only when that field is
 * non-null at bind time.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.SnManCodeInfo;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 手持-序列号列表
 */
public class SnCodeAdapter extends RecyclerView.Adapter<SnCodeAdapter.SnCodeViewHolder> {
    private List<SnManCodeInfo> snCodes = new ArrayList<>();
    private ItemClickListener itemClickListener;


    @Override
    public SnCodeAdapter.SnCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SnCodeAdapter.SnCodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sn_code, parent, false));
    }

    static class SnCodeViewHolder extends RecyclerView.ViewHolder {
        TextView snNoView, snNo1View, snNo2View;


        public SnCodeViewHolder(View itemView) {
            super(itemView);
            snNoView = itemView.findViewById(R.id.snNo_textView);
            snNo1View = itemView.findViewById(R.id.snNo1_textView);
            snNo2View = itemView.findViewById(R.id.snNo2_textView);
        }
    }

    /**
     * Appends after existing entries, keeping duplicates, then redraws the full list.
     */
    public void addSnCodes(ArrayList<SnManCodeInfo> _snCodes) {
        snCodes.addAll(_snCodes);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SnManCodeInfo> getSnCodes() {
        return snCodes;
    }

    @Override
    public int getItemCount() {
        return snCodes.size();
    }

    @Override
    public void onBindViewHolder(final SnCodeViewHolder viewHolder, final int position) {
        SnManCodeInfo info = snCodes.get(position);
        viewHolder.snNoView.setText(info.SnNo);
        viewHolder.snNo1View.setText(info.SnNo1);
        viewHolder.snNo2View.setText(info.SnNo2);
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> notifyItemClick(viewHolder, position, v));
        }
    }

    /**
     * Called only from handlers installed while itemClickListener was non-null.
     */
    private void notifyItemClick(SnCodeViewHolder viewHolder, int position, View view) {
        itemClickListener.onItemClick(viewHolder.itemView, position);
    }

}
