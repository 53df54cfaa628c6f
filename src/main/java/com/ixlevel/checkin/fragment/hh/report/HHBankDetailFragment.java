/*
 * Shows a paged list of cash and bank bills for one account type. initData reads AtypeID and the
 * picker's starting range, then asks CashBankBillPresenter for page 0. showData appends each page
 * to CashBankBillAdapter, updates the totals and the empty view, and uses HasNext to decide which
 * swipe directions are allowed. Pulling down reloads page 0, pulling up asks for the next page,
 * and a picked date range starts again at page 0. Tapping a bill opens its voucher through
 * startFragment.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.blankj.utilcode.util.SizeUtils;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.CashBankBillAdapter;
import com.ixlevel.checkin.callback2.CashBankBillView;
import com.ixlevel.checkin.entity.hh.CashBankBillEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.CashBankBillPresenter;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.vo.in.GetCashBankBillIn;
import com.ixlevel.checkin.vo.in.GetCashBankBillRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * 银行交易明细
 */
public class HHBankDetailFragment extends BasestFragment implements CashBankBillView<GetCashBankBillRv> {
    private RecyclerView recyclerView;
    private PickDateView datePicker;//日期控件
    private SwipyRefreshLayout refreshLayout;
    private LinearLayout backLayout;
    private LinearLayout emptyLayout;
    private TextView incomeTotalText;
    private TextView payTotalText;
    private TextView balanceTotalText;

    private CashBankBillAdapter adapter;
    private CashBankBillPresenter presenter;

    /**
     * Zero-based page sent as Page. It starts at 0, is reset by a top refresh or a date pick, and
     * is incremented by a bottom refresh.
     */
    private int pageIndex;
    private int decimalDigits;
    /**
     * Account type id from the "AtypeID" argument, sent unchanged with every query.
     */
    private String accountTypeId;
    private String beginDate;
    private String endDate;

    public HHBankDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_fragment_bank_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // initEvent runs before initData, so the adapter exists before the first load can reach
        // showData.
        initEvent();
        initData();
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.sr_pay_detail);
        recyclerView = view.findViewById(R.id.rv_pay_detail);
        datePicker = view.findViewById(R.id.hh_date_picker);
        backLayout = view.findViewById(R.id.bar_back);
        emptyLayout = view.findViewById(R.id.ll_pay_detail);
        incomeTotalText = view.findViewById(R.id.hh_bank_income);
        payTotalText = view.findViewById(R.id.hh_bank_pay);
        balanceTotalText = view.findViewById(R.id.hh_bank_balance);
    }

    private void initData() {
        if (getArguments() == null) {
            requireActivity().finish();
        }

        this.accountTypeId = getArguments().getString("AtypeID");
        this.decimalDigits = MmkvUtils.getInt("DitTotal");
        // The first query uses the picker's starting range until a new range is picked.
        this.beginDate = datePicker.getBeginDate();
        this.endDate = datePicker.getEndDate();

        presenter = new CashBankBillPresenter(this);
        presenter.loadBills(buildQuery());
    }

    private void initEvent() {
        // Starts hidden; only showData makes it visible, when a response leaves the list empty.
        emptyLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(this::onBackClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter = new CashBankBillAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10dp gap above every item except the first.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = SizeUtils.dp2px(10f);
                }
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CashBankBillEntity bill = (CashBankBillEntity) adapter.getItem(position);
                // VchCode is parsed with Integer.parseInt, so a code that is not an integer string
                // throws NumberFormatException.
                startFragment(bill.VchType, Integer.parseInt(bill.VchCode), true, false);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        datePicker.setOnPickDate(new BankDetailCallback(this));
    }

    private void onBackClick(View view) {
        requireActivity().finish();
    }

    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP reloads from the first page. Pulling from the bottom is only possible after showData
        // has set BOTH.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            this.pageIndex = 0;
        } else {
            pageIndex += 1;
        }
        presenter.loadBills(buildQuery());
    }

    /**
     * Takes the current field values each time, so callers set pageIndex and the dates before
     * calling it.
     */
    private GetCashBankBillIn buildQuery() {
        GetCashBankBillIn param = new GetCashBankBillIn();
        param.AtypeID = this.accountTypeId;
        param.BeginDate = this.beginDate;
        param.EndDate = this.endDate;
        param.Page = this.pageIndex;
        return param;
    }

    @Override
    public void showData(GetCashBankBillRv rsp) {
        // With HasNext, pulling up from the bottom is enabled for the next page; otherwise only
        // pulling down is allowed.
        if (rsp.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // Page 0 clears the list before adding, so a reload replaces the rows instead of appending
        // duplicates.
        if (pageIndex == 0) {
            adapter.refresh(new ArrayList<>());
        }
        // Checked before addItems. For example, an empty page 0 shows the empty view, but an empty
        // later page with rows already listed keeps it hidden.
        if (adapter.getItemCount() == 0 && rsp.ListData.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.addItems(rsp.ListData);

        // The totals are overwritten by each response, including each later page.
        incomeTotalText.setText(NumberFormatUtils.formatScale(
                rsp.InComeTotal,
                decimalDigits
        ));
        payTotalText.setText(NumberFormatUtils.formatScale(
                rsp.PayTotal,
                decimalDigits
        ));
        balanceTotalText.setText(NumberFormatUtils.formatScale(
                rsp.Total,
                decimalDigits
        ));
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * Resetting pageIndex to 0 makes showData clear the old rows before the new range is listed.
     */
    private Unit applyDateRange(String beginDate, String endDate) {
        this.pageIndex = 0;
        this.beginDate = beginDate;
        this.endDate = endDate;
        presenter.loadBills(buildQuery());
        return null;
    }

    /**
     * Public entry point for a picked range: it forwards to applyDateRange and returns null as
     * Kotlin Unit.
     */
    public Unit onDatePicked(String beginDate, String endDate) {
        applyDateRange(beginDate, endDate);
        return null;
    }
}
