/*
 * Shows mileage rankings for one chosen period as a top-10 bar chart in a web view, with totals,
 * per-person averages and a paged ranking list. Period picks, sort toggles, filter changes and
 * swipe gestures each reset or advance pageIndex and loadingMore, then call loadData. loadData
 * builds a GetMileageRankIn request from periodIndex, the sort flag and the filter ids. A
 * successful response either rebuilds the whole page through bindData or, when loadingMore is set
 * and an adapter exists, only replaces or appends list rows. The base class calls bindContentViews
 * before loadInitialData, so refreshLayout and every view exist before the first request.
 */
package com.ixlevel.checkin.fragment.report;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.report.EmployeeRankAdapter;
import com.ixlevel.checkin.enmu.RankSortType;
import com.ixlevel.checkin.entity.report.EmployeeMileageRank;
import com.ixlevel.checkin.entity.report.ReportGraphicsData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.vo.in.GetMileageRankIn;
import com.ixlevel.checkin.vo.in.GetMileageRankRv;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class MileageRankingDetailFragment extends ReportBaseContentFragment {

    /**
     * Period labels for the popup, indexed by period position; the label text itself, not the
     * index, is what DateUtils.getPeriodRangeToToday receives to compute the date range.
     */
    private String[] periodNames = {"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};

    /**
     * Currently selected period; it starts at 0, which matches the loadData(0) call in
     * loadInitialData.
     */
    private int periodIndex = 0;

    @Override
    public String[] getPeriodNames() {
        return periodNames;
    }

    // 过滤信息
    private List<Integer> filterEmployeeIds;                        //选择的人员id

    private List<Integer> groupFilterIds;                           //选择的部门id

    /**
     * Sorting keeps the current period and filters but restarts at page 0. loadingMore is set so
     * the success path swaps list rows through the existing adapter instead of redrawing the chart
     * and totals.
     */
    @Override
    protected void onSortChanged(boolean isReverse) {
        super.onSortChanged(isReverse);
        loadingMore = true;
        pageIndex = 0;
        loadData(periodIndex);
    }

    /**
     * When true, a successful response only updates the ranking list; when false it goes to
     * bindData and every view is rebuilt.
     */
    private boolean loadingMore;

    /**
     * Zero-based page sent as the request's Page; raised on a bottom swipe and stepped back when
     * that page comes back empty or fails.
     */
    private int pageIndex;

    /**
     * A new period redraws everything from page 0. setReverse(false) resets the sort flag and
     * label without calling onSortChanged, so only one request is sent.
     */
    @Override
    public void onPeriodChanged(int position) {
        loadingMore = false;
        pageIndex = 0;
        periodIndex = position;
        // 切换时重置反序控件
        setReverse(false);
        loadData(periodIndex);
    }

    // 筛选人员
    public void setFilters(ArrayList<Integer> employeeFilterIds, ArrayList<Integer> groupFilterIds) {
        this.filterEmployeeIds = employeeFilterIds;
        this.groupFilterIds = groupFilterIds;
        pageIndex = 0;
        loadingMore = false;
        loadData(periodIndex);
    }

    private SwipyRefreshLayout refreshLayout;


    /**
     * A top swipe reloads page 0 with a full rebind; a bottom swipe asks for the next page in
     * list-only mode, e.g. pageIndex 2 becomes 3.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadingMore = false;
                pageIndex = 0;
                loadData(periodIndex);
            } else {
                loadingMore = true;
                pageIndex++;
                loadData(periodIndex);
            }
        }

    };

    /**
     * position only picks the labels in bindData; the date range comes from periodIndex. The
     * spinner is switched on through a posted Runnable rather than directly.
     */
    public void loadData(final int position) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetMileageRankIn apiIn = new GetMileageRankIn();
        apiIn.MenuID = 83;
        // A reversed sort requests RankDesc and the default requests RankAsc; the enum's ordinal
        // is the value sent.
        if (isReverse()) {
            apiIn.setSortType(RankSortType.RankDesc.ordinal());
        } else {
            apiIn.setSortType(RankSortType.RankAsc.ordinal());
        }
        if (!ListUtils.isEmpty(filterEmployeeIds)) {
            apiIn.setFilterEmployeeIDs(filterEmployeeIds);
        }
        if (!ListUtils.isEmpty(groupFilterIds)) {
            apiIn.setFilterGroupIDs(groupFilterIds);
        }
        // beginEnd[0] and beginEnd[1] become the request's begin and end dates.
        String[] beginEnd = DateUtils.getPeriodRangeToToday(periodNames[this.periodIndex]);
        apiIn.setBeginDate(beginEnd[0]);
        apiIn.setEndDate(beginEnd[1]);
        apiIn.Page = pageIndex;
        ApiClient.getInstance().postGps("GetMileageRank", apiIn,
                new BaseResultCallback<GetMileageRankRv>(GetMileageRankRv.class) {
                    @Override
                    public void onSuccess(GetMileageRankRv apiRv) {
                        refreshLayout.setRefreshing(false);
                        // Results that arrive while the fragment is not visible are dropped,
                        // though the spinner above is still stopped.
                        if (isVisible()) {
                            // rankAdapter stays null until bindData has run once, so a list-only
                            // response before then falls back to a full bind.
                            if (loadingMore && rankAdapter != null) {
                                if (pageIndex == 0) {
                                    rankList = apiRv.ListData;
                                    rankAdapter.setItems(rankList);
                                } else {
                                    // An empty further page means no more data. pageIndex is
                                    // stepped back so the next bottom swipe requests the same page
                                    // again, and a short toast tells the user.
                                    if (apiRv.ListData.size() == 0) {
                                        pageIndex--;
                                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    } else {
                                        rankAdapter.addItems(apiRv.ListData);
                                    }
                                }
                            } else {
                                bindData(apiRv, position);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        refreshLayout.setRefreshing(false);
                        // Undoes the page advance from a failed bottom swipe so a retry requests
                        // the same page; page 0 is never stepped back.
                        if (loadingMore && pageIndex > 0) {
                            pageIndex--;
                        }
                    }
                });
    }

    /**
     * Fills the chart, totals and list from one response. Distances are divided by 1000 before
     * round1 because the units shown are kilometres, e.g. a Mileage of 12345 becomes 12.345 before
     * rounding. A new EmployeeRankAdapter replaces any earlier one, and later list-only loads
     * reuse it.
     */
    private void bindData(GetMileageRankRv apiRv, int position) {
        Log.i("TAG", "fillData");
        ReportGraphicsData reportGraphicsData = new ReportGraphicsData();
        int size = apiRv.Top10.size();
        String[] name = new String[size];
        double arrayData[] = new double[size];
        for (int i = 0; i < size; i++) {
            name[i] = apiRv.Top10.get(i).EmployeeName;
            arrayData[i] = GoodsFormatUtils.round1(apiRv.Top10.get(i).Mileage / 1000.0);
        }
        reportGraphicsData.setxAxisData(name);
        reportGraphicsData.setSeriesData(arrayData);
        reportGraphicsData.setMarkLineyAxis(GoodsFormatUtils.round1(apiRv.AvgMileage / 1000.0));
        // Fewer than 10 entries, e.g. 7, get the plain ranking title; 10 or more get the top-10
        // title.
        if (size < 10) {
            reportGraphicsData.setText(periodNames[position] + "里程排名(单位:公里)");
        } else {
            reportGraphicsData.setText(periodNames[position] + "里程前10排名(单位:公里)");
        }
        reportGraphicsData.setSeriesName("里程");
        // Chart animation is turned on only from Lollipop upward.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            reportGraphicsData.setShowAnimation(false);
        } else {
            reportGraphicsData.setShowAnimation(true);
        }
        Gson gson = new Gson();
        String text = gson.toJson(reportGraphicsData);
        // An empty Top10 hides the chart and shows the empty layout, and the serialised JSON is
        // not sent.
        if (ListUtils.isEmpty(apiRv.Top10)) {
            emptyLayout.setVisibility(View.VISIBLE);
            chartView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            chartView.setVisibility(View.VISIBLE);
            // The chart page is loaded into the web view only once; later binds just send new JSON
            // to it through the bridge.
            if (!loaded) {
                chartView.loadUrl("file:///android_asset/ChartBar.html");
                loaded = true;
            }
            chartView.send(text);
        }

        totalMileageText.setText(GoodsFormatUtils.round1(apiRv.TotalMileage / 1000.0) + "");
        totalUnitText.setText("公里");
        totalLabel.setText(periodNames[position] + "总里程");
        avgMileageText.setText(GoodsFormatUtils.round1(apiRv.AvgMileage / 1000.0) + "");
        avgUnitText.setText("公里");
        avgLabel.setText(periodNames[position] + "人均里程");
        rankTitleText.setText(periodNames[position] + "里程排行");
        // List rows come from ListData, not Top10, so the list can hold more entries than the
        // chart.
        rankList = apiRv.ListData;
        rankAdapter = new EmployeeRankAdapter(getActivity(), rankList);
        rankListView.setAdapter(rankAdapter);
    }

    private List<EmployeeMileageRank> rankList;

    /**
     * Whether ChartBar.html has been loaded into chartView yet.
     */
    private boolean loaded;

    private BridgeWebView chartView;

    private ListView rankListView;

    private TextView totalMileageText;

    private TextView totalUnitText;

    private TextView totalLabel;

    private TextView avgMileageText;

    private TextView avgUnitText;

    private TextView avgLabel;

    private EmployeeRankAdapter rankAdapter;


    private RelativeLayout emptyLayout;

    private TextView rankTitleText;

    private TextView sortText;

    @Override
    public int getContentLayoutId() {
        return R.layout.report_mileage_ranking_detail;
    }

    @Override
    public void loadInitialData() {
        loadData(0);
    }

    /**
     * The base class calls this while binding its header, before its initData and loadInitialData,
     * so every field set here is ready for the first loadData.
     */
    @Override
    public void bindContentViews(View contentView) {
        totalMileageText = (TextView) contentView.findViewById(R.id.report_total_mileage);
        totalUnitText = (TextView) contentView.findViewById(R.id.report_total_mileage_unit);
        totalLabel = (TextView) contentView.findViewById(R.id.report_total_label);
        avgMileageText = (TextView) contentView.findViewById(R.id.report_avg_mileage);
        avgUnitText = (TextView) contentView.findViewById(R.id.report_avg_mileage_unit);
        avgLabel = (TextView) contentView.findViewById(R.id.report_avg_label);
        chartView = (BridgeWebView) contentView.findViewById(R.id.view_chart);
        emptyLayout = (RelativeLayout) contentView.findViewById(R.id.empty_layout);
        // 列表相关控件
        rankListView = getListView();
        rankTitleText = getRankTitleText();
        sortText = getSortText();
        // loadData uses this layout both for the spinner and for paging gestures, so the swipe
        // listener is attached here, before any load.
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(refreshListener);
        chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("TAG", "onHiddenChanged" + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("TAG", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", "onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("TAG", "isVisibleToUser" + isVisibleToUser);
    }

}
