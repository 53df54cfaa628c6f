/*
 * Shows an employee sales ranking report for a chosen period: a bar chart of the top employees in
 * a WebView, a total and an average figure, and a paged ranking list that can show order amount or
 * sales volume. requestSalesData builds a GetEmployeeSales request from the period, sort
 * direction, page index and filters, then posts it. On success it either replaces the cached
 * salesData and redraws everything through renderSales, or, when loadingMore is set, appends the
 * page into the cached lists and refreshes only the list. Callers must set pageIndex and
 * loadingMore before each request, because the response handler reads them to choose its path.
 * Switching the metric redraws from the cached salesData without a new request, and tapping a row
 * opens an order list for that employee.
 */
package com.ixlevel.checkin.fragment.report;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.report.EmployeeSalesAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.RankSortType;
import com.ixlevel.checkin.entity.report.EmployeeSales;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.ReportGraphicsData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.vo.in.EmployeeSalesRV;
import com.ixlevel.checkin.vo.in.GetEmployeeSalesIn;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * 员工销售分析
 */
public class EmployeeSalesFragment extends ReportBaseContentFragment {
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_report_sales;
    }

    /**
     * Period labels, indexed by selectedTimeInterval; the label text is also what
     * DateUtils.getPeriodRangeToToday receives to compute the date range, and it prefixes every
     * title and label in renderSales.
     */
    private String[] intervalStrs = new String[]{"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
    /**
     * Index into intervalStrs, so 4 selects the fifth period by default; it is also passed to the
     * detail screen as selectTimePosition.
     */
    private int selectedTimeInterval = 4;
    /**
     * Selects which half of salesData is drawn and paged: 0 uses SalesAmountList, 1 uses
     * SalesVolumeList; it is set from the switch button position.
     */
    private int metricType = 0; // 0:金额 1:销量

    private TextView totalValueText;
    private TextView totalUnitText;
    private TextView totalLabelText;
    private TextView avgValueText;
    private TextView avgUnitText;
    private TextView avgLabelText;
    private BridgeWebView chartWebView;
    private RelativeLayout chartEmptyLayout;
    /**
     * Set once the chart page asset has been loaded, so later renders only send new JSON to the
     * existing page.
     */
    private boolean chartLoaded;
    private ListView listView;
    private TextView rankTitleText;
    private TextView rankSubtitleText;
    private SwipyRefreshLayout refreshLayout;
    private SwitchMultiButton switchButton;
    private EmployeeSalesAdapter listAdapter;

    // 分页
    private int pageIndex;
    // 是否在加载更多数据
    private boolean loadingMore;

    /**
     * Filter lists stay null until applyFilter sets them; a null or empty list is left out of the
     * request, so it means no filter on that field.
     */
    private ArrayList<Integer> filterEmployeeIds;
    private ArrayList<Integer> filterGroupIds;
    private ArrayList<Integer> filterStoreScaleIds;
    private ArrayList<Integer> filterStoreGroupIds;
    private ArrayList<Integer> filterStoreZoneIds;
    private ArrayList<Integer> filterStoreIds;
    private ArrayList<Integer> filterProductIds;
    private ArrayList<Integer> filterProductGroupIds;
    private ArrayList<FilterCustomFieldItem> filterStoreCustomFields;
    private ArrayList<FilterCustomFieldItem> filterProductCustomFields;

    /**
     * Rebuilt on every requestSalesData call; the detail screen receives whichever request was
     * built last.
     */
    private GetEmployeeSalesIn salesRequest;
    /**
     * Last full response; page loads append into its ListData lists in place, and metric switches
     * redraw from it.
     */
    private EmployeeSalesRV salesData;

    @Override
    public void bindContentViews(View view) {
        totalValueText = (TextView) view.findViewById(R.id.fr_total);
        totalUnitText = (TextView) view.findViewById(R.id.fr_total_unit);
        totalLabelText = (TextView) view.findViewById(R.id.fr_total_label);
        avgValueText = (TextView) view.findViewById(R.id.fr_avg);
        avgUnitText = (TextView) view.findViewById(R.id.fr_avg_unit);
        avgLabelText = (TextView) view.findViewById(R.id.fr_avg_label);
        chartWebView = (BridgeWebView) view.findViewById(R.id.fr_chart_web);
        chartEmptyLayout = (RelativeLayout) view.findViewById(R.id.chart_empty_layout);
        // The list, rank title, sort text, refresh layout, switch and period views come from the
        // base fragment, not from this layout.
        listView = getListView();
        rankTitleText = getRankTitleText();
        rankSubtitleText = getSortText();
        refreshLayout = getRefreshLayout();
        // 下拉刷新，加载更多
        refreshLayout.setOnRefreshListener(refreshListener);

        switchButton = getSwitchButton();
        switchButton.setVisibility(View.VISIBLE);
        // Tab positions follow this order, so position 0 is amount and 1 is volume, matching
        // metricType.
        switchButton.setText(Arrays.asList("金额", "销量"));
        TextView periodBtn = getPeriodText();
        periodBtn.setText(intervalStrs[selectedTimeInterval]);
        chartWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        switchButton.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                // No request is made: both metric lists were appended on every page load, so the
                // redraw keeps all loaded pages for the new metric too.
                metricType = position;
                if (salesData != null) {
                    renderSales(salesData, selectedTimeInterval);
                }
            }
        });
    }

    @Override
    public void loadInitialData() {
        // The first load uses the default period with pageIndex 0 and loadingMore false, so it
        // takes the full-render path.
        requestSalesData(selectedTimeInterval);
        // 详细界面的跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is treated as a header and adapter indices are shifted by one;
                // tapping position 3 opens the employee at adapter index 2.
                if (position > 0) {
                    // 统计埋点
                    StatService.onEvent(CheckInApplication.getInstance(), "P013E016", "");

                    Intent intent = new Intent();
                    String fragmentName = OrderListOfReportFragment.class.getName();
                    intent.setClass(getActivity(), FragmentContentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                    intent.putExtra("selectTimePosition", selectedTimeInterval);
                    intent.putExtra("empId", listAdapter.getItem(position - 1).EmployeeID);
                    intent.putExtra("empName", listAdapter.getItem(position - 1).EmployeeName);
                    // The request object goes along so the order list can reuse the same dates and
                    // filters.
                    intent.putExtra("getEmployeeSalesIn", salesRequest);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onPeriodChanged(int pos) {
        // A new period restarts paging and resets the sort to ascending, which makes the request
        // use RankAsc and take the full-render path.
        loadingMore = false;
        pageIndex = 0;
        selectedTimeInterval = pos;
        setReverse(false);
        requestSalesData(selectedTimeInterval);
    }

    @Override
    public String[] getPeriodNames() {
        return intervalStrs;
    }

    public void requestSalesData(final int position) {
        // The spinner is posted to the layout's queue instead of being set directly, so it takes
        // effect after pending layout work on the UI thread.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        salesRequest = new GetEmployeeSalesIn();
        salesRequest.MenuID = 88;
        // The enum ordinal is what gets sent, so reordering RankSortType constants would change
        // the request.
        if (isReverse()) {
            salesRequest.setSortType(RankSortType.RankDesc.ordinal());
        } else {
            salesRequest.setSortType(RankSortType.RankAsc.ordinal());
        }


        // Dates come from the field, not from the position parameter; position only feeds labels
        // in renderSales, and every caller here passes selectedTimeInterval, so the two agree.
        String[] dates = DateUtils.getPeriodRangeToToday(intervalStrs[selectedTimeInterval]);
        salesRequest.setBeginDate(dates[0]);
        salesRequest.setEndDate(dates[1]);
        // Pages start at 0; the refresh listener and the empty-page rollback below keep this index
        // in step with what has been loaded.
        salesRequest.Page = pageIndex;

        // 设置筛选条件
        if (!CollectionUtils.isEmpty(filterEmployeeIds)) salesRequest.setFilterEmployeeIDs(filterEmployeeIds);
        // Each filter is only set when it has entries, so an empty selection sends no constraint
        // for that field.
        if (!CollectionUtils.isEmpty(filterGroupIds)) salesRequest.setFilterGroupIDs(filterGroupIds);
        if (!CollectionUtils.isEmpty(filterStoreGroupIds)) salesRequest.setFilterStoreGroupIDs(filterStoreGroupIds);
        if (!CollectionUtils.isEmpty(filterStoreScaleIds)) salesRequest.setFilterStoreScaleIDs(filterStoreScaleIds);
        if (!CollectionUtils.isEmpty(filterStoreZoneIds)) salesRequest.setFilterStoreZoneIDs(filterStoreZoneIds);
        if (!CollectionUtils.isEmpty(filterStoreIds)) salesRequest.setFilterStoreIDs(filterStoreIds);
        if (!CollectionUtils.isEmpty(filterProductIds)) salesRequest.setFilterProductIDs(filterProductIds);
        if (!CollectionUtils.isEmpty(filterProductGroupIds)) salesRequest.setFilterProductGroupIDs(filterProductGroupIds);
        if (!CollectionUtils.isEmpty(filterStoreCustomFields)) salesRequest.setFilterStoreCustomFieldItems(filterStoreCustomFields);
        if (!CollectionUtils.isEmpty(filterProductCustomFields)) salesRequest.setFilterProductCustomFieldItems(filterProductCustomFields);

        ApiClient.getInstance().postFmcg("GetEmployeeSales", salesRequest,
 new ResponseCallback<EmployeeSalesRV>(EmployeeSalesRV.class) {
            @Override
            public void onSuccess(final EmployeeSalesRV rv) {
                // The spinner is stopped before the visibility check so it never keeps spinning on
                // a hidden fragment.
                refreshLayout.setRefreshing(false);// 停止刷新
                // A response that arrives while the fragment is not visible is dropped, leaving
                // salesData and the list unchanged.
                if (!isVisible()) return;
                // Append path, used by pull-up paging and by onSortChanged. It edits the lists
                // inside the cached salesData in place, so it depends on an earlier full load
                // having set salesData.
                if (loadingMore && salesData != null) { // 底部上拉加载更多数据
                    // Page 0 on this path comes from onSortChanged. Clearing first means the
                    // list is refilled instead of doubled, and the chart and totals are left as
                    // they were.
                    if (pageIndex == 0) { // 重新加载第一页时清空旧数据
                        salesData.SalesAmountList.ListData.clear();
                        salesData.SalesVolumeList.ListData.clear();
                    }
                    // 追加本页数据
                    if (rv.SalesAmountList.ListData != null && rv.SalesVolumeList.ListData != null) {
                        salesData.SalesAmountList.ListData.addAll(rv.SalesAmountList.ListData);
                        salesData.SalesVolumeList.ListData.addAll(rv.SalesVolumeList.ListData);
                    }


                    // Only the active metric's list decides whether the page was empty. If it was,
                    // pageIndex steps back so the next pull-up asks for the same page again; for
                    // example, an empty page 3 resets the index to 2, and the next pull-up
                    // requests 3 again.
                    if (metricType == 0) {
                        if (rv.SalesAmountList.ListData == null || rv.SalesAmountList.ListData.size() == 0) {
                            pageIndex--;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else {
                            // The adapter receives the whole accumulated list, not just the new
                            // page.
                            listAdapter.setData(salesData.SalesAmountList.ListData);
                        }
                    } else {
                        if (rv.SalesVolumeList.ListData == null || rv.SalesVolumeList.ListData.size() == 0) {
                            pageIndex--;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else {
                            listAdapter.setData(salesData.SalesVolumeList.ListData);
                        }
                    }
                } else {
                    // Full-load path: used for the first load, top refresh, period change and
                    // filter change, or whenever nothing is cached yet.
                    salesData = rv;
                    renderSales(salesData, position);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                refreshLayout.setRefreshing(false);// 停止刷新
                // A failed page load steps the index back so a retry asks for the same page; page
                // 0 is never decremented here.
                if (loadingMore && pageIndex > 0) {
                    pageIndex--;
                }
            }
        });
    }


    /**
     * A pull from the top reloads page 0 and redraws everything; a pull from the bottom advances
     * one page and takes the append path.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) { // 顶部下拉刷新
                loadingMore = false;
                pageIndex = 0;
                requestSalesData(selectedTimeInterval);
            } else {
                loadingMore = true;
                pageIndex++;
                requestSalesData(selectedTimeInterval);
            }
        }
    };


    /**
     * Draws one metric from rv: chart bars from Top10, a mark line at the average, total and
     * average figures, and a new list adapter over ListData. position only chooses the label
     * prefix.
     */
    private void renderSales(EmployeeSalesRV rv, int position) {
        ReportGraphicsData reportGraphicsData = new ReportGraphicsData();
        if (metricType == 0) {
            String[] xAxisData = new String[rv.SalesAmountList.Top10.size()];
            double[] seriesData = new double[rv.SalesAmountList.Top10.size()];
            int unit = 0; // 0:1元 1:1万 2:1亿
            // 查询最大的金额
            if (!CollectionUtils.isEmpty(rv.SalesAmountList.Top10)) {
                // The largest OrderAmount in Top10 decides one unit for every bar, so all bars
                // share a scale.
                EmployeeSales maxSalesAmount = Collections.max(rv.SalesAmountList.Top10, new Comparator<EmployeeSales>() {
                    @Override
                    public int compare(EmployeeSales o1, EmployeeSales o2) {
                        return (int) (o1.OrderAmount - o2.OrderAmount);
                    }
                });
                // Thresholds are strict: above 100,000,000 divides by 100,000,000, above 10,000
                // divides by 10,000. A maximum of 250,000 selects unit 1, so an employee with
                // 8,000 is plotted as 0.8 before rounding, while a maximum of exactly 10,000 stays
                // in plain units.
                if (maxSalesAmount.OrderAmount > 100000000) {
                    unit = 2; // 1亿
                } else if (maxSalesAmount.OrderAmount > 10000) {
                    unit = 1; // 1万
                }
            }

            for (int i = 0; i < rv.SalesAmountList.Top10.size(); i++) {
                xAxisData[i] = rv.SalesAmountList.Top10.get(i).EmployeeName;
                if (unit == 2) {
                    seriesData[i] = ChartUtils.roundValue(rv.SalesAmountList.Top10.get(i).OrderAmount / 100000000);
                } else if (unit == 1) {
                    seriesData[i] = ChartUtils.roundValue(rv.SalesAmountList.Top10.get(i).OrderAmount / 10000);
                } else {
                    seriesData[i] = ChartUtils.roundValue(rv.SalesAmountList.Top10.get(i).OrderAmount);
                }
            }

            reportGraphicsData.setxAxisData(xAxisData);
            reportGraphicsData.setSeriesData(seriesData);
            // The average line is scaled by the bar unit, not by its own size, so it stays on the
            // same axis as the bars.
            if (unit == 2) {
                reportGraphicsData.setMarkLineyAxis(ChartUtils.roundValue(rv.SalesAmountList.OrderAmountAvg / 100000000));
            } else if (unit == 1) {
                reportGraphicsData.setMarkLineyAxis(ChartUtils.roundValue(rv.SalesAmountList.OrderAmountAvg / 10000));
            } else {
                reportGraphicsData.setMarkLineyAxis(ChartUtils.roundValue(rv.SalesAmountList.OrderAmountAvg));
            }


            // The top-10 wording only appears when Top10 has at least ten entries, and the unit
            // suffix matches the bar scaling.
            String s1 = rv.SalesAmountList.Top10.size() >= 10 ? "前10" : "";
            String s2 = unit == 2 ? "亿" : unit == 1 ? "万" : "";
            reportGraphicsData.setText(intervalStrs[position] + "订单金额" + s1 + "排名(单位:" + s2 + "元)");
            reportGraphicsData.setSeriesName("金额");
            // Chart animation is turned off below Android 5.0 and on from 5.0 up.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // 5.0以下关闭动画
                reportGraphicsData.setShowAnimation(false);
            } else {
                reportGraphicsData.setShowAnimation(true);
            }


            final String data = new Gson().toJson(reportGraphicsData);
            // chartLoaded flips to true on the first render and is never reset, so the asset page
            // is loaded at most once.
            if (!chartLoaded) {
                chartWebView.loadUrl("file:///android_asset/ChartBar.html");
                chartLoaded = !chartLoaded;
            }
            chartWebView.send(data);

            // With no Top10 entries the JSON is still sent, but the chart is hidden and the empty
            // layout is shown instead.
            if (CollectionUtils.isEmpty(rv.SalesAmountList.Top10)) {
                chartEmptyLayout.setVisibility(View.VISIBLE);
                chartWebView.setVisibility(View.GONE);
            } else {
                chartEmptyLayout.setVisibility(View.GONE);
                chartWebView.setVisibility(View.VISIBLE);
            }

            // The total picks its own unit from its own size, independent of the chart unit; a
            // total of 52,000 passes 5.2 to formatValue and shows the ten-thousand unit.
            if (rv.SalesAmountList.OrderAmountTotal > 100000000) {
                totalValueText.setText(ChartUtils.formatValue(rv.SalesAmountList.OrderAmountTotal / 100000000) + "");
                totalUnitText.setText("亿");
            } else if (rv.SalesAmountList.OrderAmountTotal > 10000) {
                totalValueText.setText(ChartUtils.formatValue(rv.SalesAmountList.OrderAmountTotal / 10000) + "");
                totalUnitText.setText("万");
            } else {
                totalValueText.setText(ChartUtils.formatValue(rv.SalesAmountList.OrderAmountTotal) + "");
                totalUnitText.setText("元");
            }
            totalLabelText.setText(intervalStrs[position] + "订单金额");


            // The average also chooses its unit independently, so the total and the average can
            // show different units.
            if (rv.SalesAmountList.OrderAmountAvg > 100000000) {
                avgValueText.setText(ChartUtils.formatValue(rv.SalesAmountList.OrderAmountAvg / 100000000) + "");
                avgUnitText.setText("亿");
            } else if (rv.SalesAmountList.OrderAmountAvg > 10000) {
                avgValueText.setText(ChartUtils.formatValue(rv.SalesAmountList.OrderAmountAvg / 10000) + "");
                avgUnitText.setText("万");
            } else {
                avgValueText.setText(ChartUtils.formatValue(rv.SalesAmountList.OrderAmountAvg) + "");
                avgUnitText.setText("元");
            }
            avgLabelText.setText(intervalStrs[position] + "人均订单金额");

            rankTitleText.setText(intervalStrs[position] + "订单金额排行");

            // A new adapter with mode 0 replaces the old one each time; the append path later
            // calls setData on this instance.
            listAdapter = new EmployeeSalesAdapter(getActivity(), rv.SalesAmountList.ListData, 0);
            listView.setAdapter(listAdapter);

        } else {
            // Volume is plotted raw, with no unit scaling for the bars or the average line.
            String[] xAxisData = new String[rv.SalesVolumeList.Top10.size()];
            double[] seriesData = new double[rv.SalesVolumeList.Top10.size()];
            for (int i = 0; i < rv.SalesVolumeList.Top10.size(); i++) {
                xAxisData[i] = rv.SalesVolumeList.Top10.get(i).EmployeeName;
                seriesData[i] = rv.SalesVolumeList.Top10.get(i).SalesVolume;
            }
            reportGraphicsData.setxAxisData(xAxisData);
            reportGraphicsData.setSeriesData(seriesData);
            reportGraphicsData.setMarkLineyAxis(rv.SalesVolumeList.SalesVolumeAvg);
            // The top-10 wording is dropped when fewer than ten employees are in Top10.
            if (rv.SalesVolumeList.Top10.size() < 10) {
                reportGraphicsData.setText(intervalStrs[position] + "销量排名");
            } else {
                reportGraphicsData.setText(intervalStrs[position] + "销量前10排名");
            }

            reportGraphicsData.setSeriesName("销量");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // 5.0以下关闭动画
                reportGraphicsData.setShowAnimation(false);
            } else {
                reportGraphicsData.setShowAnimation(true);
            }


            final String data = new Gson().toJson(reportGraphicsData);
            if (!chartLoaded) {
                chartWebView.loadUrl("file:///android_asset/ChartBar.html");
                chartLoaded = !chartLoaded;
            }
            chartWebView.send(data);

            if (CollectionUtils.isEmpty(rv.SalesVolumeList.Top10)) {
                chartEmptyLayout.setVisibility(View.VISIBLE);
                chartWebView.setVisibility(View.GONE);
            } else {
                chartEmptyLayout.setVisibility(View.GONE);
                chartWebView.setVisibility(View.VISIBLE);
            }


            // The volume total is shown as its raw value, while the average goes through
            // formatValue.
            totalValueText.setText(rv.SalesVolumeList.SalesVolumeTotal + "");
            totalUnitText.setText("");
            totalLabelText.setText(intervalStrs[position] + "总销量");

            avgValueText.setText(ChartUtils.formatValue(rv.SalesVolumeList.SalesVolumeAvg) + "");
            avgUnitText.setText("");
            avgLabelText.setText(intervalStrs[position] + "人均销量");

            rankTitleText.setText(intervalStrs[position] + "销量排行");

            // Mode 1 tells the adapter to show volume rows.
            listAdapter = new EmployeeSalesAdapter(getActivity(), rv.SalesVolumeList.ListData, 1);
            listAdapter.notifyDataSetChanged();
            listView.setAdapter(listAdapter);
        }
    }

    /**
     * 设置筛选条件
     */
    public void applyFilter(ArrayList<Integer> filterEmployeeIds,
                           ArrayList<Integer> filterGroupIds,
                           ArrayList<Integer> filterStoreScaleIds,
                           ArrayList<Integer> filterStoreGroupIds,
                           ArrayList<Integer> filterStoreZoneIds,
                           ArrayList<Integer> filterStoreIds,
                           ArrayList<Integer> filterProductIds,
                           ArrayList<Integer> filterProductGroupIds,
                           ArrayList<FilterCustomFieldItem> filterStoreCustomFields,
                           ArrayList<FilterCustomFieldItem> filterProductCustomFields) {
        // The given lists are stored as passed in, with no copies made; passing null for a field
        // clears that filter on the next request.
        this.filterEmployeeIds = filterEmployeeIds;
        this.filterGroupIds = filterGroupIds;
        this.filterStoreScaleIds = filterStoreScaleIds;
        this.filterStoreGroupIds = filterStoreGroupIds;
        this.filterStoreZoneIds = filterStoreZoneIds;
        this.filterStoreIds = filterStoreIds;
        this.filterProductIds = filterProductIds;
        this.filterProductGroupIds = filterProductGroupIds;
        this.filterStoreCustomFields = filterStoreCustomFields;
        this.filterProductCustomFields = filterProductCustomFields;
        // Paging is reset so the filtered result starts at page 0 with a full redraw.
        pageIndex = 0;
        loadingMore = false;
        requestSalesData(selectedTimeInterval);
    }

    @Override
    protected void onSortChanged(boolean isVisible) {
        super.onSortChanged(isVisible);

        // loadingMore true with page 0 takes the append path, which clears both cached lists and
        // refills them with the first page in the new order. The chart and totals are left
        // untouched, which requires that a full load has already filled salesData.
        loadingMore = true;
        pageIndex = 0;
        requestSalesData(selectedTimeInterval);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
