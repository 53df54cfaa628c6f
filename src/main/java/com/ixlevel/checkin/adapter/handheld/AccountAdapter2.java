/*
 * Adapts a fixed list of Account rows to a list widget, showing each account's AFullName and its
 * Total formatted to the decimal count stored under the DitTotal key.
 */
package com.ixlevel.checkin.adapter.handheld;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户适配器
 */

public class AccountAdapter2 extends BaseAdapter {

    private List<Account> accounts = new ArrayList<>();

    /**
     * Stores the given list as is, replacing the default empty list; it must be non-null because
     * getCount reads its size directly.
     */
    public AccountAdapter2(List<Account> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int i) {
        return accounts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AccountViewHolder viewHodler;
        if (view == null) {
            viewHodler = new AccountViewHolder();
            // Each new row view is built once here, then reused through the holder kept in its
            // tag.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_account_balance, null);
            viewHodler.nameView = (TextView) view.findViewById(R.id.tvPriceName);
            viewHodler.totalView = (TextView) view.findViewById(R.id.tvAccountTotal);
            view.setTag(viewHodler);
        } else {
            viewHodler = (AccountViewHolder) view.getTag();
        }
        viewHodler.nameView.setText(accounts.get(i).AFullName);
        // The decimal count is read on every bind, so a changed DitTotal setting shows on the next
        // redraw without recreating the adapter.
        viewHodler.totalView.setText(NumberFormatUtils.formatScale(accounts.get(i).Total, MmkvUtils.getInt("DitTotal")));
        return view;
    }

    static class AccountViewHolder {
        TextView nameView;  // 名称
        TextView totalView;
    }
}
