/*
 * Binds Cost records from the inherited list to cost_item rows that show employee name, approval
 * state, creation date and a locale-formatted amount. getView reuses the row holder kept in the
 * view's tag and maps the numeric State to a string resource.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.Cost;

import java.text.NumberFormat;

/**
 * 费用列表适配器
 */
public class CostAdapter extends BaseListAdapter<Cost> {

    public CostAdapter(Context context) {
        super(context);
    }

    private static class CostViewHolder {
        TextView employeeNameView;
        TextView stateView;
        TextView createDateView;
        TextView amountView;
    }

    /**
     * Formats with the default locale's grouping, keeps up to 20 fraction digits and drops a lone
     * leading zero. With a US-English locale, 1234.5 shows as 1,234.5 and 0.5 shows as .5.
     */
    private void setAmountText(TextView amountView, double amount) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(20);
        format.setMinimumIntegerDigits(0);
        String text = format.format(amount);
        amountView.setText(text);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CostViewHolder viewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.cost_item, null);
            viewHolder = new CostViewHolder();
            viewHolder.employeeNameView = convertView.findViewById(R.id.employeeName);
            viewHolder.stateView = convertView.findViewById(R.id.state);
            viewHolder.createDateView = convertView.findViewById(R.id.createDate);
            viewHolder.amountView = convertView.findViewById(R.id.amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CostViewHolder) convertView.getTag();
        }

        Cost item = getItem(position);

        // States 0 to 3 map to the four string resources; any other value writes nothing, so the
        // view keeps the text it already had.
        switch (item.State) {
            case 0:
                viewHolder.stateView.setText(R.string.sign);
                break;
            case 1:
                viewHolder.stateView.setText(R.string.approve);
                break;
            case 2:
                viewHolder.stateView.setText(R.string.unapprove);
                break;
            case 3:
                viewHolder.stateView.setText(R.string.cancelState);
                break;
        }

        setAmountText(viewHolder.amountView, item.Amount);
        viewHolder.createDateView.setText(item.CreateDate);
        // Employee must be set on each Cost, because its Name is read without a null check.
        viewHolder.employeeNameView.setText(item.Employee.Name);

        return convertView;
    }

}
