/*
 * Shows a visit-plan completion report: a ring pie chart rendered in a bridged WebView and a
 * ranked employee list beneath it. Every reload goes through loadData, which builds a request from
 * the selected period, the optional employee and group filters and the sort direction, then posts
 * it. The callback either rebuilds chart and list through showRanking or, after a sort change,
 * only swaps the list data in the existing adapter. Period changes, pull-to-refresh and filter
 * updates clear isReplacing before reloading, while sort changes set it so the chart is left
 * untouched. The chart page loads the first time the fragment becomes visible, and tapping a
 * ranked row opens a per-employee detail screen.
 */
package com.ixlevel.checkin.fragment.report;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.report.PlanCompletionRateAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.RankSortType;
import com.ixlevel.checkin.entity.report.EmployeePlaneCompletionRate;
import com.ixlevel.checkin.entity.report.ReportGraphicsPieData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.vo.in.GetPatrolStorePlaneCompletionRateIn;
import com.ixlevel.checkin.vo.in.GetPatrolStorePlaneCompletionRateRv;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划完成率
 */
public class PlanCompletionRateFragment extends ReportBaseContentFragment {

    private BridgeWebView chartWebView;
    private boolean chartLoaded;
    private ListView listView;
    private TextView rankTitle;
    private TextView emptyText;

    private PlanCompletionRateAdapter adapter;

    /**
     * Period labels shown to the user; the selected label is also what
     * DateUtils.getPeriodRangeToToday receives to compute the request's begin and end dates, so
     * the strings must match what it recognises.
     */
    private String[] timeOptions = {"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};

    /**
     * Index into timeOptions; it drives the request dates, the chart title and the extra passed to
     * the detail screen, so it must stay within 0..6.
     */
    private int selectedTimePosition = 0;

    private SwipyRefreshLayout refreshLayout;
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only a top pull reloads; a bottom pull stops the indicator at once and reports that
            // nothing more is available.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                // Clearing isReplacing makes the response go through showRanking, so chart and
                // list are both redrawn.
                isReplacing = false;
                page = 0;
                loadData(selectedTimePosition);
            } else {
                refreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Page counter for list replacement; every path shown resets it to 0 before loading.
     */
    private int page;
    /**
     * When true, the next response updates only the adapter's list data; when false, showRanking
     * rebuilds chart, title and adapter.
     */
    private boolean isReplacing;

    /**
     * Null or empty means unfiltered, because loadData only copies non-empty lists into the
     * request.
     */
    private List<Integer> filterEmployeeIds;
    private List<Integer> filterGroupIds;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_plan_completion_rate;
    }

    @Override
    public void bindContentViews(View rootView) {
        chartWebView = (BridgeWebView) rootView.findViewById(R.id.ring_pie_graphics);
        listView = getListView();
        rankTitle = getRankTitleText();
        emptyText = getSortText();
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(refreshListener);
        chartWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The chart page calls the "showWindow" handler over the JS bridge; it answers with a
        // dialog explaining the metric and never calls the callback function.
        chartWebView.registerHandler("showWindow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("拜访计划完成率");
                dialog.setMessage("所选时间段内，计划内的已拜访门店/计划内的总门店数，直观的展示计划的完成情况");
                dialog.setPositiveButton("确定", null);
                dialog.show();
            }
        });
    }

    /**
     * Rows currently in the list; it is replaced by each response's ListData and read by the click
     * handler to find the tapped employee.
     */
    private List<EmployeePlaneCompletionRate> rankList;

    @Override
    public void loadInitialData() {
        loadData(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and the others are offset by one, so tapping list position
                // 3 opens rankList entry 2.
                if (position > 0) {
                    StatService.onEvent(CheckInApplication.getInstance(), "P013E020", "");
                    // 跳转到计划完成率详细页面
                    String name = PlanCompletionRateDetailFragment.class.getName();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FragmentContentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_NAME", name); // Fragment 页面的名字
                    intent.putExtra("employeeID", rankList.get(position - 1).getEmployeeID()); // 员工ID
                    intent.putExtra("employeeName", rankList.get(position - 1).getEmployeeName()); // 员工名字
                    // The detail screen receives the period index rather than dates, so it has to
                    // use the same timeOptions order.
                    intent.putExtra("selectTimePosition", selectedTimePosition); // 选择的时间的范围
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * timeIndex only controls the rank title in showRanking; the request dates are computed from
     * selectedTimePosition.
     */
    private void loadData(final int timeIndex) {
        // Posting the indicator change defers it to the view's message queue rather than setting
        // it during the current call.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        GetPatrolStorePlaneCompletionRateIn in = new GetPatrolStorePlaneCompletionRateIn();
        in.MenuID = 86;
        if (!CollectionUtils.isEmpty(filterEmployeeIds)) {
            in.setFilterEmployeeIDs(filterEmployeeIds);
        }
        if (!CollectionUtils.isEmpty(filterGroupIds)) {
            in.setFilterGroupIDs(filterGroupIds);
        }

        // isReverse() comes from the base fragment's sort toggle; true requests descending rank,
        // otherwise ascending, sent as the enum's ordinal.
        if (isReverse()) {
            in.setSortType(RankSortType.RankDesc.ordinal());
        } else {
            in.setSortType(RankSortType.RankAsc.ordinal());
        }
        // Element 0 of the returned array is the begin date and element 1 the end date.
        String[] dates = DateUtils.getPeriodRangeToToday(timeOptions[selectedTimePosition]);
        in.setBeginDate(dates[0]);
        in.setEndDate(dates[1]);

        ApiClient.getInstance().postFmcg("GetPatrolStorePlannedCompletionRate", in, new ResponseCallback<GetPatrolStorePlaneCompletionRateRv>(GetPatrolStorePlaneCompletionRateRv.class) {
            @Override
            public void onSuccess(GetPatrolStorePlaneCompletionRateRv rv) {
                // The indicator is stopped before the visibility check, so it clears even when the
                // result is discarded.
                refreshLayout.setRefreshing(false);
                // Results arriving while the fragment is not visible are dropped without touching
                // the views.
                if (isVisible()) {
                    if (isReplacing) {
                        // At page 0 a sort change replaces the whole list in the existing adapter
                        // and keeps rankList in step for the click handler.
                        if (page == 0) {
                            rankList = rv.ListData;
                            adapter.setData(rankList);
                        } else if (rv.ListData.size() == 0) {
                            page--;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else {
                            adapter.addData(rv.ListData);
                        }
                    } else {
                        showRanking(rv, timeIndex);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public String[] getPeriodNames() {
        return timeOptions;
    }

    @Override
    public void onPeriodChanged(int index) {
        isReplacing = false;
        page = 0;
        selectedTimePosition = index;
        setReverse(false);
        loadData(index);
    }

    @Override
    protected void onSortChanged(boolean isDescRank) {
        // The base class records the new direction first, so isReverse() in loadData already
        // reflects it.
        super.onSortChanged(isDescRank);

        // Only the ranking order changes, so the pie chart is kept and just the list data is
        // swapped.
        isReplacing = true;
        page = 0;
        loadData(selectedTimePosition);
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The chart HTML is loaded only the first time the fragment becomes visible; chartLoaded
        // is always false when this branch runs, so the toggle sets it to true.
        if (isVisibleToUser && !chartLoaded) {
            chartWebView.loadUrl("file:///android_asset/ChartRingPie.html");
            chartLoaded = !chartLoaded;
        }
    }


    /**
     * 从展示排行前更新筛选数据
     */
    public void refreshData(ArrayList<Integer> filterEmployeeIds, ArrayList<Integer> filterGroupIds) {
        // Filters are stored and the current period reloads in full; passing null or empty lists
        // removes that filter.
        this.filterEmployeeIds = filterEmployeeIds;
        this.filterGroupIds = filterGroupIds;
        page = 0;
        isReplacing = false;
        loadData(selectedTimePosition);
    }

    /**
     * Builds two pie slices, visited and unvisited stores, serialises them with Gson and sends the
     * JSON to the chart page over the bridge, then installs a new adapter on the ranking.
     */
    private void showRanking(GetPatrolStorePlaneCompletionRateRv rv, int timeIndex) {
        // 显示图表
        ReportGraphicsPieData data = new ReportGraphicsPieData();
        data.setText(timeOptions[selectedTimePosition] + "拜访计划完成率");
        data.setSeriesName("家");
        List<ReportGraphicsPieData.GraphicsPieData> pieData = new ArrayList<ReportGraphicsPieData.GraphicsPieData>();

        ReportGraphicsPieData.GraphicsPieData completedCount = data.createGraphicsPieData();
        completedCount.setName("已拜访门店");
        completedCount.setValue(rv.CompletedCount);
        pieData.add(completedCount);

        ReportGraphicsPieData.GraphicsPieData unCompletedCount = data.createGraphicsPieData();
        unCompletedCount.setName("未拜访门店");
        unCompletedCount.setValue(rv.UnCompletedCount);
        pieData.add(unCompletedCount);

        data.setSeriesData(pieData);
        data.setShowToolbox(true);
        data.setAlertContent("拜访计划完成率");
        // Chart animation is turned off on devices older than Lollipop and on for newer ones.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            data.setShowAnimation(false);
        } else {
            data.setShowAnimation(true);
        }

        Gson gson = new Gson();
        String dataS = gson.toJson(data);
        chartWebView.send(dataS);

        rankTitle.setText(timeOptions[timeIndex] + "计划完成率排行");// 设置排行的title

        // A fresh adapter is created here, and the sort-change branch in loadData reuses it, so
        // this must have run at least once before a sort change.
        rankList = rv.ListData;
        adapter = new PlanCompletionRateAdapter(getActivity(), rankList);
        listView.setAdapter(adapter);
    }
}
