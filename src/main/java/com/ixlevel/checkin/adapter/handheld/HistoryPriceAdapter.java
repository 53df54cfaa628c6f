/*
 * Shows earlier price records, each with a date, quantity, original and discounted prices, and a
 * check icon drawn from the record's isChecked flag. Prices appear only when displayMode is 1 and
 * are masked as *** otherwise. Taps on the check icon go through handleItemClick to a
 * HistoryPriceClickListener with the icon view, whose tag holds the row index. clearChecked resets
 * the flag on every record.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.HistoryPrice;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.MmkvUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史价格
 */
public class HistoryPriceAdapter extends BaseAdapter {

    /**
     * Receives the check icon itself. getView tags that icon with its row index.
     */
    public interface HistoryPriceClickListener {
        /**
         * 选择按钮的点击事件
         */
        void onEntryClick(View view);
    }

    private List<HistoryPrice> historyList = new ArrayList<>();
    private HistoryPriceClickListener clickListener;
    //显示模式，1为显示价格，否则隐藏
    private int displayMode;

    public HistoryPriceAdapter(List<HistoryPrice> historyList, int displayMode) {
        this.displayMode = displayMode;
        this.historyList = historyList;
    }

    /**
     * Passes the holder's icon rather than the clicked view. Both are the same view, because the
     * handler is attached to that icon.
     */
    private void handleItemClick(HistoryPriceViewHolder viewHolder, View view) {
        clickListener.onEntryClick(viewHolder.checkIcon);
    }

    static class HistoryPriceViewHolder {
        ImageView checkIcon;
        TextView dateText;
        TextView qtyText;
        TextView assPriceText;
        TextView assDiscountText;
    }

    /**
     * Only clears the flags and does not call notifyDataSetChanged. The icons change on the next
     * redraw unless the caller notifies the adapter.
     */
    public void clearChecked() {
        for (HistoryPrice item : historyList) {
            item.isChecked = false;
        }
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryPriceViewHolder holder;
        if (convertView == null) {
            holder = new HistoryPriceViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_submit_history, null);
            holder.checkIcon = convertView.findViewById(R.id.historyCheckIcon);
            holder.dateText = convertView.findViewById(R.id.dateText);
            holder.qtyText = convertView.findViewById(R.id.qtyText);
            holder.assPriceText = convertView.findViewById(R.id.assPriceText);
            holder.assDiscountText = convertView.findViewById(R.id.assDiscountText);
            convertView.setTag(holder);
        } else {
            holder = (HistoryPriceViewHolder) convertView.getTag();
        }
        if (historyList.get(position).isChecked) {
            holder.checkIcon.setImageResource(R.drawable.btn_blue_checked);
        } else {
            holder.checkIcon.setImageResource(R.drawable.btn_blue_unchecked);
        }
        holder.dateText.setText(historyList.get(position).Date);
        // Quantity is prefixed with x and formatted with scale 4, whatever the DitPrice setting
        // is.
        String qty = "x" + NumberFormatUtils.formatScale(historyList.get(position).Qty, 4);
        holder.qtyText.setText(qty);
        // DitPrice, read through MmkvUtils on every row bind, sets the decimal scale for both
        // prices. A changed setting therefore shows on the next redraw.
        int pointNum = MmkvUtils.getInt("DitPrice");
        if (displayMode == 1) {
            String assPrice = "￥" + NumberFormatUtils.formatScale(historyList.get(position).AssPrice, pointNum);
            holder.assPriceText.setText(assPrice);
            String assDiscount = "￥" + NumberFormatUtils.formatScale(historyList.get(position).AssDiscountPrice, pointNum);
            holder.assDiscountText.setText(assDiscount);
            // The original price is drawn struck through next to the discounted price.
            holder.assPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.assPriceText.setText("***");
            holder.assDiscountText.setText("***");
        }
        // Tagging the icon with its position lets the listener map a tap back to its record.
        holder.checkIcon.setTag(position);
        HistoryPriceViewHolder viewHolder = holder;
        if (clickListener != null) {
            holder.checkIcon.setOnClickListener(view -> handleItemClick(viewHolder, view));
        }
        return convertView;
    }
}
