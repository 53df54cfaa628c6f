/*
 * Read-only RecyclerView adapter listing expense items, one row per GeneralExpenseAType in the
 * list passed to the constructor. Each row shows the name, the amount formatted to the DitTotal
 * decimal count, and the remarks.
 */
package com.ixlevel.checkin.adapter.handheld;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.entity.hh.GeneralExpenseAType;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用汇总展示适配器
 */

public class ExpenseSummaryAdapter extends RecyclerView.Adapter<ExpenseSummaryAdapter.ExpenseSummaryViewHolder> {

    private List<GeneralExpenseAType> items;

    /**
     * Keeps the caller's list without copying, so changes to it appear once the adapter is
     * notified; it must be non-null because getItemCount reads its size.
     */
    public ExpenseSummaryAdapter(ArrayList<GeneralExpenseAType> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ExpenseSummaryViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).ATypeName);    // 设置费用名称
        // The decimal count is read on each bind, so every row uses the setting current at draw
        // time.
        holder.totalView.setText(NumberFormatUtils.formatScale(items.get(position).Total, MmkvUtils.getInt("DitTotal")));  // 设置金额
        holder.remarksView.setText(items.get(position).Remarks);  // 备注
    }

    @Override
    public ExpenseSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hh_expense_summary, parent, false);
        return new ExpenseSummaryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list directly; whoever changes that list must call a notify
        // method for rows to update.
        return items.size();
    }

    static class ExpenseSummaryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView typeView;
        TextView totalView;
        TextView codeView;
        TextView remarksView;
        TextView extraView;

        public ExpenseSummaryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvPriceName);
            typeView = itemView.findViewById(R.id.labelFive);
            totalView = itemView.findViewById(R.id.tvTotalQty);
            codeView = itemView.findViewById(R.id.tv_expense_code);
            remarksView = itemView.findViewById(R.id.tv_expense_remarks);
            extraView = itemView.findViewById(R.id.tv_expense_extra);
        }
    }
}
