/*
 * Lists SnManCodeInfo entries in a RecyclerView with a check icon on each row. A row counts as
 * checked when its SnNo is a key in the map given to setCheckedMap. Taps go to ItemClickListener
 * with the bound position. The caller is expected to update the map and call setCheckedMap again
 * to redraw.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.SnManCodeInfo;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 序列号 管理码查询列表
 */
public class SnManCodeAdapter extends RecyclerView.Adapter<SnManCodeAdapter.SnManCodeViewHolder> {
    private List<SnManCodeInfo> snManCodes = new ArrayList<>();
    private ItemClickListener listener;

    /**
     * The key is SnNo; the map starts empty, so no row shows as checked until a map is supplied.
     */
    private HashMap<String, SnManCodeInfo> checkedMap = new LinkedHashMap<>();

    private void onItemClicked(SnManCodeViewHolder holder, int position, View view) {
        listener.onItemClick(holder.itemView, position);
    }

    public void clear() {
        snManCodes.clear();

        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws everything.
     */
    public void addSnManCodes(ArrayList<SnManCodeInfo> snManCodes) {
        this.snManCodes.addAll(snManCodes);

        notifyDataSetChanged();
    }

    public List<SnManCodeInfo> getSnManCodes() {
        return snManCodes;
    }

    public SnManCodeInfo getSnManCode(int position) {
        return snManCodes.get(position);
    }

    @Override
    public int getItemCount() {
        return snManCodes.size();
    }

    @Override
    public void onBindViewHolder(SnManCodeViewHolder holder, final int position) {
        SnManCodeInfo snManCode = snManCodes.get(position);
        holder.snNoView.setText(snManCode.SnNo);
        holder.snNo1View.setText(snManCode.SnNo1);
        holder.snNo2View.setText(snManCode.SnNo2);

        // Only the key is checked; the value stored for that key is never read here.
        if (checkedMap.containsKey(snManCode.SnNo)) {
            holder.icon.setImageResource(R.drawable.ic_selected_white_bg_blue);
        } else {
            holder.icon.setImageResource(R.drawable.ic_no_select);
        }

        //点击事件
        if (listener != null) {
            // The click passes the position captured when this row was bound.
            holder.itemView.setOnClickListener(view -> onItemClicked(holder, position, view));
        }
    }

    @Override
    public SnManCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SnManCodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sn_man_code, parent, false));
    }

    /**
     * Keeps the caller's map rather than copying it, so later changes to it show up on the next
     * redraw.
     */
    public void setCheckedMap(HashMap checkedMap) {
        this.checkedMap = checkedMap;
        notifyDataSetChanged();
    }

    public void refresh(List<SnManCodeInfo> snManCodes) {
        if (snManCodes == null) {
            return;
        }

        // Null leaves the current rows in place; otherwise the caller's list object is used
        // directly.
        this.snManCodes = snManCodes;
        notifyDataSetChanged();
    }

    class SnManCodeViewHolder extends RecyclerView.ViewHolder {
        private TextView snNoView, snNo1View, snNo2View;
        private ImageView icon;

        public SnManCodeViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.image_icon);
            snNoView = itemView.findViewById(R.id.tv_snno);
            snNo1View = itemView.findViewById(R.id.sn_no1_tv);
            snNo2View = itemView.findViewById(R.id.sn_no2_tv);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
