/*
 * Backs a ListView of stock entries. Each row shows a name, an arrow when KSonNum is non-zero, and
 * a check icon marking selectedPos. When checkOnlyLeaf is set at construction, rows with children
 * hide the check icon, so only entries without children show a check state. Taps on the check icon
 * pass the icon to StockClickListener, and the icon's tag holds the row position. setStocks swaps
 * the whole list.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.vo.in.HH_Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * 手持-库存树状列表Adapter
 */
public class StockTreeAdapter extends BaseAdapter {
    private List<HH_Stock> stocks = new ArrayList<>();
    /**
     * -1 means nothing is checked. setStocks does not reset it.
     */
    private int selectedPos = -1;
    public StockTreeAdapter.StockClickListener listener;
    /**
     * Fixed at construction; no setter changes it.
     */
    private boolean checkOnlyLeaf;

    public StockTreeAdapter(boolean checkOnlyLeaf) {
        this.checkOnlyLeaf = checkOnlyLeaf;
    }

    public void clearStocks() {
        if (stocks != null && !stocks.isEmpty()) {
            stocks.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Null is ignored. The caller's list is kept by reference.
     */
    public void setStocks(List<HH_Stock> _stocks) {
        if (_stocks != null) {
            stocks = _stocks;
            notifyDataSetChanged();
        }
    }

    public void setListener(StockClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int pos) {
        selectedPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public Object getItem(int i) {
        return stocks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        StockTreeAdapter.StockViewHolder viewHolder;
        // Views are inflated only for a fresh row; a recycled row reuses the holder stored in its
        // tag.
        if (view == null) {
            viewHolder = new StockTreeAdapter.StockViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_simple_spinner, viewGroup, false);
            viewHolder.nameView = view.findViewById(R.id.name_textView);
            viewHolder.checkView = view.findViewById(R.id.check_imageView);
            viewHolder.arrowView = view.findViewById(R.id.arrow_imageView);
            view.setTag(viewHolder);
        } else viewHolder = (StockTreeAdapter.StockViewHolder) view.getTag();
        viewHolder.nameView.setText(stocks.get(position).KFullName);

        // The tag is refreshed on every call so a recycled icon reports its current position.
        viewHolder.checkView.setTag(position);
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        if (checkOnlyLeaf && stocks.get(position).KSonNum != 0) {
            viewHolder.checkView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.checkView.setVisibility(View.VISIBLE);
            // For example, with selectedPos 2, only row 2 gets hh_check.
            if (selectedPos == position)
                viewHolder.checkView.setImageResource(R.drawable.hh_check);
            else
                viewHolder.checkView.setImageResource(R.drawable.hh_uncheck);
        }
        if (stocks.get(position).KSonNum != 0) {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowView.setVisibility(View.GONE);
        }

        // The listener receives the icon; its tag holds the position.
        if (listener != null) {
            viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(viewHolder.checkView);
                }
            });
        }
        return view;
    }

    static class StockViewHolder {
        TextView nameView;
        ImageView checkView;
        ImageView arrowView;
    }

    public interface StockClickListener {
        void onItemClick(View view);
    }
}
