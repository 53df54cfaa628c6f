/*
 * Shows a business summary (income, spending, sales, balances, receivables, payables and stock)
 * for a date range and warehouse, and links to the detail report screens.
 * OperationSummaryPresenter holds the query filters beginDate, endDate and ktypeId. The date
 * picker and the warehouse picker write those fields and then call loadOperationSummary, and the
 * presenter answers through showData, showError and the loading callbacks. Pull-to-refresh reloads
 * with whatever filters are current. The bank, commodity, receivable and payable tiles each start
 * FragmentContentActivity, naming the fragment class to host.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.fragment.hh.product.HHCommodityLibFragment;
import com.ixlevel.checkin.mvp.BusinessOverviewContainer;
import com.ixlevel.checkin.presenter.handheld.OperationSummaryPresenter;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.vo.in.GetOperationSummaryRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import kotlin.Unit;

/**
 * 报表/经营总览
 */
public class HHBusinessOverviewFragment extends BasestFragment implements BusinessOverviewContainer<GetOperationSummaryRv> {

    // 录入收入
    private TextView inComeText;
    // 录入支出
    private TextView disburseText;

    // 销售成单
    private TextView saleCountText;
    // 销售数量
    private TextView saleQtyText;
    // 销售金额
    private TextView salePriceCountText;
    // 毛利润
    private TextView saleProfitText;
    // 账户余额
    private TextView accountBalanceText;
    // 待收
    private TextView arTotalText;
    // 待付
    private TextView apTotalText;
    // 应收
    private TextView yrTotalText;
    // 应付
    private TextView ypTotalText;
    // 库存数量
    private TextView stockQtyText;
    // 库存价值
    private TextView stockTotalText;
    // 日期选择组件
    private PickDateView datePicker;
    // 选择仓库
    private LinearLayout stockSelectLayout;
    // 现金银行
    private LinearLayout bankLayout;
    // 商品
    private LinearLayout commodityLayout;
    // 待收
    private LinearLayout receivableLayout;
    // 待付
    private LinearLayout payableLayout;
    // 仓库名称
    private TextView stockNameText;
    /**
     * A refresh reloads with the current filters whatever the pull direction; this screen has no
     * paging.
     */
    private SwipyRefreshLayout refreshLayout;

    /**
     * Created in initData and detached in onDestroyView; the date and warehouse handlers write its
     * beginDate, endDate and ktypeId fields before asking it to load.
     */
    private OperationSummaryPresenter presenter;
    /**
     * Number of decimal places for every figure in showData, counts and quantities included; it
     * stays 0 until initData reads the stored DitTotal setting.
     */
    private int decimalPlaces = 0;

    private void initViews(View rootView) {
        receivableLayout = (LinearLayout) rootView.findViewById(R.id.tv_dslayout);
        payableLayout = (LinearLayout) rootView.findViewById(R.id.tv_dfkayout);
        commodityLayout = (LinearLayout) rootView.findViewById(R.id.shoplayout);
        bankLayout = (LinearLayout) rootView.findViewById(R.id.bl_hh_bankreport);
        datePicker = (PickDateView) rootView.findViewById(R.id.ph_hh_report);
        stockSelectLayout = (LinearLayout) rootView.findViewById(R.id.ll_stock_select);
        stockNameText = (TextView) rootView.findViewById(R.id.text_stock_name);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        inComeText = (TextView) rootView.findViewById(R.id.tv_system_totay_income);
        disburseText = (TextView) rootView.findViewById(R.id.tv_system_totay_disburse);
        saleCountText = (TextView) rootView.findViewById(R.id.tv_billcount);
        saleQtyText = (TextView) rootView.findViewById(R.id.tv_salenumber);
        salePriceCountText = (TextView) rootView.findViewById(R.id.tv_system_totay_salesamount);
        saleProfitText = (TextView) rootView.findViewById(R.id.tv_system_totay_profit);
        accountBalanceText = (TextView) rootView.findViewById(R.id.tv_system_totay_myfinance);
        arTotalText = (TextView) rootView.findViewById(R.id.tv_system_totay_salebackmoney);
        apTotalText = (TextView) rootView.findViewById(R.id.tv_system_totay_billmoney);
        yrTotalText = (TextView) rootView.findViewById(R.id.tv_system_totay_customdebt);
        ypTotalText = (TextView) rootView.findViewById(R.id.tv_system_totay_providerdebt);
        stockTotalText = (TextView) rootView.findViewById(R.id.tv_system_totay_stockamount);
        stockQtyText = (TextView) rootView.findViewById(R.id.tv_system_totay_number);
    }

    public static HHBusinessOverviewFragment newInstance() {
        return new HHBusinessOverviewFragment();
    }

    private void onStockClick(View view) {
        openStockSelect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_businessoverview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        // Read before the presenter is created and asked to load, so showData already has the
        // stored scale.
        decimalPlaces = MmkvUtils.getInt("DitTotal");

        presenter = new OperationSummaryPresenter(this);
        // The first load runs with the presenter's own starting filters, since no date or
        // warehouse has been chosen yet.
        presenter.loadOperationSummary();
    }

    private void initEvent() {
        stockSelectLayout.setOnClickListener(this::onStockClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Picked ranges go to a BusinessOverviewRangeHandler wrapping this fragment; onDatePicked
        // at the end of the class is the public route into loadSummary.
        datePicker.setOnPickDate(new BusinessOverviewRangeHandler(this));
        bankLayout.setOnClickListener(this::onBankClick);
        commodityLayout.setOnClickListener(this::onCommodityClick);
        receivableLayout.setOnClickListener(this::onReceivableClick);
        payableLayout.setOnClickListener(this::onPayableClick);
    }

    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        presenter.loadOperationSummary();
    }

    /**
     * Stores the new range on the presenter and then starts a load; the warehouse chosen earlier
     * is left in place. Returns null as the Unit value the caller expects.
     */
    private Unit loadSummary(String beginDate, String endDate) {
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.loadOperationSummary();
        return null;
    }

    /**
     * Opens the bank report in a FragmentContentActivity, passing the hosted fragment's class name
     * together with a showBack extra set to true.
     */
    private void onBankClick(View view) {
        Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHBankFragment.class.getName());
        intent.putExtra("showBack", true);
        startActivity(intent);
    }

    private void onCommodityClick(View view) {
        Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
        // The commodity library uses its own constant as the key for the back flag instead of the
        // literal "showBack".
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHCommodityLibFragment.class.getName());
        intent.putExtra(HHCommodityLibFragment.SHOW_BACK_ARG, true);
        startActivity(intent);
    }

    /**
     * The receivable and payable tiles start the same fragment with the same extras, so both lead
     * to one screen.
     */
    private void onReceivableClick(View view) {
        Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", ReceivableAndPayableFragment.class.getName());
        intent.putExtra("showBack", true);
        startActivity(intent);
    }

    private void onPayableClick(View view) {
        Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", ReceivableAndPayableFragment.class.getName());
        intent.putExtra("showBack", true);
        startActivity(intent);
    }

    /**
     * 打开仓库选择界面
     */
    private void openStockSelect() {
        // notChoiceParent false and IsStop 0 are passed to the warehouse picker; request code 1000
        // must match the case handled in onActivityResult.
        Bundle args = new Bundle();
        args.putBoolean("notChoiceParent", false);
        args.putInt("IsStop", 0);
        startFragmentForResult(args, HHStockSelectFragment.class, 1000);
    }

    @Override
    public void showError(String errorMessage) {
        ToastUtils2.showShortToast(errorMessage);
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent, the filters and the shown warehouse stay as they were.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 1000:
                // 获取选择的仓库ID和名称
                String stockId = data.getStringExtra("KTypeID");
                String stockName = data.getStringExtra("KTypeName");
                stockNameText.setText(stockName);
                // 重新查询数据
                presenter.ktypeId = stockId;
                presenter.loadOperationSummary();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showData(GetOperationSummaryRv data) {
        // Every figure uses the same decimalPlaces; with 2 places, for example, an InCome of
        // 1234.5 is shown with two decimals after the "￥" sign. Money fields get the "￥" prefix,
        // while SaleCount, SaleQty and StockQty do not.
        inComeText.setText("￥" + NumberFormatUtils.formatScale(data.InCome, decimalPlaces));
        disburseText.setText("￥" + NumberFormatUtils.formatScale(data.Disburse, decimalPlaces));
        saleCountText.setText(NumberFormatUtils.formatScale(data.SaleCount, decimalPlaces));
        saleQtyText.setText(NumberFormatUtils.formatScale(data.SaleQty, decimalPlaces));
        salePriceCountText.setText("￥" + NumberFormatUtils.formatScale(data.SalePriceCount, decimalPlaces));
        saleProfitText.setText("￥" + NumberFormatUtils.formatScale(data.SaleProfit, decimalPlaces));
        accountBalanceText.setText("￥" + NumberFormatUtils.formatScale(data.AccountBalance, decimalPlaces));
        arTotalText.setText("￥" + NumberFormatUtils.formatScale(data.ARTotal, decimalPlaces));
        apTotalText.setText("￥" + NumberFormatUtils.formatScale(data.APTotal, decimalPlaces));
        yrTotalText.setText("￥" + NumberFormatUtils.formatScale(data.YRTotal, decimalPlaces));
        ypTotalText.setText("￥" + NumberFormatUtils.formatScale(data.YPTotal, decimalPlaces));
        stockTotalText.setText("￥" + NumberFormatUtils.formatScale(data.StockTotal, decimalPlaces));
        stockQtyText.setText(NumberFormatUtils.formatScale(data.StockQty, decimalPlaces));
    }

    /**
     * Public entry for the date-range handler; it forwards both dates to loadSummary.
     */
    public Unit onDatePicked(String beginDate, String endDate) {
        return loadSummary(beginDate, endDate);
    }
}
