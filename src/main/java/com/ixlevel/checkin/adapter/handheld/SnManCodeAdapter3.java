/*
 * Fills a ListView with serial-number records, showing each record's PfullName, KfullName and
 * SnNo. getView inflates card_hh_sn_manual only when no recycled view is offered. It stores a
 * holder in the view's tag so later calls skip the findViewById lookups. addItems appends,
 * setItems swaps in the caller's list object, and clearItems empties the list. A null list is
 * ignored by both add and set.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.SnManCodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 串码列表适配器
 */
public class SnManCodeAdapter3 extends BaseAdapter {
    private List<SnManCodeInfo> items = new ArrayList<>();

    public void addItems(List<SnManCodeInfo> snManCodeInfos) {
        if (snManCodeInfos == null) {
            return;
        }
        items.addAll(snManCodeInfos);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list object rather than copying it, so later edits the caller makes
     * appear after the next notify.
     */
    public void setItems(List<SnManCodeInfo> snManCodeInfos) {
        if (snManCodeInfos == null) {
            return;
        }
        this.items = snManCodeInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row ID, so IDs do not stay with a record when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SnManCodeHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_hh_sn_manual, null);
            holder = new SnManCodeHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled views always carry the holder set at inflation, so the cast relies on every
            // view having come from this method.
            holder = (SnManCodeHolder) convertView.getTag();
        }

        SnManCodeInfo entity = items.get(position);

        holder.pfullNameView.setText(entity.PfullName);
        holder.kfullNameView.setText(entity.KfullName);
        holder.snNoView.setText(entity.SnNo);

        return convertView;
    }

    static class SnManCodeHolder {
        TextView pfullNameView;
        TextView kfullNameView;
        TextView snNoView;

        public SnManCodeHolder(View itemView) {
            this.pfullNameView = itemView.findViewById(R.id.pf_fullnameTextView);
            this.kfullNameView = itemView.findViewById(R.id.k_FullnameTextView);
            this.snNoView = itemView.findViewById(R.id.snNoTextView);
        }
    }
}
