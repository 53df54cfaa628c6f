/*
 * Shows sales chances in a ListView, optionally filtered to one sales stage. The base data holds
 * every chance, and the overridden notifyDataSetChanged rebuilds shown from it. getCount, getItem,
 * delete, update and getView all work on shown. Each setter stores its option and calls
 * notifyDataSetChanged. Because shown is rebuilt only there, any change to the base data must be
 * followed by notifyDataSetChanged before positions are read.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.SalesStageEnum;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.utils.TextViewUtils;

import java.util.ArrayList;

/**
 * 仪表盘中的销售机会列表：机会名、客户、金额，以及销售阶段和结单日期（业绩模式下为成交时间）。
 * 设置了销售阶段（setSalesStageType）时只显示该阶段的机会；位置均指显示的条目。
 */
public class SalesChanceAdapter extends BaseListAdapter<SalesChance> {
    /**
     * 不按阶段筛选
     */
    private static final int ALL_STAGES = Integer.MIN_VALUE;

    /**
     * With the default, ALL_STAGES, every chance passes; any other value keeps only chances whose
     * SalesStageType equals it.
     */
    private int salesStageType = ALL_STAGES;
    private boolean performanceMode;
    private boolean hideCustomerName;
    /**
     * The filtered chances in data order; positions from the list and the indexes given to delete
     * and update refer to this list.
     */
    private final ArrayList<SalesChance> shown = new ArrayList<>();

    public SalesChanceAdapter(Context context) {
        super(context);
    }

    public void setSalesStageType(int salesStageType) {
        this.salesStageType = salesStageType;
        notifyDataSetChanged();
    }

    /**
     * 业绩模式：显示成交时间而不是阶段和结单日期
     */
    public void setPerformanceMode(boolean performanceMode) {
        this.performanceMode = performanceMode;
        notifyDataSetChanged();
    }

    /**
     * 列表只有一个客户的机会时不显示客户名
     */
    public void setHideCustomerName(boolean hideCustomerName) {
        this.hideCustomerName = hideCustomerName;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        shown.clear();
        if (data != null) {
            for (SalesChance chance : data) {
                // Example: data [A stage 1, B stage 2, C stage 1] filtered to stage 1 gives shown
                // [A, C].
                if (salesStageType == ALL_STAGES || chance.SalesStageType == salesStageType) {
                    shown.add(chance);
                }
            }
        }
        // The base notification goes out only after shown is rebuilt, so the list reads the new
        // count.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public SalesChance getItem(int position) {
        return shown.get(position);
    }

    @Override
    public void delete(int index) {
        // An index outside shown is ignored; otherwise the chance is removed by object through the
        // base delete.
        if (index >= 0 && index < shown.size()) {
            delete(shown.get(index));
        }
    }

    @Override
    public void update(int index, SalesChance object) {
        if (index >= 0 && index < shown.size() && data != null) {
            // The shown index is mapped back to a data index with indexOf, which uses equals and
            // takes the first match; with the example above, update(1, X) replaces data index 2.
            super.update(data.indexOf(shown.get(index)), object);
        }
    }

    private static class ViewHolder {
        TextView nameView;
        TextView customerView;
        TextView amountView;
        TextView stageView;
        TextView deadlineView;
        TextView principalView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_sales_chance_list, parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.customerView = convertView.findViewById(R.id.tv_customer);
            holder.amountView = convertView.findViewById(R.id.tv_amount);
            holder.stageView = convertView.findViewById(R.id.tv_stage);
            holder.deadlineView = convertView.findViewById(R.id.tv_deadline);
            holder.principalView = convertView.findViewById(R.id.tv_principal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SalesChance chance = getItem(position);
        holder.nameView.setText(chance.Name);
        holder.customerView.setText(chance.CustomerName);
        // The customer is hidden with GONE, so the row closes the gap.
        holder.customerView.setVisibility(hideCustomerName ? View.GONE : View.VISIBLE);
        holder.amountView.setText(TextViewUtils.formatAmount(chance.Amount) + "元");
        holder.principalView.setText(chance.PrincipalEmp == null ? "" : chance.PrincipalEmp.Name);
        if (performanceMode) {
            holder.stageView.setText("");
            // The stage label is cleared, and the deadline view holds UpdateTime instead of
            // DeadLine.
            holder.deadlineView.setText(chance.UpdateTime);
        } else {
            SalesStageEnum stage = SalesStageEnum.fromValue(chance.SalesStageType);
            // A stage value that SalesStageEnum doesn't map shows as an empty label.
            holder.stageView.setText(stage == null ? "" : stage.getLabel());
            holder.deadlineView.setText(chance.DeadLine);
        }
        return convertView;
    }
}
