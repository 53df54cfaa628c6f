/*
 * Shows one row per sales stage with the stage name, the number of chances and their summed
 * amount, taken from the SalesChanceAmountSum items held by the base list adapter. addSalesChance
 * folds a newly created chance into the row for its stage, or starts a new row when no row has
 * that stage. Rows therefore stay one per stage, provided the rows loaded at the start were
 * already one per stage. getView binds each row through a ViewHolder kept in the row's tag, so a
 * recycled row skips the view lookups.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.SalesStageEnum;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.SalesChanceAmountSum;
import com.ixlevel.checkin.utils.TextViewUtils;

import java.util.ArrayList;

/**
 * 按销售阶段汇总的销售机会：阶段名、机会数、金额合计
 */
public class AmountSumListAdapter extends BaseListAdapter<SalesChanceAmountSum> {

    public AmountSumListAdapter(Context context) {
        super(context);
    }

    /**
     * 新建的销售机会计入其阶段的汇总；还没有该阶段时新增一行
     */
    public void addSalesChance(SalesChance chance) {
        // A null chance leaves the sums untouched and triggers no refresh.
        if (chance == null) {
            return;
        }
        if (data != null) {
            for (SalesChanceAmountSum sum : data) {
                // Rows match by the numeric stage type, not by name. For example, a row with
                // AmountSum 100 and StageTypeCount 2 becomes 100 plus chance.Amount, with a count
                // of 3.
                if (sum.SalesStageType == chance.SalesStageType) {
                    sum.AmountSum += chance.Amount;
                    sum.StageTypeCount++;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        SalesChanceAmountSum sum = new SalesChanceAmountSum();
        sum.SalesStageType = chance.SalesStageType;
        // A stage value with no enum entry gives a blank stage name instead of failing.
        SalesStageEnum stage = SalesStageEnum.fromValue(chance.SalesStageType);
        sum.SalesStageTypeName = stage == null ? "" : stage.getLabel();
        sum.AmountSum = chance.Amount;
        sum.StageTypeCount = 1;
        // The new row goes to the base adapter's add wrapped in a one-element list.
        ArrayList<SalesChanceAmountSum> one = new ArrayList<>();
        one.add(sum);
        add(one);
    }

    private static class ViewHolder {
        TextView stageView;
        TextView countView;
        TextView amountView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_sales_chance_sum, parent, false);
            holder = new ViewHolder();
            holder.stageView = convertView.findViewById(R.id.tv_stage);
            holder.countView = convertView.findViewById(R.id.tv_count);
            holder.amountView = convertView.findViewById(R.id.tv_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SalesChanceAmountSum sum = getItem(position);
        holder.stageView.setText(sum.SalesStageTypeName);
        holder.countView.setText(context.getString(R.string.sales_chance_count, sum.StageTypeCount));
        holder.amountView.setText(TextViewUtils.formatAmount(sum.AmountSum) + "元");
        return convertView;
    }
}
