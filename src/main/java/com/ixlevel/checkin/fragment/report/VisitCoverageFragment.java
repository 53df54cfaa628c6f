/*
 * Shows a visit coverage report for a chosen period: a ring pie chart drawn by a page in a bridged
 * web view, and a paged list of stores ranked by visit count. Period changes, sort changes,
 * pull-to-refresh and filter updates each reset the page and loadMore fields and then call
 * loadRank. loadRank builds a request from the selected period, the sort direction and any
 * non-empty filters, and posts it. The response handler reads loadMore and page to pick one of
 * three paths: a full rebind through bindRankData, replacing the list, or appending a page. The
 * filter lists set by refreshData are also forwarded to the unvisited-store and store-detail
 * screens.
 */
package com.ixlevel.checkin.fragment.report;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.report.StorePatrolStoreCountAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.RankSortType;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.ReportGraphicsPieData;
import com.ixlevel.checkin.entity.report.StorePatrolStoreCount;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.vo.in.GetPatrolStoreCoverageScaleRankIn;
import com.ixlevel.checkin.vo.in.GetPatrolStoreCoverageScaleRankRv;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访覆盖率
 */
public class VisitCoverageFragment extends ReportBaseContentFragment {
    private BridgeWebView chartWebView;
    private TextView secondaryTextView;
    private ListView listView;
    private TextView rankTitleView;
    private boolean chartLoaded;
    private TextView unPatrolCountText;
    private LinearLayout unPatrolLayout;
    /**
     * Period labels indexed by selectedTimePosition. Each label is passed to
     * DateUtils.getPeriodRangeToToday to get the request's begin and end dates, and the same array
     * is returned by getPeriodNames.
     */
    private String[] dateOptions = new String[]{"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
    /**
     * Zero-based page index sent as in.Page. A bottom pull increments it, and an empty page
     * response decrements it again.
     */
    private int page;
    /**
     * Rows currently bound to the list; an item click reads index position - 1 of this list.
     */
    private List<StorePatrolStoreCount> storeList;
    private StorePatrolStoreCountAdapter adapter;
    /**
     * Selects how a response is handled: false means a full rebind of chart, count and list; true
     * means the list data is replaced when page is 0 and appended otherwise.
     */
    private boolean loadMore;
    private int selectedTimePosition = 0;
    private SwipyRefreshLayout refreshLayout;

    /**
     * Each filter list stays null until refreshData sets it; loadRank leaves a list out of the
     * request when it is null or empty.
     */
    private ArrayList<Integer> filterEmployeeIds;
    private ArrayList<Integer> filterStoreScaleIds;
    private ArrayList<Integer> filterStoreGroupIds;
    private ArrayList<Integer> filterStoreZoneIds;
    private ArrayList<FilterCustomFieldItem> filterCustomFieldItems;

    @Override
    public String[] getPeriodNames() {
        return dateOptions;
    }


    /**
     * Requests page 0 again with loadMore set, so the response replaces only the list data and
     * leaves the chart and the unvisited count as they are.
     */
    @Override
    protected void onSortChanged(boolean isBandwidth) {
        super.onSortChanged(isBandwidth);
        loadMore = true;
        page = 0;
        loadRank(selectedTimePosition);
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
        // load the chart page only the first time the fragment becomes visible
        if (isVisibleToUser && !chartLoaded) {
            chartWebView.loadUrl("file:///android_asset/ChartRingPie.html");
            chartLoaded = !chartLoaded;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_report_xiadan_coverage_rate;
    }

    /**
     * The list view, rank title, sort text and refresh layout come from getters on the base class;
     * only the chart and the unvisited-store views are looked up in this layout.
     */
    @Override
    public void bindContentViews(View view) {
        chartWebView = (BridgeWebView) view.findViewById(R.id.chartWebView);
        unPatrolLayout = (LinearLayout) view.findViewById(R.id.unPatrolLayout);
        unPatrolCountText = (TextView) view.findViewById(R.id.unPatrolCountText);
        listView = getListView();
        rankTitleView = getRankTitleText();
        secondaryTextView = getSortText();
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(refreshListener);

        chartWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The chart page calls the "showWindow" handler by name; in response a dialog explains
        // coverage as visited stores over total stores.
        chartWebView.registerHandler("showWindow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("拜访覆盖率");
                builder.setMessage("所选时间段内，已拜访的门店/总门店数的占比，直观的表现出门店终端的拜访覆盖情况");
                builder.setPositiveButton("确定", null);
                builder.show();
            }
        });
        // Opens UnPatrolStoreFragment inside FragmentContentActivity, passing the period index and
        // all five filter lists so that screen applies the same criteria.
        unPatrolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fragmentName = UnPatrolStoreFragment.class.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                intent.putExtra("selectTimePosition", selectedTimePosition);
                intent.putExtra("FilterEmployeeIDs", filterEmployeeIds);
                intent.putExtra("FilterStoreScaleIDs", filterStoreScaleIds);
                intent.putExtra("FilterStoreGroupIDs", filterStoreGroupIds);
                intent.putExtra("FilterStoreZoneIDs", filterStoreZoneIds);
                intent.putExtra("FilterCustomFieldItems", filterCustomFieldItems);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads period 0 and attaches the row click listener that opens a store's detail screen.
     */
    @Override
    public void loadInitialData() {
        loadRank(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at position 0 do nothing, and row positions map to storeList with an
                // offset of one; for example, position 3 reads storeList[2]. Only the employee
                // filter is forwarded to the detail screen.
                if (position > 0) {
                    StatService.onEvent(CheckInApplication.getInstance(), "P013E023", "");
                    String fragmentName = PatrolStoreCountRankDetailFragment.class.getName();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FragmentContentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                    intent.putExtra("storeName", storeList.get(position - 1).StoreName);
                    intent.putExtra("storeID", storeList.get(position - 1).StoreID);
                    intent.putExtra("selectTimePosition", selectedTimePosition);
                    intent.putExtra("selectEmpIDs", filterEmployeeIds);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadRank(final int timePosition) {
        // Posting the call makes the spinner update run on the UI thread after pending layout
        // work.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetPatrolStoreCoverageScaleRankIn in = new GetPatrolStoreCoverageScaleRankIn();

        in.MenuID = 86;
        // The sort is sent as the ordinal of a RankSortType constant, so reordering that enum
        // changes the value the server receives.
        if (isReverse()) {
            in.setSortType(RankSortType.RankDesc.ordinal());
        } else {
            in.setSortType(RankSortType.RankAsc.ordinal());
        }
        // The date range is taken from the selectedTimePosition field, not from the timePosition
        // argument; every caller either passes the field or sets it first.
        String[] beginAndEndDate = DateUtils.getPeriodRangeToToday(dateOptions[selectedTimePosition]);
        in.setBeginDate(beginAndEndDate[0]);
        in.setEndDate(beginAndEndDate[1]);
        in.Page = page;
        if (!CollectionUtils.isEmpty(filterEmployeeIds)) {
            in.setFilterEmployeeIDs(filterEmployeeIds);
        }
        if (!CollectionUtils.isEmpty(filterStoreGroupIds)) {
            in.setFilterStoreGroupIDs(filterStoreGroupIds);
        }
        if (!CollectionUtils.isEmpty(filterStoreScaleIds)) {
            in.setFilterStoreScaleIDs(filterStoreScaleIds);
        }
        if (!CollectionUtils.isEmpty(filterStoreZoneIds)) {
            in.setFilterStoreZoneIDs(filterStoreZoneIds);
        }
        if (!CollectionUtils.isEmpty(filterCustomFieldItems)) {
            in.setFilterCustomFieldItems(filterCustomFieldItems);
        }
        ApiClient.getInstance().postFmcg("GetPatrolStoreCoverageScaleRank", in,
                new ResponseCallback<GetPatrolStoreCoverageScaleRankRv>(GetPatrolStoreCoverageScaleRankRv.class) {
                    @Override
                    public void onSuccess(GetPatrolStoreCoverageScaleRankRv rv) {
                        // The spinner is stopped before the visibility check, so it also stops
                        // while the fragment is hidden. A response that arrives while the fragment
                        // is hidden is dropped.
                        refreshLayout.setRefreshing(false);
                        if (isVisible()) {
                            if (loadMore) {
                                // Page 0 with loadMore set comes from onSortChanged; the returned
                                // list replaces the current data instead of being appended.
                                if (page == 0) {
                                    storeList = rv.ListData;
                                    // Replacing the data reuses the adapter created by an earlier
                                    // full bind in bindRankData.
                                    adapter.setData(storeList);
                                } else {
                                    // When a later page comes back empty, page is rolled back so
                                    // the next bottom pull requests the same index again. For
                                    // example, if page 2 is empty, page returns to 1, and the next
                                    // pull asks for 2 once more.
                                    if (rv.ListData.size() == 0) {
                                        page--;
                                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    } else {
                                        adapter.addData(rv.ListData);
                                    }
                                }
                            } else {
                                bindRankData(rv, timePosition);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A failure only stops the spinner after the base handling runs; the rows
                        // already shown stay in place.
                        super.onFailure(error, content);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Builds a two-slice pie (visited and unvisited stores), serializes it with Gson and sends it
     * to the chart page. It then updates the unvisited count, the rank title and the list. For
     * example, with TotalStoreCount 120 and PatrolStoreCount 90, the slices are 90 and 30 and the
     * label shows 30 stores.
     */
    private void bindRankData(GetPatrolStoreCoverageScaleRankRv rv, int timePosition) {
        ReportGraphicsPieData data = new ReportGraphicsPieData();
        // The chart title uses the field selectedTimePosition, while the rank title below uses the
        // timePosition argument; onPeriodChanged updates the field before calling loadRank, so
        // both name the same period.
        data.setText(dateOptions[selectedTimePosition] + "拜访覆盖率");
        data.setSeriesName("家");
        List<ReportGraphicsPieData.GraphicsPieData> seriesData = new ArrayList<ReportGraphicsPieData.GraphicsPieData>();

        ReportGraphicsPieData.GraphicsPieData graphicsData = data.createGraphicsPieData();
        graphicsData.setName("已拜访门店");
        graphicsData.setValue(rv.PatrolStoreCount);
        seriesData.add(graphicsData);

        graphicsData = data.createGraphicsPieData();
        graphicsData.setName("未拜访门店");
        graphicsData.setValue(rv.TotalStoreCount - rv.PatrolStoreCount);
        seriesData.add(graphicsData);
        data.setShowToolbox(true);
        data.setAlertContent("拜访覆盖率");

        data.setSeriesData(seriesData);

        // Chart animation is turned on only on Lollipop and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            data.setShowAnimation(false);
        } else {
            data.setShowAnimation(true);
        }
        Gson gson = new Gson();
        String json = gson.toJson(data);
        // The JSON is handed to the page through the bridge, so the page must already be loaded;
        // it is loaded when the fragment first becomes visible.
        chartWebView.send(json);

        unPatrolCountText.setText("未拜访门店 " + (rv.TotalStoreCount - rv.PatrolStoreCount) + " 家");
        rankTitleView.setText(dateOptions[timePosition] + "门店被拜访次数排行");
        storeList = rv.ListData;
        // A new adapter is created on each full bind; later page appends and sort-driven
        // replacements go to this instance.
        adapter = new StorePatrolStoreCountAdapter(getActivity(), storeList);
        listView.setAdapter(adapter);
    }

    /**
     * A top pull reloads page 0 with a full rebind. A bottom pull advances page and appends the
     * result, or rolls page back if that page is empty.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadMore = false;
                page = 0;
                loadRank(selectedTimePosition);
            } else {
                loadMore = true;
                page++;
                loadRank(selectedTimePosition);
            }
        }
    };

    /**
     * A new period resets paging and the sort direction, then does a full rebind for that period.
     */
    @Override
    public void onPeriodChanged(int position) {
        loadMore = false;
        page = 0;
        selectedTimePosition = position;
        // Clearing reverse before loadRank makes the new period's request use ascending rank
        // order.
        setReverse(false);

        loadRank(position);
    }

    /**
     * Keeps references to the given lists as the active filters, then reloads page 0 of the
     * current period with a full rebind. The same lists are later passed as intent extras to the
     * unvisited-store screen.
     */
    public void refreshData(ArrayList<Integer> selectEmployeeIds, ArrayList<Integer> selectScaleIds,
                           ArrayList<Integer> selectGroupIds, ArrayList<Integer> selectAreaIds,
                           ArrayList<FilterCustomFieldItem> selectCustomItems) {
        filterEmployeeIds = selectEmployeeIds;
        filterStoreScaleIds = selectScaleIds;
        filterStoreGroupIds = selectGroupIds;
        filterStoreZoneIds = selectAreaIds;
        filterCustomFieldItems = selectCustomItems;
        page = 0;
        loadMore = false;
        loadRank(selectedTimePosition);
    }
}
