/*
 * Shows SnManCodeInfo records as rows of three text fields from the hh_item_sn_man_code layout.
 * Data is either appended through addSnManCodes or replaced through refresh, and each is followed
 * by a full redraw. A tap on a row goes to the ItemClickListener with the position the row was
 * bound at.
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

public class SnManCodeAdapter2 extends RecyclerView.Adapter<SnManCodeAdapter2.SnManCodeViewHolder> {
    private List<SnManCodeInfo> snManCodes   = new ArrayList<>();
    private ItemClickListener         listener;

    private void handleItemClick(SnManCodeViewHolder holder, int position, View v) {
        listener.onItemClick(holder.itemView,position);
    }

    /**
     * Appends to the current list, which after refresh is the caller's own list object.
     */
    public void addSnManCodes(ArrayList<SnManCodeInfo> snManCodes) {
        this.snManCodes.addAll(snManCodes);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SnManCodeViewHolder holder, int position) {
        SnManCodeInfo item = snManCodes.get(position);
        holder.tvSnNo.setText(item.SnNo);
        holder.tvSnNo1.setText(item.SnNo1);
        holder.tvSnNo2.setText(item.SnNo2);

        // The click handler is attached only if a listener was set before binding, and it reports
        // the position captured at this bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(view -> handleItemClick(holder,position,view));
        }
    }

    @Override
    public int getItemCount() {
        return snManCodes.size();
    }

    @Override
    public  SnManCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SnManCodeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hh_item_sn_man_code,parent,false));
    }

    /**
     * Null leaves the current rows in place; otherwise the given list object replaces the old one
     * without being copied.
     */
    public void refresh(List<SnManCodeInfo> snManCodes) {
        if (snManCodes == null) {
            return;
        }
        this.snManCodes = snManCodes;
        notifyDataSetChanged();
    }

    class SnManCodeViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSnNo;
        private TextView tvSnNo1;
        private TextView tvSnNo2;

        public SnManCodeViewHolder(View itemView) {
            super(itemView);

            tvSnNo = itemView.findViewById(R.id.tv_sn_no);
            tvSnNo1 = itemView.findViewById(R.id.tv_sn_no1);
            tvSnNo2 = itemView.findViewById(R.id.tv_sn_no2);
        }
    }
}
