/*
 * RecyclerView adapter for cash and bank bill rows. Each row shows the bill number, the total
 * formatted to the DitTotal decimal count, the counterpart name and an optional comment strip.
 * Rows arrive in pages through addItems or as a whole list through refresh. Taps go to an
 * ItemClickListener with the row view and its position.
 */
package com.ixlevel.checkin.adapter.handheld;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.entity.hh.CashBankBillEntity;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金银行单据适配器
 */

public class CashBankBillAdapter extends RecyclerView.Adapter<CashBankBillAdapter.CashBankBillViewHolder> {

    private List<CashBankBillEntity> bills = new ArrayList<>();
    private ItemClickListener itemClickListener;

    /**
     * Appends a page; a list that ListUtils.isEmpty reports as empty returns early with no redraw.
     */
    public void addItems(ArrayList<CashBankBillEntity> items) {
        if (ListUtils.isEmpty(items)) return;
        bills.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * An index outside the current list throws IndexOutOfBoundsException, as List.get does.
     */
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    @Override
    public void onBindViewHolder(CashBankBillViewHolder holder, int position) {
        CashBankBillEntity bill = bills.get(position);
        holder.numberView.setText(bill.Number);
        // RowFontColor "T" draws the number in red; any other value, including null, falls to the
        // other color because equals is called on the literal.
        if ("T".equals(bill.RowFontColor)) {
            holder.numberView.setTextColor(-65536); // 红色
        } else {
            // Both colors here and below are packed ARGB ints passed straight to setTextColor.
            holder.numberView.setTextColor(-15790321);
        }
        holder.totalView.setText(NumberFormatUtils.formatScale(bill.Total, MmkvUtils.getInt("DitTotal")));  // 设置总金额
        // 负数与正数使用不同颜色
        if (bill.Total < 0) {
            holder.totalView.setTextColor(-893601);
        } else {
            // Zero and positive totals land here; e.g. 0 uses this color, while -0.01 uses the one
            // above.
            holder.totalView.setTextColor(-13329879);
        }
        holder.customerView.setText(bill.VName);

        // 备注
        holder.commentView.setText(bill.Comment);
        // Hides the strip when the comment is blank, so rows without a comment collapse to their
        // other fields.
        if (!StringUtils2.isBlank(bill.Comment)) {
            holder.commentContainer.setVisibility(View.VISIBLE);
        } else {
            holder.commentContainer.setVisibility(View.GONE);
        }

        if (itemClickListener != null) {
            // The lambda captures the bound position, and the listener gets holder.itemView with
            // that index.
            holder.itemView.setOnClickListener(view -> handleItemClick(holder, position, view));
        }
    }

    private void handleItemClick(CashBankBillViewHolder holder, int position, View view) {
        itemClickListener.onItemClick(holder.itemView, position);
    }

    @Override
    public CashBankBillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CashBankBillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_bank_bill, parent, false));
    }

    /**
     * Uses the caller's list as is, so a later addItems appends into it; unlike addItems, it does
     * no empty check.
     */
    public void refresh(List<CashBankBillEntity> bills) {
        this.bills = bills;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    static class CashBankBillViewHolder extends RecyclerView.ViewHolder {
        private TextView numberView; // 单据号
        private TextView totalView;// 总金额
        private TextView customerView;
        private TextView commentView; // 备注
        private LinearLayout commentContainer;

        public CashBankBillViewHolder(View view) {
            super(view);
            numberView = (TextView) view.findViewById(R.id.cash_bill_number);
            totalView = (TextView) view.findViewById(R.id.cash_bill_total);
            customerView = (TextView) view.findViewById(R.id.cash_bill_customer);
            commentView = (TextView) view.findViewById(R.id.cash_bill_comment);
            // The comment strip is the LinearLayout with id layoutDiscountPrice, shown or hidden
            // in onBindViewHolder.
            commentContainer = (LinearLayout) view.findViewById(R.id.layoutDiscountPrice);
        }
    }
}
