/*
 * Shows one editable amount row per Account and writes each edit straight back into that account's
 * Total, so the list from getAccounts mirrors what has been typed. Each view holder owns one
 * AmountTextWatcher whose row position is reset on every bind; the watcher parses the text, stores
 * it in Total, then calls the AccountChangeListener. The voucher type given to the constructor
 * sets two rules: only the XSHHD type accepts a minus sign, and under TXCXZZ only one account may
 * carry a non-zero amount at a time.
 */
package com.ixlevel.checkin.adapter.handheld;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.view.DecimalDigitsInputFilter;
import com.ixlevel.checkin.view.InputFilterMinMax;

import java.util.ArrayList;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {
    /**
     * Voucher type id, compared with VChType2 ids by the minus-sign filter and by the watcher.
     */
    private int type;

    /**
     * Returns the live list, including any Totals the user has typed, not a copy.
     */
    public ArrayList<Account> getAccounts() {
        return accounts;
    }

    /**
     * Replaced as a whole by refresh; the watcher changes Total on these same objects.
     */
    private ArrayList<Account> accounts = new ArrayList<>();

    public AccountAdapter(int type) {
        this.type = type;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account, parent, false));
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        // 账户名称
        holder.nameView.setText(accounts.get(holder.getBindingAdapterPosition()).AFullName);
        // 金额
        holder.watcher.setPosition(holder.getBindingAdapterPosition());
        double total = accounts.get(holder.getBindingAdapterPosition()).Total;
        // A zero Total shows an empty field with hint "0". The empty text then parses to 0 in the
        // watcher, so Total stays 0.
        if (total != 0) {
            // 使用保留几位小数
            holder.amountEdit.setText(NumberFormatUtils.formatScale(total, MmkvUtils.getInt("DitTotal")));
        } else {
            holder.amountEdit.setText("");
            holder.amountEdit.setHint("0");
        }
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private EditText amountEdit;
        AmountTextWatcher watcher;

        public AccountViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            amountEdit = (EditText) itemView.findViewById(R.id.et_amount);
            // Filters are built once per holder, so a changed DitTotal setting only reaches newly
            // created rows. The range filter uses bounds of -10000001 and 10000001.
            amountEdit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(MmkvUtils.getInt("DitTotal")),
                    new InputFilterMinMax(-10000001.0, 10000001.0), new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (type != VChType2.XSHHD.id && source.toString().contains("-")) {
                        return "";
                    } else
                        return null;
                }
            }});
            // The watcher is kept on the holder so onBindViewHolder can point it at the row now
            // shown.
            amountEdit.addTextChangedListener(watcher = new AmountTextWatcher(amountEdit));

        }
    }

    private AccountChangeListener listener;

    public void setListener(AccountChangeListener listener) {
        this.listener = listener;
    }

    public interface AccountChangeListener {
        void onDataChanged();
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the caller's own list is adopted
     * and later edited in place by the watcher.
     */
    public void refresh(ArrayList<Account> accounts) {
        if (accounts != null) {
            this.accounts = accounts;
            notifyDataSetChanged();
        }
    }

    /**
     * One instance per holder; position names the row currently bound to that holder.
     */
    private class AmountTextWatcher implements TextWatcher {
        private int position;
        private EditText editText;

        public AmountTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 如果其他Total为空，则可以输入，否则清空当前的输入
            if (type == VChType2.TXCXZZ.id) {
                // Under TXCXZZ, typing into a row while any other row holds a non-zero Total
                // clears this field. It then returns before Total is written or the listener is
                // told.
                boolean needClear = false;
                for (int i = 0; i < accounts.size(); i++) {
                    // position是当前View正在输入的Position，如果其他地方有内容，需要清除
                    if (position != i && accounts.get(i).Total != 0) {
                        needClear = true;
                        break;
                    }
                }
                if (needClear) {
                    // The watcher is detached while clearing so setText("") does not re-enter
                    // afterTextChanged. It is reattached afterwards for further typing.
                    editText.removeTextChangedListener(this);
                    editText.setText("");
                    editText.setSelection(editText.getText().toString().length());
                    editText.addTextChangedListener(this);
                    return;
                }
            }
            String strAmount = s.toString();
            // Text that is not a number falls back to 0. For example, "" and "-" throw
            // NumberFormatException and store 0, while "12." parses to 12.0.
            double amount = 0;
            try {
                amount = Double.parseDouble(strAmount);
            } catch (NumberFormatException e) {
            }
            accounts.get(position).Total = amount;
            // Fired after every stored edit, so listeners can recompute totals from getAccounts.
            if (listener != null) {
                listener.onDataChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
