/*
 * Loads a sales report for one selected period and the current filters, then shows the totals in
 * scaled units and three daily trend charts for amount, sales volume and order count. The base
 * class drives the flow: bindContentViews wires the views, then loadInitialData, a period change,
 * a pull from the top or applyFilter calls loadTrend. loadTrend posts the request, and on success
 * renderTrend fills the totals and builds one JSON chart config per series for the list adapter.
 * selectedPeriod and the filter lists are shared state that every request reads, so they must be
 * set before loadTrend runs.
 */
package com.ixlevel.checkin.fragment.report;

import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.report.ReportChartAdapter;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.ReportGraphicsData;
import com.ixlevel.checkin.entity.report.SalesTrendData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.vo.in.GetSalesReportIn;
import com.ixlevel.checkin.vo.in.SalesTrendRV;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SalesTrendFragment extends ReportBaseContentFragment {

    private TextView volumeUnitText;          // 销量单位
    private TextView orderCountUnitText;      // 订单数单位

    private TextView amountLabel;         // "订单金额"
    private TextView salesVolumeLabel;         // "销量"
    private TextView orderCountLabel;         // "订单数"

    private SwipyRefreshLayout refreshLayout;
    private CardView chartCard;

    private ListView chartList;
    private ReportChartAdapter chartAdapter;
    private TextView amountText;
    private TextView amountUnitText;
    private TextView salesVolumeText;
    private TextView orderCountText;

    // 筛选条件
    private ArrayList<Integer> filterEmployeeIds;
    /**
     * Each filter list is stored as passed to applyFilter, and it is sent only when ListUtils
     * reports it non-empty.
     */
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
     * The order here sets the meaning of every period index: 0 and 1 are single days, 2 and 3 are
     * weeks, 4 and 5 are months, and 6 is the last three months. renderTrend's branches rely on
     * this order.
     */
    private final String[] periodTitles = {"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
    /**
     * The default index 4 selects this month. It picks the request's date range and the titles
     * used on the labels.
     */
    private int selectedPeriod = 4;

    /**
     * 加载趋势数据
     */
    public void loadTrend(final int index) {

        // The request's date range comes from selectedPeriod, while index only drives rendering,
        // so callers pass selectedPeriod to keep them in step. The spinner is started through
        // post, so it runs on the layout's message queue rather than inline.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetSalesReportIn inObj = new GetSalesReportIn();
        inObj.MenuID = 88;
        String[] dateRange = DateUtils.getPeriodRangeToToday(periodTitles[selectedPeriod]);
        inObj.setBeginDate(dateRange[0]);
        inObj.setEndDate(dateRange[1]);
        if (!ListUtils.isEmpty(filterEmployeeIds)) {
            inObj.setFilterEmployeeIDs(filterEmployeeIds);
        }
        if (!ListUtils.isEmpty(filterGroupIds)) {
            inObj.setFilterGroupIDs(filterGroupIds);
        }
        if (!ListUtils.isEmpty(filterStoreGroupIds)) {
            inObj.setFilterStoreGroupIDs(filterStoreGroupIds);
        }
        if (!ListUtils.isEmpty(filterStoreScaleIds)) {
            inObj.setFilterStoreScaleIDs(filterStoreScaleIds);
        }
        if (!ListUtils.isEmpty(filterStoreZoneIds)) {
            inObj.setFilterStoreZoneIDs(filterStoreZoneIds);
        }
        if (!ListUtils.isEmpty(filterStoreIds)) {
            inObj.setFilterStoreIDs(filterStoreIds);
        }
        if (!ListUtils.isEmpty(filterProductIds)) {
            inObj.setFilterProductIDs(filterProductIds);
        }
        if (!ListUtils.isEmpty(filterProductGroupIds)) {
            inObj.setFilterProductGroupIDs(filterProductGroupIds);
        }
        if (!ListUtils.isEmpty(filterStoreCustomFields)) {
            inObj.setFilterStoreCustomFieldItems(filterStoreCustomFields);
        }
        if (!ListUtils.isEmpty(filterProductCustomFields)) {
            inObj.setFilterProductCustomFieldItems(filterProductCustomFields);
        }

        // On success the spinner stops first and renderTrend is skipped if the fragment is not
        // visible, so a late reply never touches hidden views. On failure the base callback runs
        // and then the spinner stops.
        ApiClient.getInstance().postFmcg("GetSaleTrend", inObj, new BaseResultCallback<SalesTrendRV>(SalesTrendRV.class) {
            @Override
            public void onSuccess(SalesTrendRV rv) {
                refreshLayout.setRefreshing(false);
                if (!isVisible()) {
                    return;
                }
                renderTrend(rv, index);
            }

            @Override
            public void onFailure(Throwable ex, String msg) {
                super.onFailure(ex, msg);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fills the totals, then rebuilds the chart list. It assumes bindContentViews has already set
     * every view field.
     */
    private void renderTrend(SalesTrendRV rv, int index) {
        // The thresholds are strict: above 100,000,000 the amount is divided by 1e8 with unit 亿,
        // above 10,000 it is divided by 1e4 with unit 万, and otherwise it is shown in 元. For
        // example, 250,000,000 becomes 2.5 before formatDecimal2, and exactly 10,000 stays in 元.
        if (rv.OrderAmontTotal > 100000000) {
            amountText.setText("¥" + GoodsFormatUtils.formatDecimal2(rv.OrderAmontTotal / 100000000.0));
            amountUnitText.setText("亿");
        } else if (rv.OrderAmontTotal > 10000) {
            amountText.setText("¥" + GoodsFormatUtils.formatDecimal2(rv.OrderAmontTotal / 10000.0));
            amountUnitText.setText("万");
        } else {
            amountText.setText("¥" + GoodsFormatUtils.formatDecimal2(rv.OrderAmontTotal));
            amountUnitText.setText("元");
        }
        amountLabel.setText(periodTitles[selectedPeriod] + "订单金额");

        // Only volumes above ten million are scaled, by dividing by 10,000,000 with the suffix 千万;
        // smaller volumes are shown as they come. volumeUnitText is never written here.
        if (rv.SalesVolumeTotal > 10000000) {
            salesVolumeText.setText(GoodsFormatUtils.formatDecimal2(rv.SalesVolumeTotal / 10000000) + "千万");
        } else {
            salesVolumeText.setText(rv.SalesVolumeTotal + "");
        }
        salesVolumeLabel.setText(periodTitles[selectedPeriod] + "销量");

        orderCountText.setText(rv.OrderTotal + "");
        orderCountUnitText.setText("笔");
        orderCountLabel.setText(periodTitles[selectedPeriod] + "订单数");

        // 趋势
        List<String> datas = new ArrayList<>();
        // Indexes 0 and 1 (today and yesterday) match no branch, so datas stays empty, every array
        // has length 0 and no chart points are built. Index 6 spans from the start of two months
        // ago to today.
        if (index == 2) {
            datas = DateUtils.getDatesBetween(DateUtils.getThisWeekStart(), DateUtils.getToday());
        } else if (index == 3) {
            datas = DateUtils.getDatesBetween(DateUtils.getLastWeekStart(), DateUtils.getLastWeekEnd());
        } else if (index == 4) {
            datas = DateUtils.getDatesBetween(DateUtils.getThisMonthStart(), DateUtils.getToday());
        } else if (index == 5) {
            datas = DateUtils.getDatesBetween(DateUtils.getLastMonthStart(), DateUtils.getLastMonthEnd());
        } else if (index == 6) {
            datas = DateUtils.getDatesBetween(DateUtils.getTwoMonthsAgoStart(), DateUtils.getToday());
        }

        // The arrays are sized to the axis, so each day has exactly one slot. Slots with no
        // matching server record keep Java's default of 0.
        String[] axisData = new String[datas.size()];
        double[] amountData = new double[datas.size()];
        double[] salesVolumeData = new double[datas.size()];
        double[] orderData = new double[datas.size()];
        // 记录到底是元还是折算单位后的金额
        int amountStandard = 0;

        // For each axis day, the code looks up the same date in each of the three trend lists.
        for (int i = 0; i < datas.size(); i++) {

            // 设置X轴日期标签
            if (index == 2 || index == 3) {
                // Week periods label the x axis with weekday names, and the month-based periods
                // use the day of the month.
                axisData[i] = DateUtils.getChineseWeekday(datas.get(i));
            } else {
                axisData[i] = DateUtils.getDayOfMonthString(datas.get(i));
            }

            // 填充金额
            if (!ListUtils.isEmpty(rv.AmountTrend)) {

                // The largest daily amount picks one divisor for the whole series, so every point
                // shares the unit shown in the chart title. It is recomputed on each pass over the
                // days, but it always gives the same result.
                SalesTrendData maxTrendData = Collections.max(rv.AmountTrend, new Comparator<SalesTrendData>() {
                    @Override
                    public int compare(SalesTrendData o1, SalesTrendData o2) {
                        return (int) (o1.Count - o2.Count);
                    }
                });

                // 获取数据里最大的一条，然后折算出单位(元/万/亿)
                if (maxTrendData.Count > 100000000) {
                    // For example, a largest day of 35,000 gives standard 1, so a day of 12,345 is
                    // passed to round2 as 1.2345. If AmountTrend is empty, the standard stays 0
                    // and the title says 元.
                    amountStandard = 2;
                } else if (maxTrendData.Count > 10000) {
                    amountStandard = 1;
                }

                // The scan stops at the first record whose normalized date matches, so if a date
                // appears twice the first record wins. The dates are normalized on both sides so
                // that different formats of the same day compare equal.
                for (int j = 0; j < rv.AmountTrend.size(); j++) {
                    if (DateUtils.normalizeDate(rv.AmountTrend.get(j).Date).equals(DateUtils.normalizeDate(datas.get(i)))) {
                        if (amountStandard == 2) {
                            amountData[i] = GoodsFormatUtils.round2(rv.AmountTrend.get(j).Count / 100000000.0);
                        } else if (amountStandard == 1) {
                            amountData[i] = GoodsFormatUtils.round2(rv.AmountTrend.get(j).Count / 10000.0);
                        } else {
                            amountData[i] = GoodsFormatUtils.round2(rv.AmountTrend.get(j).Count);
                        }
                        break;
                    } else {
                        // Mismatches write 0 until a match is found and overwrites the slot, so a
                        // day with no record ends at 0.
                        amountData[i] = 0;
                    }
                }
            }

            // 填充销量
            if (!ListUtils.isEmpty(rv.SalesVolumeTrend)) {
                // Volume and order counts use the same first-match lookup but are not scaled, only
                // passed through round2.
                for (int j = 0; j < rv.SalesVolumeTrend.size(); j++) {
                    if (DateUtils.normalizeDate(rv.SalesVolumeTrend.get(j).Date).equals(DateUtils.normalizeDate(datas.get(i)))) {
                        salesVolumeData[i] = GoodsFormatUtils.round2(rv.SalesVolumeTrend.get(j).Count);
                        break;
                    } else {
                        salesVolumeData[i] = 0;
                    }
                }
            }

            // 填充订单数
            if (!ListUtils.isEmpty(rv.OrderTrend)) {
                for (int j = 0; j < rv.OrderTrend.size(); j++) {
                    if (DateUtils.normalizeDate(rv.OrderTrend.get(j).Date).equals(DateUtils.normalizeDate(datas.get(i)))) {
                        orderData[i] = GoodsFormatUtils.round2(rv.OrderTrend.get(j).Count);
                        break;
                    } else {
                        orderData[i] = 0;
                    }
                }
            }
        }

        // dataValue, seriesName and chartTitleList are parallel lists: position 0 is amount, 1 is
        // volume and 2 is orders. The loop below reads them by the same i.
        List<String> dataList = new ArrayList<>();
        List<double[]> dataValue = new ArrayList<>();
        dataValue.add(amountData);
        dataValue.add(salesVolumeData);
        dataValue.add(orderData);
        String[] seriesName = {"金额", "销量", "订单数"};
        List<String> chartTitleList = new ArrayList<>();

        // The amount title takes its unit from amountStandard, the same value that scaled the
        // points.
        if (amountStandard == 2) {
            chartTitleList.add(periodTitles[index] + "订单金额趋势图(单位:亿)");
        } else if (amountStandard == 1) {
            chartTitleList.add(periodTitles[index] + "订单金额趋势图(单位:万)");
        } else {
            chartTitleList.add(periodTitles[index] + "订单金额趋势图(单位:元)");
        }
        chartTitleList.add(periodTitles[index] + "销量趋势图");
        chartTitleList.add(periodTitles[index] + "订单数趋势图(单位:笔)");

        // Each chart is serialized to a JSON string with Gson, and the adapter receives only these
        // strings.
        for (int i = 0; i < 3; i++) {
            // 生成图表数据
            ReportGraphicsData data = new ReportGraphicsData();
            data.setxAxisData(axisData);
            data.setSeriesData(dataValue.get(i));
            data.setSeriesName(seriesName[i]);
            data.setText(chartTitleList.get(i));
            // Animation is turned off below API 21 (Lollipop).
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                data.setShowAnimation(false);
            } else {
                data.setShowAnimation(true);
            }
            Gson gson = new Gson();
            String dataJson = gson.toJson(data);
            dataList.add(dataJson);
        }

        // A new adapter is built on every render. It is attached only for the multi-day periods;
        // for today and yesterday, the card with the totals is shown instead and the list adapter
        // is cleared.
        chartAdapter = new ReportChartAdapter(dataList, getActivity());
        // 今日、昨日时显示卡片并清空图表列表
        if (index == 0 || index == 1) {
            chartCard.setVisibility(View.VISIBLE);
            chartList.setAdapter(null);
        } else {
            chartCard.setVisibility(View.GONE);
            chartList.setAdapter(chartAdapter);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Only a pull from the top reloads; the other direction does nothing.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadTrend(selectedPeriod);
            }
        }
    };

    @Override
    public int getContentLayoutId() {
        setLayoutType(1);
        return R.layout.report_salestrend_layout;
    }

    @Override
    public String[] getPeriodNames() {
        // Returns the same array that selectedPeriod and the render index look up, so its order
        // decides what each period index means.
        return periodTitles;
    }

    @Override
    public void bindContentViews(View rootView) {
        amountText = (TextView) rootView.findViewById(R.id.amountTextView);
        amountUnitText = (TextView) rootView.findViewById(R.id.amountUnitTextView);
        amountLabel = (TextView) rootView.findViewById(R.id.amountTitleTextView);

        salesVolumeText = (TextView) rootView.findViewById(R.id.salesVolumeTextView);
        volumeUnitText = (TextView) rootView.findViewById(R.id.salesUnitTextView);
        salesVolumeLabel = (TextView) rootView.findViewById(R.id.salesTitleTextView);

        orderCountText = (TextView) rootView.findViewById(R.id.orderCountTextView);
        orderCountUnitText = (TextView) rootView.findViewById(R.id.orderCountUnitTextView);
        orderCountLabel = (TextView) rootView.findViewById(R.id.orderCountTitleTextView);

        chartCard = (CardView) rootView.findViewById(R.id.chartCardView);
        // The period label shows the default title before any data arrives.
        getPeriodText().setText(periodTitles[selectedPeriod]);

        // The refresh layout and list come from the base class. The listener must be set here,
        // because loadTrend uses refreshLayout as soon as the first load starts.
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(refreshListener);
        chartList = getListView();
        chartList.setFocusable(false);
    }

    @Override
    public void loadInitialData() {
        loadTrend(selectedPeriod);
    }

    @Override
    public void onPeriodChanged(int periodIndex) {
        // The index is stored before loading, because loadTrend builds the date range from the
        // field and not from its argument.
        this.selectedPeriod = periodIndex;
        loadTrend(this.selectedPeriod);
    }

    /**
     * The filters chosen on the sales report; the trend is loaded again with them.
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
        // All ten lists are replaced together, so a filter omitted by the caller is cleared, and
        // the trend then reloads for the current period.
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
        loadTrend(selectedPeriod);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
