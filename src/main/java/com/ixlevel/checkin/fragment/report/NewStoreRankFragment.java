/*
 * Builds the new-store ranking report from paged GetNewStoreRank requests. loadData sends the
 * selected period's dates, the sort direction, a page number and any non-empty filter lists. A
 * normal response goes to showRank, which draws a top-ten bar chart in a bridged web view, fills
 * the total and average texts and binds the ranked rows to a new RankAdapter. When loadingMore is
 * set and an adapter already exists, the response instead replaces or extends that adapter's rows.
 * The refresh listener, the period, sort and filter handlers and the callbacks share the page,
 * loadingMore and timePosition fields.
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
import com.ixlevel.checkin.adapter.report.RankAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.RankSortType;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.GetNewStoreRank;
import com.ixlevel.checkin.entity.report.ReportGraphicsData;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.vo.in.GetNewStoreRankIn;
import com.ixlevel.checkin.vo.in.GetNewStoreRankRv;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店报表- 新增门店排行
 */
public class NewStoreRankFragment extends ReportBaseContentFragment {
    /**
     * Summary labels filled by showRank. rankTitleText and sortText come from the base fragment;
     * the others come from this screen's layout.
     */
    private TextView totalCountText, totalUnitText, titleText, averageText, averageUnitText,
            averageTitleText, rankTitleText, sortText;
    private ListView mRankList;
    private RankAdapter mRankAdapter;

    /**
     * Page number sent as in.Page. It is raised before a load-more request and lowered again when
     * that page comes back empty or fails.
     */
    private int page;//显示数据的页数
    /**
     * When true, a response updates the existing adapter instead of rebuilding the chart and
     * summary.
     */
    private boolean loadingMore;
    /**
     * Rows from the last full or page-0 response; item clicks read from it by position.
     */
    private List<GetNewStoreRank> mRankModuleLists;

    private String[] timeOptions = new String[]{"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;

    private ArrayList<Integer> storeCreatorIds;
    /**
     * Sent as FilterGroupIDs, apart from storeGroupIds, which is sent as FilterStoreGroupIDs.
     */
    private ArrayList<Integer> groupIds;
    private ArrayList<Integer> storeScaleIds;
    private ArrayList<Integer> storeGroupIds;
    private ArrayList<Integer> storeZoneIds;
    private ArrayList<FilterCustomFieldItem> customFieldItems;
    private BridgeWebView webView;
    /**
     * Set after the bar-chart page is first loaded, so later results are only sent to it.
     */
    private boolean chartLoaded;

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A top pull restarts at page 0 and rebuilds the screen. Any other direction fetches
            // the next page and appends it; for example, at page 2 it requests page 3.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadingMore = false;
                page = 0;
                loadData(timePosition);
            } else {
                loadingMore = true;
                page++;
                loadData(timePosition);
            }

        }
    };


    @Override
    public void loadInitialData() {
        // The argument only picks the labels used by showRank; loadData builds the date range from
        // the field timePosition.
        loadData(0);
        mRankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, and row position p uses entry p - 1 of mRankModuleLists.
                if (position > 0) {
                    StatService.onEvent(CheckInApplication.getInstance(), "P013E018", "");
                    String fragmentName = StoreListOfReportFragment.class.getName();
                    Intent in = new Intent();
                    in.setClass(getActivity(), FragmentContentActivity.class);
                    in.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                    // The entry's store ids, employee name and the current period go to the
                    // store-list screen, which FragmentContentActivity opens by class name.
                    ArrayList<Integer> ids = (ArrayList<Integer>) mRankModuleLists.get(position - 1).StoreIDs;
                    String title = mRankModuleLists.get(position - 1).EmployeeName;
                    in.putExtra("StoreIDs", ids);
                    in.putExtra("title", title);
                    in.putExtra("selectTimePosition", timePosition);
                    startActivity(in);
                }
            }
        });

    }

    /**
     * Read by loadData, the click handler and the refresh listener; it starts at 0 (today).
     */
    private int timePosition = 0;

    @Override
    public String[] getPeriodNames() {
        return timeOptions;
    }

    @Override
    public void onPeriodChanged(int time) {
        // A period change resets paging and sort direction, and with loadingMore false the
        // response rebuilds the whole screen.
        loadingMore = false;
        page = 0;
        this.timePosition = time;
        setReverse(false);
        loadData(time);

    }

    /**
     * 加载新增门店排行
     */
    public void loadData(int time) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetNewStoreRankIn in = new GetNewStoreRankIn();
        in.MenuID = 86;
        // isReverse picks descending rank order, and ascending otherwise; the request carries the
        // enum constant's ordinal.
        if (isReverse()) {
            in.setSortType(RankSortType.RankDesc.ordinal());
        } else {
            in.setSortType(RankSortType.RankAsc.ordinal());

        }

        if (!CollectionUtils.isEmpty(storeCreatorIds)) {
            in.setFilterStoreCreatorIDs(storeCreatorIds);
        }
        if (!CollectionUtils.isEmpty(groupIds)) {
            in.setFilterGroupIDs(groupIds);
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

        // The date range uses the field timePosition, not the time argument.
        String[] dateRange = DateUtils.getPeriodRangeToToday(timeOptions[this.timePosition]);
        in.setBeginDate(dateRange[0]);
        in.setEndDate(dateRange[1]);
        in.Page = page;

        ApiClient.getInstance().postFmcg("GetNewStoreRank", in,
 new ResponseCallback<GetNewStoreRankRv>(GetNewStoreRankRv.class) {

            @Override
            public void onSuccess(GetNewStoreRankRv rv) {
                refreshLayout.setRefreshing(false);

                if (!isVisible()) {
                    return;
                }
                // Sort changes and bottom pulls take this branch once an adapter exists. Page 0
                // replaces the rows, and a later page appends them.
                if (loadingMore && mRankAdapter != null) {

                    if (page == 0) {
                        mRankModuleLists = rv.ListData;
                        mRankAdapter.setData(mRankModuleLists);
                    } else {
                        // An empty page means no more rows. The counter is lowered so the next
                        // bottom pull asks for the same page again, and a toast says there is no
                        // more data.
                        if (rv.ListData.size() == 0) {
                            page--;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else {
                            mRankAdapter.addData(rv.ListData);
                        }
                    }
                    // Chart, totals and titles are left unchanged on this path.
                    return;

                }

                // With no adapter yet, even a load-more response falls through to the full
                // rebuild.
                showRank(rv, time);
            }

            @Override
            public void onFailure(Throwable e, String content) {
                super.onFailure(e, content);
                refreshLayout.setRefreshing(false);
                // A failed load-more lowers the page counter so the next pull retries that page;
                // page 0 is never lowered.
                if (loadingMore && page > 0) {
                    page--;
                }
            }
        });
    }

    @Override
    protected void onSortChanged(boolean visible) {
        super.onSortChanged(visible);
        // Page 0 is reloaded with loadingMore set, so once an adapter exists only the list rows
        // are swapped.
        loadingMore = true;
        page = 0;
        loadData(timePosition);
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
     * 获取本页所需布局
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_new_store_ranking;
    }

    /**
     * 初始化控件
     */
    @Override
    public void bindContentViews(View view) {
        totalCountText = (TextView) view.findViewById(R.id.total_count);

        totalUnitText = (TextView) view.findViewById(R.id.total_unit);

        titleText = (TextView) view.findViewById(R.id.title);

        averageText = (TextView) view.findViewById(R.id.average);

        averageUnitText = (TextView) view.findViewById(R.id.average_unit);

        averageTitleText = (TextView) view.findViewById(R.id.average_title);

        webView = (BridgeWebView) view.findViewById(R.id.chart_bar_web);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.ll_empty_report);

        mRankList = getListView();
        rankTitleText = getRankTitleText();
        sortText = getSortText();
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(refreshListener);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 显示新增门店排行
     */
    private void showRank(GetNewStoreRankRv rv, int time) {
        ReportGraphicsData data = new ReportGraphicsData();

        // The bar count follows the TopTenList size. The title mentions the top 10 only when there
        // are at least 10 entries, so 7 entries get the plain title.
        int size = rv.TopTenList.size();

        //员工名称
        String xArea[] = new String[size];
        //数据
        double[] series = new double[size];
        for (int i = 0; i < size; i++) {
            xArea[i] = rv.TopTenList.get(i).EmployeeName;
            series[i] = rv.TopTenList.get(i).NewStoreCount;
        }
        data.setxAxisData(xArea);
        data.setSeriesData(series);
        // The average is drawn as a mark line, using the same formatted value that averageText
        // shows.
        data.setMarkLineyAxis(ChartUtils.formatValue(rv.AverageNewStore));

        if (size < 10) {
            data.setText(timeOptions[time] + "新增门店数(单位:家)");

        } else {
            data.setText(timeOptions[time] + "新增门店数前10排名(单位:家)");
        }

        data.setSeriesName("家");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            data.setShowAnimation(false);
        } else {
            data.setShowAnimation(true);
        }

        String json = new Gson().toJson(data);
        // The HTML page is loaded only for the first chart; each later result is just sent to it.
        if (!this.chartLoaded) {
            this.webView.loadUrl("file:///android_asset/ChartBar.html");
            this.chartLoaded = !this.chartLoaded;

        }
        this.webView.send(json);
        // An empty top-ten list hides the chart and shows the empty view, although the JSON was
        // still sent.
        if (CollectionUtils.isEmpty(rv.TopTenList)) {
            emptyLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        //汇总控件初始值
        totalCountText.setText(rv.NewStoreCount + "");

        totalUnitText.setText("家");

        titleText.setText(timeOptions[time] + "新增门店");

        averageText.setText(ChartUtils.formatValue(rv.AverageNewStore) + "");

        averageUnitText.setText("家");

        averageTitleText.setText(timeOptions[time] + "人均新增门店");


        //设置排行标题
        rankTitleText.setText(timeOptions[time] + "新增门店排行");


        //设置排行列表
        mRankModuleLists = rv.ListData;
        // A new adapter replaces any previous one; once set, mRankAdapter lets later load-more and
        // sort responses update the rows in place.
        mRankAdapter = new RankAdapter(getActivity(), mRankModuleLists);
        mRankList.setAdapter(mRankAdapter);

    }


    /**
     * 条件筛选
     */
    public void setFilters(ArrayList<Integer> storeCreatorIds, ArrayList<Integer> groupIds, ArrayList<Integer> scacleIds,
                           ArrayList<Integer> groupIdList, ArrayList<Integer> zoneIds, ArrayList<FilterCustomFieldItem> customFieldItems) {
        // The lists are stored as given and loading restarts at page 0 without loadingMore, so the
        // screen is fully rebuilt while the sort direction is kept.
        this.storeCreatorIds = storeCreatorIds;

        this.groupIds = groupIds;
        this.storeScaleIds = scacleIds;
        this.storeGroupIds = groupIdList;
        this.storeZoneIds = zoneIds;
        this.customFieldItems = customFieldItems;
        this.page = 0;
        loadingMore = false;
        loadData(timePosition);

    }


}
