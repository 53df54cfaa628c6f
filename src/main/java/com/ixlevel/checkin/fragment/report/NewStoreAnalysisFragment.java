/*
 * Builds the new-store analysis report from one GetNewStoreAnalysis request per load. A pull-down
 * refresh, a period change or a filter change calls loadData, which sends the selected period's
 * date range plus any non-empty filter lists; showAnalysis then renders the response. For the
 * week, month and three-month periods it draws a per-day line chart in a bridged web view. For any
 * period it adds a pie-chart module to the list adapter for each non-empty breakdown: store scale,
 * group, top-level zone and custom radio fields. The selected period and the filter lists live in
 * fields that loadData reads on each call.
 */
package com.ixlevel.checkin.fragment.report;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.report.AnalysisAdapter;
import com.ixlevel.checkin.entity.report.AnalysisBaseData;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.ReportGraphicsData;
import com.ixlevel.checkin.entity.report.ReportListModule;
import com.ixlevel.checkin.entity.report.StoreZoneTree;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.vo.in.GetNewStoreAnalysisRv;
import com.ixlevel.checkin.vo.in.GetStoreCountAnalysisIn;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 门店报表- 门店新增分析
 */
public class NewStoreAnalysisFragment extends ReportBaseContentFragment {
    private LinearLayout.LayoutParams mFilterParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private ListView listView;
    private RelativeLayout emptyLayout;
    private AnalysisAdapter adapter;
    private BridgeWebView webView;
    private LinearLayout chartLayout;
    /**
     * Period labels indexed by timePosition. The label text itself is passed to
     * DateUtils.getPeriodRangeToToday to get the request dates, and indices 0 and 1 (today,
     * yesterday) get no trend chart.
     */
    private String[] timeOptions = new String[]{"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
    /**
     * Index into timeOptions of the selected period. It starts at 0 and only onPeriodChanged
     * changes it.
     */
    private int timePosition = 0;
    /**
     * Set after the line-chart page is first loaded into the web view, so later results are only
     * sent to that page instead of reloading it.
     */
    private boolean chartLoaded = false;
    /**
     * Filter id lists supplied by setFilters; a null or empty list is simply left out of the
     * request.
     */
    private ArrayList<Integer> storeCreatorIds;
    private ArrayList<Integer> storeScaleIds;
    private ArrayList<Integer> storeGroupIds;
    private ArrayList<Integer> storeZoneIds;
    private ArrayList<FilterCustomFieldItem> customFieldItems;
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only a pull from the top reloads; a bottom pull does nothing here because the
            // request carries no page number.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadData(timePosition);
            }
        }
    };
    private SwipyRefreshLayout refreshLayout;


    /**
     * The timePosition parameter is used only to choose the chart layout in showAnalysis; the
     * request date range is built from the field this.timePosition, so the two must agree, which
     * onPeriodChanged ensures by setting the field first.
     */
    private void loadData(final int timePosition) {
        // The spinner change is posted to the view's message queue rather than applied directly
        // inside loadData.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetStoreCountAnalysisIn in = new GetStoreCountAnalysisIn();
        in.MenuID = 86;
        // The range comes from the label text. For example, index 4 looks up 本月, and dateRange[0]
        // and dateRange[1] become the begin and end date strings.
        String[] dateRange = DateUtils.getPeriodRangeToToday(timeOptions[this.timePosition]);
        in.setBeginDate(dateRange[0]);
        in.setEndDate(dateRange[1]);
        if (!CollectionUtils.isEmpty(storeCreatorIds)) {
            in.setFilterStoreCreatorIDs(storeCreatorIds);
        }
        if (!CollectionUtils.isEmpty(storeGroupIds)) {
            in.setFilterStoreGroupIDs(storeGroupIds);
        }
        if (!CollectionUtils.isEmpty(storeScaleIds)) {
            in.setFilterStoreScaleIDs(storeScaleIds);
        }
        if (!CollectionUtils.isEmpty(storeZoneIds)) {
            in.setFilterStoreZoneIDs(storeZoneIds);
        }
        if (!CollectionUtils.isEmpty(customFieldItems)) {
            in.setFilterCustomFieldItems(customFieldItems);
        }
        ApiClient.getInstance().postFmcg("GetNewStoreAnalysis", in, new ResponseCallback<GetNewStoreAnalysisRv>(GetNewStoreAnalysisRv.class) {
            @Override
            public void onSuccess(GetNewStoreAnalysisRv rv) {
                // The spinner is stopped before the visibility check, so it also stops when the
                // result is then discarded.
                refreshLayout.setRefreshing(false);
                // A result that arrives after the fragment was hidden or removed is dropped, and
                // the views keep their previous content.
                if (!isVisible()) {
                    return;
                }
                // Passes the period index captured when the request was made, not the field's
                // current value.
                showAnalysis(rv, timePosition);
            }

            @Override
            public void onFailure(Throwable e, String content) {
                // The base callback handles the error first; only the spinner is stopped and the
                // current charts stay as they were.
                super.onFailure(e, content);
                refreshLayout.setRefreshing(false);
            }
        });


    }

    @Override
    public void loadInitialData() {
        // The first load uses the stored period, which is 0 (today) unless a period was already
        // chosen.
        loadData(this.timePosition);
    }

    /**
     * 定义页面布局
     */
    @Override
    public int getContentLayoutId() {
        setLayoutType(1);
        return R.layout.fragment_new_store_analysis;
    }

    @Override
    public String[] getPeriodNames() {
        return timeOptions;
    }

    @Override
    public void onPeriodChanged(int time) {
        this.timePosition = time;
        loadData(time);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化视图
     */
    @Override
    public void bindContentViews(View view) {
        // The refresh layout and list view come from the base fragment; the chart web view, chart
        // area and empty view come from this screen's layout.
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(this.refreshListener);
        listView = getListView();
        webView = (BridgeWebView) view.findViewById(R.id.chart_line_web);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        chartLayout = (LinearLayout) view.findViewById(R.id.ll_chart_report);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.ll_empty_report);
    }


    /**
     * 显示新增门店分析
     */
    private void showAnalysis(GetNewStoreAnalysisRv rv, int time) {


        // Today and yesterday cover a single day, so the trend chart area is hidden for indices 0
        // and 1 and shown for the rest.
        if (time == 0 || time == 1) {
            chartLayout.setVisibility(View.GONE);
        } else {
            chartLayout.setVisibility(View.VISIBLE);
        }

        if (!(time == 0 || time == 1)) {
            ReportGraphicsData data = new ReportGraphicsData();
            List<String> date = new ArrayList<>();//各时间段的日期
            // Each branch lists the days of the period in order. This week and this month end at
            // today; last week and last month run to their last day. An index above 6 leaves the
            // list empty and gives a chart with no points.
            if (time == 2) {
                date = DateUtils.getDatesBetween(DateUtils.getThisWeekStart(), DateUtils.getToday());
            } else if (time == 3) {
                date = DateUtils.getDatesBetween(DateUtils.getLastWeekStart(), DateUtils.getLastWeekEnd());
            } else if (time == 4) {
                date = DateUtils.getDatesBetween(DateUtils.getThisMonthStart(), DateUtils.getToday());
            } else if (time == 5) {
                date = DateUtils.getDatesBetween(DateUtils.getLastMonthStart(), DateUtils.getLastMonthEnd());
            } else if (time == 6) {
                date = DateUtils.getDatesBetween(DateUtils.getTwoMonthsAgoStart(), DateUtils.getToday());
            }
            //时间轴
            String[] xAxis = new String[date.size()];
            //数据
            double[] series = new double[date.size()];
            for (int i = 0; i < date.size(); i++) {
                // Week periods label each point with a weekday name and the other periods with the
                // day of the month, so last week yields seven weekday labels.
                if (time == 2 || time == 3) {
                    xAxis[i] = DateUtils.getChineseWeekday(date.get(i));
                } else {
                    xAxis[i] = DateUtils.getDayOfMonthString(date.get(i));
                }
                // Searches the response for the row whose normalized CreateDate equals this day;
                // the first match supplies the count. A day with no matching row, or an empty
                // NewStoreList, keeps 0. For example, rows only for the 2nd and 5th of last month
                // give a series that is zero on every other day.
                for (int j = 0; j < rv.NewStoreList.size(); j++) {
                    // Both sides go through normalizeDate before the comparison, so only their
                    // normalized forms have to match.
                    if (DateUtils.normalizeDate(
rv.NewStoreList.get(j).CreateDate).equals(DateUtils.normalizeDate(
date.get(i)))) {
                        series[i] = rv.NewStoreList.get(j).Count;
                        break;
                    } else {
                        series[i] = 0;
                    }
                }
            }
            data.setxAxisData(xAxis);
            data.setSeriesData(series);
            data.setSeriesName("家");
            data.setText(timeOptions[timePosition] + "门店新增走势曲线(单位:家)");
            // Animation is off below Android 5.0 (Lollipop) and on otherwise; the flag reaches the
            // chart page inside the JSON.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                data.setShowAnimation(false);
            } else {
                data.setShowAnimation(true);
            }

            // Gson uses ReportGraphicsData's field names as the JSON keys that are pushed through
            // the JS bridge.
            String json = new Gson().toJson(data);
            // The HTML page is loaded only for the first chart; each later result is just sent to
            // the page already loaded.
            if (!this.chartLoaded) {
                this.webView.loadUrl("file:///android_asset/ChartLine.html");
                this.chartLoaded = !this.chartLoaded;
            }
            this.webView.send(json);

        }

        // Modules are added in a fixed order: scale, group, zone, then each custom field. Each one
        // is added only when its source list is non-empty.
        List<ReportListModule> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(rv.StoreScacleList)) {
            ReportListModule module = new ReportListModule();
            module.setChartType("file:///android_asset/ChartSectorPie.html");
            module.setListData(rv.StoreScacleList);
            module.setShowList(false);
            module.setZoneType(false);

            module.setReportGraphicsData(ChartUtils.buildPieData(rv.StoreScacleList, timeOptions[timePosition] + "门店规模占比", "家", 0));
            list.add(module);
        }
        if (!CollectionUtils.isEmpty(rv.StoreGroupList)) {
            ReportListModule module = new ReportListModule();
            module.setChartType("file:///android_asset/ChartSectorPie.html");
            module.setListData(rv.StoreGroupList);
            module.setShowList(false);
            module.setZoneType(false);
            module.setReportGraphicsData(ChartUtils.buildPieData(rv.StoreGroupList, timeOptions[timePosition] + "门店分组占比", "家", 0));
            list.add(module);
        }
        if (!CollectionUtils.isEmpty(rv.StoreZoneList)) {

            ReportListModule module = new ReportListModule();
            List<AnalysisBaseData> listData = new ArrayList<>();
            // Finds the smallest Level in the zone list. When several items share it,
            // Collections.min keeps the first one found.
            StoreZoneTree tree = Collections.min(rv.StoreZoneList, new Comparator<StoreZoneTree>() {
                @Override
                public int compare(StoreZoneTree o1, StoreZoneTree o2) {
                    return o1.Level - o2.Level;
                }
            });

            // 只统计最高一级区域
            int level = tree.Level;
            for (int i = 0; i < rv.StoreZoneList.size(); i++) {
                StoreZoneTree item = rv.StoreZoneList.get(i);
                if (item.Level == level) {
                    AnalysisBaseData data = new AnalysisBaseData();
                    data.Count = item.StoreCount;
                    data.Name = item.Name;
                    data.StoreIDs = item.StoreIDs;
                    data.ID = item.ID;
                    listData.add(data);
                }
            }

            module.setChartType("file:///android_asset/ChartSectorPie.html");
            module.setListData(listData);
            module.setShowList(false);
            // Only the zone module is marked true; the full StoreZoneList is also passed to the
            // adapter below.
            module.setZoneType(true);

            module.setReportGraphicsData(ChartUtils.buildPieData(listData, timeOptions[timePosition] + "门店区域占比", "家", 0));


            list.add(module);
        }


        if (!CollectionUtils.isEmpty(rv.CustomFieldList)) {
            for (int i = 0; i < rv.CustomFieldList.size(); i++) {
                // A custom field is charted only when it has radio rows. Its RadioName follows the
                // period label in the chart title.
                if (!CollectionUtils.isEmpty(rv.CustomFieldList.get(i).StoreRadioList)) {
                    ReportListModule module = new ReportListModule();
                    module.setChartType("file:///android_asset/ChartSectorPie.html");
                    module.setListData(rv.CustomFieldList.get(i).StoreRadioList);
                    module.setShowList(false);
                    module.setZoneType(false);

                    module.setReportGraphicsData(ChartUtils.buildPieData(rv.CustomFieldList.get(i).StoreRadioList, timeOptions[timePosition] + rv.CustomFieldList.get(i).RadioName, "家", 0));

                    list.add(module);
                }
            }
        }

        // The fourth adapter argument is true only for today and yesterday, the two periods
        // without a trend chart.
        if (time != 0 && time != 1) {
            adapter = new AnalysisAdapter(list, rv.StoreZoneList, getActivity(), false, 0);
        } else {
            adapter = new AnalysisAdapter(list, rv.StoreZoneList, getActivity(), true, 0);
        }

        // Each response builds a new adapter rather than updating the previous one.
        listView.setAdapter(adapter);
        adapter.setTimePosition(timePosition);
        // With neither daily rows nor pie modules, the chart area and the empty view are made
        // visible, even for today or yesterday, and the web view is hidden.
        if (CollectionUtils.isEmpty(rv.NewStoreList) && CollectionUtils.isEmpty(list)) {
            chartLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            // Showing the web view again reverses a hide left by an earlier empty result.
            webView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 条件筛选
     */
    public void setFilters(ArrayList<Integer> storeCreatorIds, ArrayList<Integer> scacleIds, ArrayList<Integer> groupIds,
                           ArrayList<Integer> zoneIds, ArrayList<FilterCustomFieldItem> customFieldItems) {
        // The lists are stored as given, without copying, and the report reloads at once for the
        // current period. A null or empty list removes that filter.
        this.storeCreatorIds = storeCreatorIds;

        this.storeScaleIds = scacleIds;
        this.storeGroupIds = groupIds;
        this.storeZoneIds = zoneIds;
        this.customFieldItems = customFieldItems;
        loadData(timePosition);

    }


}
