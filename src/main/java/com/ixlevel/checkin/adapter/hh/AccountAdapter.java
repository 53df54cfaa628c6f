/*
 * Holds a copy of the accounts. Every getView inflates a new row with an EditText holding the
 * account's Total and a watcher that parses each edit and reports it with the row view. The row's
 * tag holds its position, so the listener can find the Account. The amount is never written back
 * to the Account here; the listener receives it and decides what to do.
 */
package com.ixlevel.checkin.adapter.hh;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.hh.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算方式 of an ERP order, one row per account with the amount paid into it; an edited amount
 * is reported with the row view, whose tag is the row position.
 */
public class AccountAdapter extends BaseAdapter {

    public interface OnTotalChangeListener {
        void onTotalChanged(double total, View view);
    }

    /**
     * A copy, so later changes to the caller's list do not affect the rows.
     */
    private final List<Account> accounts = new ArrayList<>();
    /**
     * May be null; edits are then parsed and dropped.
     */
    private OnTotalChangeListener listener;

    /**
     * null clears all rows.
     */
    public void setData(List<Account> data) {
        accounts.clear();
        if (data != null) {
            accounts.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnTotalChangeListener(OnTotalChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Account getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // rows are built afresh so no watcher of an earlier row stays attached
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_adapter_hh_account, parent, false);
        // The listener reads this back, e.g. (Integer) view.getTag(), to find the edited account.
        view.setTag(position);
        Account account = accounts.get(position);
        ((TextView) view.findViewById(R.id.tv_account_name)).setText(account.AFullName);
        EditText totalEdit = (EditText) view.findViewById(R.id.et_account_total);
        // Zero shows as an empty field rather than "0.0"; 12.5 shows as "12.5".
        totalEdit.setText(account.Total == 0 ? "" : String.valueOf(account.Total));
        // The watcher is added after setText, so filling the field does not fire a callback.
        totalEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double total;
                try {
                    // An empty field gives 0, "12.5" gives 12.5, and unparsable text such as "."
                    // or "abc" also gives 0.
                    total = s.toString().trim().isEmpty() ? 0 : Double.parseDouble(s.toString().trim());
                } catch (NumberFormatException e) {
                    total = 0;
                }
                // The listener is read at edit time, so one set after the rows are built still
                // gets callbacks.
                if (listener != null) {
                    listener.onTotalChanged(total, view);
                }
            }
        });
        return view;
    }
}
