/*
 * Lists sales chances, one row per chance with its name, customer, amount, stage label, closing
 * date and person in charge. Each row is bound through a ViewHolder stored in the row's tag, and
 * every field is rewritten on each bind so recycled rows show no leftover values.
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

/**
 * 销售机会列表：机会名、客户、金额、销售阶段、结单日期、负责人
 */
public class ChanceListAdapter extends BaseListAdapter<SalesChance> {

    public ChanceListAdapter(Context context) {
        super(context);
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
            // Storing the holder on the tag lets a recycled row skip the six findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SalesChance chance = getItem(position);
        holder.nameView.setText(chance.Name);
        holder.customerView.setText(chance.CustomerName);
        // The amount is formatted by TextViewUtils.formatAmount and suffixed with the currency
        // character 元.
        holder.amountView.setText(TextViewUtils.formatAmount(chance.Amount) + "元");
        // The numeric stage is mapped to its label; a value with no enum entry shows blank.
        SalesStageEnum stage = SalesStageEnum.fromValue(chance.SalesStageType);
        holder.stageView.setText(stage == null ? "" : stage.getLabel());
        holder.deadlineView.setText(chance.DeadLine);
        // A chance with no person in charge shows an empty field, not a crash.
        holder.principalView.setText(chance.PrincipalEmp == null ? "" : chance.PrincipalEmp.Name);
        return convertView;
    }
}
