/*
 * Shows a boss summary report. On view creation it asks BossTablePresenter for table rows, and
 * showData fills the profit and capital sections with totals, ratio texts and bars. It also sends
 * three pie charts as JSON to local HTML pages in X5 web views. Pull-to-refresh reloads the data,
 * and a picked date range is first stored on the presenter and then reloaded. Rows are matched by
 * their trimmed Item label, and money is shown at the scale stored under "DitTotal".
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.BossOneReportChartData;
import com.ixlevel.checkin.entity.hh.BossTableInfo;
import com.ixlevel.checkin.entity.hh.SeriesData;
import com.ixlevel.checkin.net.ReportingJsonCodec;
import com.ixlevel.checkin.presenter.handheld.BossTablePresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.RoundedBarView;
import com.ixlevel.checkin.view.X5WebView;
import com.ixlevel.checkin.vo.in.GetBossTableRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * Boss报表
 */
public class BossOneReportFragment extends Fragment implements LoadView<GetBossTableRv> {
    private PickDateView datePicker;//日期控件
    private LinearLayout backLayout;//返回布局
    private RelativeLayout backBar;//返回主页面
    private SwipyRefreshLayout refreshLayout;
    private X5WebView salesPieWebView;
    private X5WebView receivablePieWebView;
    private X5WebView inventoryPieWebView;
    private TextView profitTotalText;
    private TextView expenseRateText;
    private TextView incomeRateText;
    private RoundedBarView expenseBar;
    private RoundedBarView incomeBar;
    private TextView capitalTotalText;
    private TextView cashRatioText;
    private TextView bankRatioText;
    private RoundedBarView cashBar;
    private RoundedBarView bankBar;

    /**
     * Created in initData and detached in onDestroyView; its beginDate and endDate fields hold the
     * date filter used by every load.
     */
    private BossTablePresenter presenter;
    /**
     * Decimal places for money amounts, read from MMKV key "DitTotal"; percentages always use a
     * fixed two places instead.
     */
    private int decimalDigits;

    public BossOneReportFragment() {
    }

    /**
     * Stores showBack in the arguments; initData reads it to show or hide the back bar, and a
     * missing key counts as false.
     */
    public static BossOneReportFragment newInstance(Boolean showBack) {
        BossOneReportFragment fragment = new BossOneReportFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.hh_fragment_boss_one_report, container, false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first because initData and initEvent both use the bound views, for
        // example initData sets backBar visibility.
        bindViews(view);

        initData();
        initEvent();
    }

    private void bindViews(View view) {
        datePicker = view.findViewById(R.id.hh_date_picker);
        backLayout = view.findViewById(R.id.bar_back);
        backBar = view.findViewById(R.id.bar_view);
        refreshLayout = view.findViewById(R.id.sr_boss1);

        salesPieWebView = view.findViewById(R.id.hh_web_pie_sale);
        receivablePieWebView = view.findViewById(R.id.hh_web_pie_bf);
        inventoryPieWebView = view.findViewById(R.id.hh_web_pie_stock);

        profitTotalText = view.findViewById(R.id.hh_boss1_profit_total);
        expenseRateText = view.findViewById(R.id.hh_boss1_expense);
        incomeRateText = view.findViewById(R.id.hh_boss1_income);
        expenseBar = view.findViewById(R.id.hh_boss1_left);
        incomeBar = view.findViewById(R.id.hh_boss1_right);

        capitalTotalText = view.findViewById(R.id.hh_boss1_capital_total);
        cashRatioText = view.findViewById(R.id.hh_boss1_cash);
        bankRatioText = view.findViewById(R.id.hh_boss1_bank);
        cashBar = view.findViewById(R.id.hh_boss1_left_2);
        bankBar = view.findViewById(R.id.hh_boss1_right_2);
    }

    private void initData() {

        if (getArguments() == null) {
            requireActivity().finish();
        }
        if (getArguments().getBoolean("showBack", false)) {
            backBar.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            backBar.setVisibility(View.GONE);
        }

        this.decimalDigits = MmkvUtils.getInt("DitTotal");
        presenter = new BossTablePresenter(this);
        // The first load uses whatever date range the new presenter holds by default.
        presenter.loadBossTable();
    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        backLayout.setOnClickListener(this::onBackClick);
        // The callback is given this fragment; onDatePicked is the public entry point for a picked
        // range.
        datePicker.setOnPickDate(new BossOneReportCallback(this));

        //初始化echart图标
        inventoryPieWebView.loadUrl("file:///android_asset/ChartSectorLegentPie.html");
        // The inventory chart uses the legend pie page, while sales and receivables share the ring
        // page; renderChart later calls EChartsData in whichever page is loaded here.
        salesPieWebView.loadUrl("file:///android_asset/ChartSectorRingPie.html");
        receivablePieWebView.loadUrl("file:///android_asset/ChartSectorRingPie.html");
    }

    /**
     * The swipe direction is ignored, so a pull either way reloads the same date range.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        presenter.loadBossTable();
    }

    private void onBackClick(View view) {
        requireActivity().finish();
    }

    /**
     * The range is set on the presenter before loadBossTable so the request uses it; returns null
     * as Kotlin Unit.
     */
    private Unit applyDateRange(String beginDate, String endDate) {
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.loadBossTable();
        return null;
    }


    @Override
    public void showData(GetBossTableRv data) {
        // When ListUtils.isEmpty reports no rows, every section keeps its previous values.
        if (!ListUtils.isEmpty(data.ListData)) {
            //刷新资金
            updateCapitalSection(data.ListData);
            //刷新利润
            updateProfitSection(data.ListData);

            //刷新图表
            renderChart(ReportingJsonCodec.toJson(buildInventoryChart(data.ListData, data.Authority)), inventoryPieWebView);
            // Each chart follows the same steps: build the chart object, serialize it with
            // ReportingJsonCodec, then push it into its web view. Authority is passed on as the
            // permission flag.
            renderChart(ReportingJsonCodec.toJson(buildSalesChart(data.ListData, data.Authority)), salesPieWebView);
            renderChart(ReportingJsonCodec.toJson(buildPurchaseChart(data.ListData, data.Authority)), receivablePieWebView);
        }
    }

    /**
     * 构建采购，进库总金额，应收余额，应付余额图表
     */
    private BossOneReportChartData buildPurchaseChart(List<BossTableInfo> tableInfos, boolean hasPermission) {
        // The palette lists four colours, but at most three labels below can match. The title is
        // an empty string.
        BossOneReportChartData chartData = new BossOneReportChartData(
                new ArrayList<>(),
                Arrays.asList("#F3743C", "#F7B651", "#4A87EC", "#3E7CF8"),
                hasPermission,
                ""
        );

        //construct chart data
        for (BossTableInfo tableInfo :
                tableInfos) {
            String item = tableInfo.Item.trim();
            // Labels are matched with their numbering prefix, and substring(2) drops the first two
            // characters, so "三.进货总金额" becomes "进货总金额" in the chart.
            if ("三.进货总金额".equals(item) || "四.本期应收余额".equals(item) || "五.本期应付余额".equals(item)) {
                SeriesData seriesData = new SeriesData(
                        item.substring(2),
                        NumberFormatUtils.formatScale(tableInfo.Total,
                                decimalDigits));
                // Series follow the row order of the list, not the order of the labels tested.
                chartData.getSeriesData().add(seriesData);
            }
        }

        return chartData;
    }

    /**
     * 构建销售毛利，销售金额，销售成本，销售运费，优惠图表
     */
    private BossOneReportChartData buildSalesChart(List<BossTableInfo> tableInfos, boolean hasPermission) {
        //获取销售毛利
        double title = 0;
        // The first row labelled "一.销售毛利" supplies the title amount, and the loop stops there;
        // without such a row the title shows 0.
        for (BossTableInfo data :
                tableInfos) {
            if ("一.销售毛利".equals(data.Item.trim())) {
                title = data.Total;
                break;
            }
        }
        // Without permission, only the title amount becomes "***". The series below are still
        // added with their formatted totals, and the flag is handed to the chart object.
        BossOneReportChartData chartData = new BossOneReportChartData(
                new ArrayList<>(),
                Arrays.asList("#F3743C", "#F7B651", "#4A87EC", "#3E7CF8"),
                hasPermission,
                String.format("销售毛利：￥%s", hasPermission ? NumberFormatUtils.formatScale(title,
                        decimalDigits) : "***")
        );

        //construct chart data
        for (BossTableInfo tableInfo :
                tableInfos) {
            String item = tableInfo.Item.trim();
            // These four labels are matched without a numbering prefix, so they are used as series
            // names as they are.
            if ("销售金额".equals(item) || "销售成本".equals(item) || "销售运费".equals(item) || "优惠".equals(item)) {
                SeriesData seriesData = new SeriesData(
                        item,
                        NumberFormatUtils.formatScale(tableInfo.Total,
                                decimalDigits));
                chartData.getSeriesData().add(seriesData);
            }
        }


        return chartData;
    }

    /**
     * 构建库存总额，出库合计，入库合计图表
     */
    private BossOneReportChartData buildInventoryChart(List<BossTableInfo> tableInfos, boolean hasPermission) {
        //获取当前库存余额
        double title = 0;
        // The first row labelled "七.当前库存余额" gives the title amount; it stays 0 when that row is
        // missing.
        for (BossTableInfo bossTableInfo :
                tableInfos) {
            if ("七.当前库存余额".equals(bossTableInfo.Item.trim())) {
                title = bossTableInfo.Total;
                break;
            }
        }
        // Two colours match the two possible series, outbound total and inbound total.
        BossOneReportChartData chartData = new BossOneReportChartData(
                new ArrayList<>(),
                Arrays.asList("#F3743C", "#F7B651"),
                hasPermission,
                String.format("当前库存余额：￥%s", hasPermission ? NumberFormatUtils.formatScale(title, decimalDigits) : "***")
        );

        //construct chart data
        for (BossTableInfo tableInfo :
                tableInfos) {
            String item = tableInfo.Item.trim();
            if ("出库合计".equals(item) || "入库合计".equals(item)) {
                SeriesData seriesData = new SeriesData(
                        item,
                        NumberFormatUtils.formatScale(tableInfo.Total,
                                decimalDigits));
                chartData.getSeriesData().add(seriesData);
            }
        }


        return chartData;
    }

    /**
     * Wraps the JSON as the argument of a JavaScript call, e.g. EChartsData({...}), and evaluates
     * it in the page; the returned value is ignored.
     */
    private void renderChart(String jsonString, WebView webView) {

        String jsMethod = String.format(
                "EChartsData(%s)",
                jsonString
        );
        webView.evaluateJavascript(jsMethod, value -> {
        });
    }

    /**
     * 更新资金板块数据
     */
    private void updateCapitalSection(List<BossTableInfo> tableInfoList) {
        //总计
        double total = 0;
        // Cash and bank are stored as absolute values, so the ratios split magnitudes, while the
        // displayed total keeps its sign.
        double cashSum = 0;
        double bankSum = 0;

        // The loop never breaks, so if a label repeats, the last matching row wins.
        for (BossTableInfo tableInfo :
                tableInfoList) {
            String item = tableInfo.Item.trim();
            if ("六.本期资金总额".equals(item)) {
                total = tableInfo.Total;
            }
            if ("本期现金合计".equals(item)) {
                cashSum = Math.abs(tableInfo.Total);
            }
            if ("本期银行存款合计".equals(item)) {
                bankSum = Math.abs(tableInfo.Total);
            }
        }



        //校正数据
        double totalForChart = NumberFormatUtils.add2(cashSum, bankSum);
        double cash = NumberFormatUtils.divide3(cashSum, totalForChart);
        double bank = NumberFormatUtils.divide3(bankSum, totalForChart);

        //更新总额和比率
        capitalTotalText.setText(String.format("本期资金总额：￥%s", NumberFormatUtils.formatScale(total,
                decimalDigits)));
        // "%%" is the format escape for a literal percent sign, and the ratio is multiplied by 100
        // before formatting to two places.
        cashRatioText.setText(String.format("本期现金合计%s%%", NumberFormatUtils.formatScale(
                cash * 100,
                2
        )));
        bankRatioText.setText(String.format("本期银行存款合计%s%%", NumberFormatUtils.formatScale(
                bank * 100,
                2
        )));

        //更新比例条形图
        cashBar.setLightColor(Color.parseColor("#4A87EC"));
        // The bars take the fractional ratio, not the percentage, and invalidate forces a redraw
        // with the new value.
        cashBar.setPercentage(cash);
        cashBar.invalidate();
        bankBar.setLightColor(Color.parseColor("#F7B652"));
        bankBar.setPercentage(bank);
        bankBar.invalidate();
    }

    /**
     * 更新利润板块数据
     */
    private void updateProfitSection(List<BossTableInfo> tableInfoList) {
        //总计
        double total = 0;
        // Same scheme as the capital section: expense and income are taken as absolute values,
        // while the profit total keeps its sign.
        double expenseSum = 0;
        double incomeSum = 0;

        // No break, so the last row with a matching label is the one used.
        for (BossTableInfo tableInfo :
                tableInfoList) {
            String item = tableInfo.Item.trim();
            if ("二.本期利润总额".equals(item)) {
                total = tableInfo.Total;
            }
            if ("支出".equals(item)) {
                expenseSum = Math.abs(tableInfo.Total);
            }
            if ("收入".equals(item)) {
                incomeSum = Math.abs(tableInfo.Total);
            }
        }



        //校正数据
        double totalForChart = NumberFormatUtils.add2(expenseSum, incomeSum);
        double expense = NumberFormatUtils.divide3(expenseSum, totalForChart);
        double income = NumberFormatUtils.divide3(incomeSum, totalForChart);

        //更新总额和比率
        profitTotalText.setText(String.format("本期利润总额：￥%s", NumberFormatUtils.formatScale(total,
                decimalDigits)));
        expenseRateText.setText(String.format("本期总支出%s%%", NumberFormatUtils.formatScale(
                expense * 100,
                2
        )));
        incomeRateText.setText(String.format("本期总收入%s%%", NumberFormatUtils.formatScale(
                income * 100,
                2
        )));

        //更新比例条形图
        expenseBar.setLightColor(Color.parseColor("#4A87EC"));
        expenseBar.setPercentage(expense);
        expenseBar.invalidate();
        incomeBar.setLightColor(Color.parseColor("#F7B652"));
        incomeBar.setPercentage(income);
        incomeBar.invalidate();
    }

    @Override
    public void showError(String msg) {
        // Presenter errors are shown only as a short toast; the displayed data stays as it was.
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
     * Public entry point for a picked range: it forwards to applyDateRange and returns null as
     * Kotlin Unit.
     */
    public Unit onDatePicked(String beginDate, String endDate) {
        applyDateRange(beginDate, endDate);
        return null;
    }
}
