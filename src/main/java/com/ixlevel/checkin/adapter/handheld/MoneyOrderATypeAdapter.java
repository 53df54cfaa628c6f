/*
 * Renders a list of MoneyOrderAType rows, each with AFullName, a Total formatted to the DitTotal
 * decimal setting, and Remarks. The type field of each entry switches the three captions between
 * two wordings, so one layout serves both kinds of row.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.MoneyOrderAType;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class MoneyOrderATypeAdapter extends RecyclerView.Adapter<MoneyOrderATypeAdapter.MoneyOrderATypeViewHolder> {
    /**
     * Supplied once through the constructor and never replaced. It must be non-null because
     * getItemCount calls size on it.
     */
    private List<MoneyOrderAType> items;

    public MoneyOrderATypeAdapter(ArrayList<MoneyOrderAType> items) {
        this.items = items;
    }

    @Override
    public MoneyOrderATypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoneyOrderATypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneyorder_atype, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MoneyOrderATypeViewHolder holder, int position) {
        //  使用保留几位小数
        int ditTotal = MmkvUtils.getInt("DitTotal");
        holder.nameView.setText(items.get(position).AFullName);
        holder.amountView.setText(NumberFormatUtils.formatScale(items.get(position).Total, ditTotal));
        holder.remarksView.setText(items.get(position).Remarks);
        // A type of 1 yields the captions "结算金额", "摘要" and "编号". Any other value, for example 0,
        // yields "金额", "备注" and "账户". All three captions are set in both branches, so a recycled
        // row never keeps captions from the other kind.
        if (items.get(position).type == 1) {
            holder.amountLabel.setText("结算金额");
            holder.remarksLabel.setText("摘要");
            holder.typeLabel.setText("编号");
        } else {
            holder.amountLabel.setText("金额");
            holder.remarksLabel.setText("备注");
            holder.typeLabel.setText("账户");
        }
    }

    /**
     * Static holder whose fields are looked up once per inflated row.
     */
    static class MoneyOrderATypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView typeLabel;
        TextView amountView;
        TextView amountLabel;
        TextView remarksView;
        TextView remarksLabel;

        public MoneyOrderATypeViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            typeLabel = view.findViewById(R.id.type_label);
            amountView = view.findViewById(R.id.amount);
            amountLabel = view.findViewById(R.id.amount_label);
            remarksView = view.findViewById(R.id.remarks);
            remarksLabel = view.findViewById(R.id.remarks_label);
        }
    }
}
