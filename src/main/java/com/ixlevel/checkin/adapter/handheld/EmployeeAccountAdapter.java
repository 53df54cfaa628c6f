/*
 * Lists EmployeeAccount records as cards showing VchTypeName, Number, Date, BFullName, ATypeName
 * and a Total formatted to the DitTotal decimal setting. Data is appended with addItems or
 * replaced with refresh, and each change redraws the whole list. Taps go to an ItemClickListener
 * with the bound position. Each bind also colours the number: red for rows whose RowFontColor is
 * "T", near-black for the rest.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.EmployeeAccount;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class EmployeeAccountAdapter extends RecyclerView.Adapter<EmployeeAccountAdapter.EmployeeAccountViewHolder> {
    private List<EmployeeAccount> items = new ArrayList<>();
    private ItemClickListener listener;

    /**
     * Appends into the held list. Once refresh has run, that is the caller's list, which therefore
     * grows too. Null is ignored.
     */
    public void addItems(List<EmployeeAccount> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list by reference; null leaves the rows unchanged.
     */
    public void refresh(List<EmployeeAccount> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns Object, so callers must cast the result to EmployeeAccount.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(EmployeeAccountViewHolder holder, int position) {
        EmployeeAccount item = items.get(position);
        holder.vchTypeView.setText(item.VchTypeName);

        // 颜色
        holder.numberView.setText(item.Number);
        // RowFontColor must be non-null because equals is called on it. Both branches set a
        // colour, so a recycled row never keeps the red from an earlier item; 0xff1a1a1a is an
        // opaque ARGB near-black.
        if (item.RowFontColor.equals("T")) {
            holder.numberView.setTextColor(Color.RED);
        } else
            holder.numberView.setTextColor(0xff1a1a1a);
        holder.dateView.setText(item.Date);
        holder.customerView.setText(item.BFullName);
        // Puts the label "收款账户:" before ATypeName; for example, an ATypeName of "Cash" shows as
        // "收款账户:Cash".
        holder.accountTypeView.setText(String.format("收款账户:%s", item.ATypeName));
        // 使用保留几位小数
        holder.amountView.setText(NumberFormatUtils.formatScale(item.Total, MmkvUtils.getInt("DitTotal")));
        // The handler is set only when a listener exists at bind time. It reports the position
        // captured in this bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> onItemClicked(holder, position, v));
        }
    }

    private void onItemClicked(EmployeeAccountViewHolder holder, int position, View v) {
        listener.onItemClick(holder.itemView, position);
    }

    @Override
    public EmployeeAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmployeeAccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employee_account, parent, false));
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class EmployeeAccountViewHolder extends RecyclerView.ViewHolder {
        private TextView vchTypeView;
        private TextView numberView;
        private TextView customerView;
        private TextView dateView;
        private ImageView iconView;
        private TextView accountTypeView;
        private TextView amountView;

        public EmployeeAccountViewHolder(View view) {
            super(view);
            vchTypeView = (TextView) view.findViewById(R.id.name);
            numberView = (TextView) view.findViewById(R.id.number);
            customerView = (TextView) view.findViewById(R.id.customer_name);
            dateView = (TextView) view.findViewById(R.id.date);
            iconView = (ImageView) view.findViewById(R.id.icon);
            accountTypeView = (TextView) view.findViewById(R.id.account_type);
            amountView = (TextView) view.findViewById(R.id.amount);
        }
    }
}
