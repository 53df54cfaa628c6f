/*
 * Shows the payment accounts passed in the arguments, keeps a running total of their amounts, and
 * returns the edited list to the calling activity. onViewCreated runs initView, initData and
 * initEvent in that order: views are bound first, then the adapter is built and filled, then
 * listeners are attached, which need the adapter to exist. The total is recomputed once on load
 * and again each time the adapter reports a change. Confirm rejects the selection when two or more
 * accounts have both a business code and a nonzero total; otherwise it hands every account back
 * under the "Account" key.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.AccountAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;

import java.util.ArrayList;

public class HHAccountSelectFragment extends BasestFragment {
    private TextView btnCancel;
    private TextView btnConfirm;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private TextView tvTotalAmount;
    private TextView tvTotalLabel;
    private RelativeLayout layoutRoot;
    private AccountAdapter adapter;
    private ArrayList<Account> accounts;
    private int vchType;

    /**
     * Sums Total over every account currently held by the adapter using add2, then formats it with
     * the scale stored under "DitTotal". For example, 10.5 and 2.25 at scale 2 show as ¥12.75.
     */
    private void updateTotal() {
        double total = 0;
        for (Account it : adapter.getAccounts()) {
            total = NumberFormatUtils.add2(total, it.Total);
        }
        tvTotalAmount.setText("¥" + NumberFormatUtils.formatScale(total, MmkvUtils.getInt("DitTotal")));
    }

    private void initView(View view) {
        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);

        btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        tvTotalLabel = (TextView) view.findViewById(R.id.tv_total_label);

        tvTotalAmount = (TextView) view.findViewById(R.id.tv_total_amount);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        layoutRoot = (RelativeLayout) view.findViewById(R.id.layout_root);

        // Lays the accounts out as a vertical list with a divider between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }


    private void initData() {
        // Both values come from the arguments; the "Account" list is the one the adapter edits and
        // the one sent back on confirm.
        vchType = getArguments().getInt("VChType");
        accounts = (ArrayList<Account>) getArguments().getSerializable("Account");
        // The label depends on the voucher type: one group gets the receipt-total text, another
        // the payment-total text, and TXCXZZ gets a payment text with a single-account note. Any
        // other type keeps the layout's default label.
        if (vchType == VChType2.XSDD.id || vchType == VChType2.XSD.id || vchType == VChType2.XSHHD.id || vchType == VChType2.JHTD.id) {
            tvTotalLabel.setText("收款总额");
        } else if (vchType == VChType2.JHDD.id || vchType == VChType2.JHD.id || vchType == VChType2.JHHHD.id || vchType == VChType2.XSTH.id || vchType == VChType2.YBFY.id) {
            tvTotalLabel.setText("付款总额");
        } else if (vchType == VChType2.TXCXZZ.id) {
            tvTotalLabel.setText("付款总额(只支持单账户收付款)");
        }
        // The adapter is filled before updateTotal runs, so the shown amount matches the accounts
        // before any edit.
        adapter = new AccountAdapter(vchType);
        recyclerView.setAdapter(adapter);
        adapter.refresh(accounts);
        updateTotal();
    }


    private void initEvent() {
        // Every change the adapter reports recomputes the total, so the amount stays in step with
        // the rows.
        adapter.setListener(new AccountAdapter.AccountChangeListener() {
            @Override
            public void onDataChanged() {
                updateTotal();
            }
        });
        btnCancel.setOnClickListener(this::onCancelClick);
        btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View v) {
        // Finishes without setting a result, so the caller receives nothing.
        getActivity().finish();
    }

    private void onConfirmClick(View v) {
        submitSelection();
    }

    private void submitSelection() {
        // Accounts are collected in adapter order. An early return on a conflict drops this list,
        // so nothing is sent back.
        ArrayList<Account> result = new ArrayList<>();
        String tmpBusinessCode = "";
        double tmpTotal = 0;
        for (Account it : adapter.getAccounts()) {
            result.add(it);
            // The reference is an account with a nonblank BusinessCode and a nonzero Total. The
            // check fires once such a reference exists.
            if (!StringUtils2.isBlank(tmpBusinessCode) && tmpTotal != 0
                    && !StringUtils2.isBlank(it.BusinessCode) && it.Total != 0) {
                ToastUtils2.showShortToast("只能填写1个支付通收款账户");
                return;
            }

            // The reference is taken from each account until one with a nonblank code and a
            // nonzero Total is found. After that it is never replaced.
            if (StringUtils2.isBlank(tmpBusinessCode) || tmpTotal == 0) {
                tmpBusinessCode = it.BusinessCode;
                tmpTotal = it.Total;
            }
        }

        // The result uses the same "Account" key as the incoming argument.
        Intent intent = new Intent();
        intent.putExtra("Account", result);
        setResult(intent);
        getActivity().finish();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Only inflates the layout; views are looked up later in onViewCreated.
        return inflater.inflate(R.layout.fragment_hh_account_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvent();
    }

}
