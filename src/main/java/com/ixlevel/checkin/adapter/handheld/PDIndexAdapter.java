/*
 * Lists PDIndex records in a RecyclerView, showing number, save date, warehouse name, quantity and
 * person name on each row. The list is filled by refresh, which swaps in the caller's list, or by
 * addIndexes, which appends. Row clicks are passed to an ItemClickListener with the bound
 * position.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.vo.in.PDIndex;

import java.util.ArrayList;
import java.util.List;

public class PDIndexAdapter extends RecyclerView.Adapter<PDIndexAdapter.PDIndexViewHolder> {
    private List<PDIndex> indexes = new ArrayList<>();
    private ItemClickListener listener;

    /**
     * Redraws only when something was actually removed; an empty list leaves the view untouched.
     */
    public void clear() {
        if (indexes == null) {
            return;
        }

        if (!indexes.isEmpty()){
            indexes.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input returns early, so an empty page doesn't trigger a redraw.
     */
    public void addIndexes(List<PDIndex> indexes) {
        if (indexes == null|| indexes.isEmpty()) {
            return;
        }

        this.indexes.addAll(indexes);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PDIndexViewHolder holder, int position) {
        holder.numberView.setText(indexes.get(position).Number);
        holder.dateView.setText(DateUtils.toMinuteTimestamp(indexes.get(position).SaveDate));
        holder.kTypeView.setText(indexes.get(position).KTypeName);
        holder.quantityView.setText("数量:" + GoodsFormatUtils.formatDecimal4(indexes.get(position).PDNum));
        holder.eTypeView.setText(indexes.get(position).ETypeName);

        // The extra line is hidden on every bind, so a recycled row never shows it.
        holder.extraView.setVisibility(View.GONE);

        // The listener is attached only if it was set before binding, and the click reports the
        // position captured at bind time.
        if (listener != null) {
            //设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public PDIndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PDIndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdindex, null));
    }

    public Object getItem(int position) {
        return indexes.get(position);
    }

    @Override
    public int getItemCount() {
        return indexes.size();
    }

    /**
     * Keeps the caller's list itself; a later clear or addIndexes therefore changes that list.
     * Null leaves the current rows in place.
     */
    public void refresh(List<PDIndex> indexes) {
        if (indexes == null) {
            return;
        }

        this.indexes = indexes;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    static class PDIndexViewHolder extends RecyclerView.ViewHolder {
        TextView numberView, quantityView, kTypeView, eTypeView, dateView, extraView;
        View rowView;

        public PDIndexViewHolder(View itemView) {
            super(itemView);

            numberView = itemView.findViewById(R.id.tv_index_number);
            quantityView = itemView.findViewById(R.id.tv_index_quantity);
            kTypeView = itemView.findViewById(R.id.tv_index_ktypeName);
            eTypeView = itemView.findViewById(R.id.tv_index_etypeName);
            dateView = itemView.findViewById(R.id.tv_index_date);
            extraView = itemView.findViewById(R.id.tv_index_extra);

            rowView = itemView.findViewById(R.id.menu_item_layout);
        }
    }
}
