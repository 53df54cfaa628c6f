/*
 * Lists StockAlarm entries in one of two layouts, chosen by the adapter-wide viewType: 3 uses the
 * expiry layout and every other value uses the stock-limit layout. getItemViewType returns the
 * same viewType for every row, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder hands each alarm to that holder's bind. The limit holder reads viewType again
 * while binding to show the upper limit (0), the lower limit (1) or no limit (2).
 */
package com.ixlevel.checkin.adapter.handheld;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.StockAlarm;
import com.ixlevel.checkin.utils.GoodsFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class StockAlarmAdapter extends RecyclerView.Adapter<StockAlarmAdapter.StockAlarmViewHolder> {
    private List<StockAlarm> items = new ArrayList<>();
    /**
     * This also decides what the limit row shows. It is set through the constructor or
     * setViewType.
     */
    private int viewType = 0;

    public StockAlarmAdapter(int viewType) {
        this.viewType = viewType;
    }

    public void addItems(ArrayList<StockAlarm> items) {
        // The check is on the adapter's own list, not on the argument.
        if (this.items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(StockAlarmViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public StockAlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen from the field, not from the viewType parameter, although
        // getItemViewType returns that same field.
        return this.viewType == 3 ?
                new ExpiryAlarmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expiry_alarm, parent, false)) :
                new LimitAlarmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_limit_alarm, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so one list never mixes the two layouts.
        return viewType;
    }

    /**
     * A common base, so onBindViewHolder can call bind without knowing which layout was inflated.
     */
    static abstract class StockAlarmViewHolder extends RecyclerView.ViewHolder {

        public StockAlarmViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(StockAlarm alarm);
    }

    // 库存上下限预警
    class LimitAlarmViewHolder extends StockAlarmViewHolder {
        /**
         * Views of the limit layout; limitLayout holds the label and value pair.
         */
        private final TextView nameView;
        private final TextView codeView;
        private final TextView qtyView;
        private final TextView limitLabel;
        private final TextView limitValue;
        private final LinearLayout limitLayout;

        public LimitAlarmViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ptypename);
            codeView = itemView.findViewById(R.id.number);
            qtyView = itemView.findViewById(R.id.qty);
            limitLabel = itemView.findViewById(R.id.limittitle);
            limitValue = itemView.findViewById(R.id.limit);
            limitLayout = itemView.findViewById(R.id.llalarm);
        }

        @Override
        public void bind(StockAlarm alarm) {
            nameView.setText(alarm.PFullName);
            codeView.setText(alarm.PUserCode);
            qtyView.setText(GoodsFormatUtils.formatDecimal4(alarm.Qty));

            // Reads the outer adapter's viewType at bind time. For example, viewType 1 shows the
            // lower-limit label with WarnDown, and 2 hides the pair but keeps its space.
            if (viewType == 0) {   // 0:最大库存
                limitLayout.setVisibility(View.VISIBLE);
                limitLabel.setText("库存上限:");
                limitValue.setText(GoodsFormatUtils.formatDecimal4(alarm.WarnUp));
            } else if (viewType == 1) {  // 1:最小库存
                limitLayout.setVisibility(View.VISIBLE);
                limitLabel.setText("库存下限:");
                limitValue.setText(GoodsFormatUtils.formatDecimal4(alarm.WarnDown));
            } else if (viewType == 2) {
                limitLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 临期预警
    class ExpiryAlarmViewHolder extends StockAlarmViewHolder {
        /**
         * Views of the expiry layout, each filled with a fixed Chinese prefix followed by the
         * alarm's warehouse, quantity, production date or expiry date.
         */
        private final TextView nameView;
        private final TextView warehouseView;
        private final TextView qtyView;
        private final TextView productionDateView;
        private final TextView expiryView;
        private final TextView codeView;

        public ExpiryAlarmViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ptypename);
            warehouseView = itemView.findViewById(R.id.stockname);
            qtyView = itemView.findViewById(R.id.stockqty);
            productionDateView = itemView.findViewById(R.id.prodata);
            expiryView = itemView.findViewById(R.id.validdate);
            codeView = itemView.findViewById(R.id.expirycode);
        }

        @Override
        @SuppressLint("SetTextI18n")
        void bind(StockAlarm alarm) {
            nameView.setText(alarm.PFullName);
            warehouseView.setText("仓库全名：" + alarm.KFullName);
            qtyView.setText("库存数量：" + GoodsFormatUtils.formatDecimal4(alarm.Qty));
            productionDateView.setText("生产日期：" + alarm.OutFactoryDate);
            expiryView.setText("有效期至：" + alarm.ToDate);
            codeView.setText(alarm.PUserCode);
        }
    }

    /**
     * Replaces the list with the caller's own list; null keeps the current one.
     */
    public void refresh(List<StockAlarm> alarms) {
        if (alarms != null) {
            items = alarms;
            notifyDataSetChanged();
        }
    }

    /**
     * This does not notify, so rows already on screen keep their layout until the next refresh or
     * addItems.
     */
    public void setViewType(int type) {
        this.viewType = type;
    }
}
