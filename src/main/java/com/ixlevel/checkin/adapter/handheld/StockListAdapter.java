/*
 * Shows stock rows with a name, a quantity and a total; the total is masked as *** unless the
 * row's CostingAuth is 1. Rows are appended through addStocks, replaced through refresh, or
 * emptied by clear. Row clicks are reported to ItemClickListener with the bound position.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.vo.in.HH_Stock;

import java.util.ArrayList;
import java.util.List;

public class StockListAdapter extends RecyclerView.Adapter<StockListAdapter.StockViewHolder> {
    private List<HH_Stock> stocks = new ArrayList<>();

    public void clear() {
        stocks.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows; a null list is ignored.
     */
    public void addStocks(List<HH_Stock> stockList) {
        if (stockList == null)
            return;
        stocks.addAll(stockList);
        notifyDataSetChanged();
    }

    public HH_Stock getStock(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside the list.
        return stocks.get(position);
    }

    private ItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final StockViewHolder holder, final int i) {
        HH_Stock stock = stocks.get(i);
        holder.nameView.setText(stock.KFullName);

        // The quantity always shows four decimal places, while the total follows the "DitTotal"
        // setting.
        holder.qtyView.setText(NumberFormatUtils.formatScale(stock.Qty, 4));

        //成本权限
        if (stock.CostingAuth == 1) {
            int Ditfinance = MmkvUtils.getInt("DitTotal");
            String total = "¥" + NumberFormatUtils.formatScale(stock.Total, Ditfinance);
            holder.totalView.setText(total);
        } else {
            String total = "***";
            holder.totalView.setText(total);
        }

        // The click listener is set only when one is registered, and it uses the position captured
        // at this bind.
        if (itemClickListener != null)
            holder.itemView.setOnClickListener(v -> notifyItemClick(holder, i, v));
    }

    private void notifyItemClick(StockViewHolder holder, int position, View v) {
        itemClickListener.onItemClick(holder.itemView, position);
    }

    @Override
    public StockViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.handheld_item_try_stock_tab, viewGroup, false);
        return new StockViewHolder(v);
    }

    class StockViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView qtyView;
        private TextView totalView;

        public StockViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_hh_stock_adapter);
            qtyView = (TextView) itemView.findViewById(R.id.tv_qty_hh_stock_adapter);
            totalView = (TextView) itemView.findViewById(R.id.tv_total_hh_stock_adapter);
        }
    }

    /**
     * Keeps the caller's list instance as the data, so a later clear or addStocks changes that
     * same list; null is ignored.
     */
    public void refresh(List<HH_Stock> stockList) {
        if (stockList == null)
            return;
        stocks = stockList;
        notifyDataSetChanged();
    }
}
