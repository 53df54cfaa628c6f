/*
 * Shows visit-count rankings for a chosen period: a daily trend line chart, a stacked bar chart of
 * planned versus unplanned visits for the top employees, a total and a per-person average, and a
 * paged employee rank list. Period, filter and sort changes and swipe gestures all set isLoadMore
 * and pageIndex and then call loadData. loadData posts one GetPatrolStoreCountRank request built
 * from the shared filter lists, the sort flag and selectedTimePosition. On a full load (isLoadMore
 * false), showData redraws every chart and summary and replaces the list adapter; a load-more
 * response only replaces or appends list rows. Each chart is a local HTML page in a BridgeWebView
 * that receives its data as Gson JSON, and each page is loaded only once per fragment.
 */
package com.ixlevel.checkin.fragment.report;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.report.PatrolStoreCountRankAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.RankSortType;
import com.ixlevel.checkin.entity.report.EmployeePatrolStoreCount;
import com.ixlevel.checkin.entity.report.ReportGraphicsData;
import com.ixlevel.checkin.entity.report.ReportGraphicsPlieUpBarData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.vo.in.GetPatrolStoreCountRankIn;
import com.ixlevel.checkin.vo.in.GetPatrolStoreCountRankRv;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访次数排行统计
 */
public class PatrolStoreCountRankFragment extends ReportBaseContentFragment {

    /**
     * Each empty layout takes the place of its chart's web view when the response has no data for
     * that chart.
     */
    private RelativeLayout lineChartEmptyLayout, pileUpBarEmptyLayout;
    private BridgeWebView lineChartWebView, pileUpBarWebView;
    /**
     * Summary and rank header texts; showData rewrites them on every full load, with the current
     * period label as prefix.
     */
    private TextView totalCountText, totalUnitText, totalTitleText, avgCountText, avgUnitText, avgTitleText, rankTitleText, rankSubtitleText;
    private ListView rankListView;
    private SwipyRefreshLayout refreshLayout;

    //是否已经加载过折线图
    private boolean isLineChartLoaded;
    //是否已经加载过堆积条状图
    private boolean isPileUpBarLoaded;

    /**
     * A new adapter is built on every full load in showData; load-more responses call setData or
     * addData on whichever instance is current.
     */
    private PatrolStoreCountRankAdapter rankAdapter;
    /**
     * Rows from the last full load or page-0 reload; item clicks read employees from it at
     * position minus one.
     */
    private List<EmployeePatrolStoreCount> employeeRankList;
    /**
     * Zero-based page number sent as in.Page; every full reload resets it to 0 and each bottom
     * swipe adds one.
     */
    private int pageIndex;

    /**
     * Set by refreshData; only non-empty lists are added to the request, so an empty list applies
     * no filter for that dimension.
     */
    private List<Integer> filterGroupIds, filterEmployeeIds;
    /**
     * Its ArrayList type lets putExtra accept it as the visitTypes extra when a rank row is
     * opened.
     */
    private ArrayList<Integer> filterPatrolItemIds;

    /**
     * Chooses how loadData's response is handled: true changes only the rank list, false makes
     * showData redraw the whole screen.
     */
    private boolean isLoadMore;//是否加载更多

    private CardView firstCard, secondCard;
    /**
     * One params object is shared by all loads; loadData overwrites its margins and assigns it to
     * secondCard again each time.
     */
    private LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * 时间标签数据
     */
    private String[] timeLabels = {"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
    /**
     * Index into timeLabels, so 0 is today and 6 is the last three months; loadData reads it for
     * the date range and item clicks pass it on.
     */
    private int selectedTimePosition = 0;

    /**
     * Adjusts the card layout for the period, then requests one page of rankings; the response is
     * routed by isLoadMore, so callers must set isLoadMore and pageIndex first.
     */
    private void loadData(final int timePosition) {
        //修改卡片的margin
        if (timePosition == 0 || timePosition == 1) {
            // Today and yesterday get no trend chart (showData skips it for positions 0 and 1), so
            // the first card is hidden and the second card is pulled up by a negative 115dp top
            // margin.
            firstCard.setVisibility(View.GONE);
            int margin = DensityUtils.dp2px(getActivity(), 10);
            int top = DensityUtils.dp2px(getActivity(), 115);
            cardLayoutParams.setMargins(margin, -top, margin, 0);
            secondCard.setLayoutParams(cardLayoutParams);
        } else {
            //修改卡片的margin
            firstCard.setVisibility(View.VISIBLE);
            // Other periods show the first card again and set 10dp margins on every side except
            // the bottom, which undoes the negative top margin.
            int margin = DensityUtils.dp2px(getActivity(), 10);
            cardLayoutParams.setMargins(margin, margin, margin, 0);
            secondCard.setLayoutParams(cardLayoutParams);
        }
        // The spinner is turned on through post; both the success and the failure callback turn it
        // off.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        GetPatrolStoreCountRankIn in = new GetPatrolStoreCountRankIn();
        in.MenuID = 86;

        if (!CollectionUtils.isEmpty(filterEmployeeIds)) {
            in.setFilterEmployeeIDs(filterEmployeeIds);
        }
        if (!CollectionUtils.isEmpty(filterGroupIds)) {
            in.setFilterGroupIDs(filterGroupIds);
        }
        if (!CollectionUtils.isEmpty(filterPatrolItemIds)) {
            in.setFilterPatrolStoreItemIDs(filterPatrolItemIds);
        }
        // isReverse is the sort flag from the base class; true asks for descending rank order and
        // false for ascending, and onPeriodChanged resets it to false.
        if (isReverse()) {
            in.setSortType(RankSortType.RankDesc.ordinal());
        } else {
            in.setSortType(RankSortType.RankAsc.ordinal());
        }

        // The date range comes from selectedTimePosition, not the timePosition argument. Every
        // caller passes selectedTimePosition, and onPeriodChanged assigns it before calling, so
        // the two agree.
        String[] arr = DateUtils.getPeriodRangeToToday(timeLabels[selectedTimePosition]);

        in.setBeginDate(arr[0]);
        in.setEndDate(arr[1]);
        in.Page = pageIndex;
        ApiClient.getInstance().postFmcg("GetPatrolStoreCountRank", in,
                new ResponseCallback<GetPatrolStoreCountRankRv>(GetPatrolStoreCountRankRv.class) {

                    @Override
                    public void onSuccess(GetPatrolStoreCountRankRv rv) {
                        // The spinner stops before the visibility check, so it is cleared even
                        // when the response is then ignored.
                        refreshLayout.setRefreshing(false);

                        // Responses that arrive while the fragment is not visible are dropped
                        // without touching any view.
                        if (!isVisible()) {
                            return;
                        }
                        // Load-more responses only touch the list. With page 0 (from
                        // onSortChanged) the list is replaced. An empty later page undoes the
                        // increment from onRefresh, so the next pull asks for the same page again.
                        // For example, after page 3 comes back empty, pageIndex returns to 2.
                        if (isLoadMore) {
                            if (pageIndex == 0) {
                                employeeRankList = rv.ListData;
                                rankAdapter.setData(employeeRankList);
                            } else if (rv.ListData.size() == 0) {
                                pageIndex--;
                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            } else {
                                rankAdapter.addData(rv.ListData);
                            }
                        } else {
                            // Full loads pass the timePosition captured when the request was
                            // built, so chart titles and labels match the period that was
                            // requested.
                            showData(rv, timePosition);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String status) {
                        super.onFailure(e, status);
                        // Only the spinner is reset on failure; pageIndex and isLoadMore keep the
                        // values the caller set.
                        refreshLayout.setRefreshing(false);

                    }
                });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_patrol_store_count_rank;
    }

    @Override
    public void bindContentViews(View view) {

        firstCard = (CardView) view.findViewById(R.id.first_card);
        secondCard = (CardView) view.findViewById(R.id.second_card);
        //顶部统计
        totalCountText = (TextView) view.findViewById(R.id.total_count_text);
        totalUnitText = (TextView) view.findViewById(R.id.total_unit_text);
        totalTitleText = (TextView) view.findViewById(R.id.total_title_text);

        avgCountText = (TextView) view.findViewById(R.id.avg_count_text);
        avgUnitText = (TextView) view.findViewById(R.id.avg_unit_text);
        avgTitleText = (TextView) view.findViewById(R.id.avg_title_text);

        //拜访量趋势
        pileUpBarWebView = (BridgeWebView) view.findViewById(R.id.pile_up_box_web_view);
        pileUpBarWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //拜访趋势折线图
        lineChartWebView = (BridgeWebView) view.findViewById(R.id.line_chart_web_view);
        lineChartWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The list, the rank title, the sort text and the refresh layout come from base-class
        // getters rather than from findViewById here.
        rankListView = getListView();

        //提示
        lineChartEmptyLayout = (RelativeLayout) view.findViewById(R.id.line_chart_empty_layout);
        pileUpBarEmptyLayout = (RelativeLayout) view.findViewById(R.id.pile_up_box_empty_layout);

        //排行标题
        rankTitleText = getRankTitleText();
        //排行副标题
        rankSubtitleText = getSortText();

        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void loadInitialData() {
        // Equivalent to loadData(selectedTimePosition) on first entry, since that field starts at
        // 0; isLoadMore is still false, so the response goes through showData.
        loadData(0);

        // The click listener is attached once; it reads employeeRankList at click time, so it
        // follows later reloads.
        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is not a data row, and row n maps to employeeRankList entry n - 1;
                // for example, tapping position 1 opens the first entry.
                if (position > 0) {
                    //统计事件
                    StatService.onEvent(CheckInApplication.getInstance(), "P013E019", "");

                    String fragmentName = PatrolStoreCountRankDetailFragment.class.getName();

                    // FragmentContentActivity receives the detail fragment's class name plus the
                    // employee, the selected period index and the visit-type filter as extras.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FragmentContentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                    intent.putExtra("employeeName", employeeRankList.get(position - 1).getEmployeeName());
                    intent.putExtra("employeeID", employeeRankList.get(position - 1).getEmployeeID());
                    intent.putExtra("selectTimePosition", selectedTimePosition);
                    intent.putExtra("visitTypes", filterPatrolItemIds);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * 刷新事件监听器对象
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A top pull restarts at page 0 with a full redraw; any other direction asks for the
            // next page through the load-more path.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                isLoadMore = false;
                pageIndex = 0;
                loadData(selectedTimePosition);
            } else {
                isLoadMore = true;
                pageIndex++;
                loadData(selectedTimePosition);
            }
        }
    };

    /**
     * Redraws every chart, the summaries and the rank list from one full response; timePosition
     * indexes timeLabels and decides whether the trend chart is built.
     */
    private void showData(GetPatrolStoreCountRankRv rv, int timePosition) {

        /****************** 拜访次数趋势图 ******************/
        if (timePosition != 0 && timePosition != 1) {
            // The trend chart is built only for positions 2 to 6; its x axis lists every date in
            // the period, even dates for which the server returned no count.
            ReportGraphicsData lineChartData = new ReportGraphicsData();
            List<String> arr = new ArrayList<>();
            // Current periods end today; last week and last month end at their period end.
            if (timePosition == 2) {
                arr = DateUtils.getDatesBetween(DateUtils.getThisWeekStart(), DateUtils.getToday());
            } else if (timePosition == 3) {
                arr = DateUtils.getDatesBetween(DateUtils.getLastWeekStart(), DateUtils.getLastWeekEnd());
            } else if (timePosition == 4) {
                arr = DateUtils.getDatesBetween(DateUtils.getThisMonthStart(), DateUtils.getToday());
            } else if (timePosition == 5) {
                arr = DateUtils.getDatesBetween(DateUtils.getLastMonthStart(), DateUtils.getLastMonthEnd());
            } else if (timePosition == 6) {
                arr = DateUtils.getDatesBetween(DateUtils.getTwoMonthsAgoStart(), DateUtils.getToday());
            }

            // arr1 holds the axis labels and arr2 the count at the same index.
            String[] arr1 = new String[arr.size()];
            double[] arr2 = new double[arr.size()];
            for (int i = 0; i < arr.size(); i++) {
                // Week periods are labelled by Chinese weekday name; month periods and the
                // three-month range are labelled by day of month.
                if (timePosition == 2 || timePosition == 3) {
                    arr1[i] = DateUtils.getChineseWeekday(arr.get(i));
                } else {
                    arr1[i] = DateUtils.getDayOfMonthString(arr.get(i));
                }
                // For each date, DatePatrolStoreCounts is scanned for a match after both date
                // strings are normalized; a date with no match keeps 0. For example, three dates
                // with one count of 5 on the middle date give [0, 5, 0].
                for (int j = 0; j < rv.DatePatrolStoreCounts.size(); j++) {
                    if (DateUtils.normalizeDate(rv.DatePatrolStoreCounts.get(j).Date).equals(DateUtils.normalizeDate(arr.get(i)))) {
                        arr2[i] = rv.DatePatrolStoreCounts.get(j).Count;
                        break;
                    } else {
                        arr2[i] = 0;
                    }
                }
            }

            lineChartData.setxAxisData(arr1);
            lineChartData.setSeriesData(arr2);
            lineChartData.setSeriesName("次数");
            lineChartData.setText(timeLabels[timePosition] + "拜访次数趋势(单位:次)");

            // Chart animation is off below API 21 (Lollipop) and on otherwise; the bar chart uses
            // the same rule.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                lineChartData.setShowAnimation(false);
            } else {
                lineChartData.setShowAnimation(true);
            }
            String lineChartString = new Gson().toJson(lineChartData);
            // An empty count list shows the empty layout instead of the chart, and no JSON is sent
            // to the page.
            if (CollectionUtils.isEmpty(rv.DatePatrolStoreCounts)) {
                lineChartEmptyLayout.setVisibility(View.VISIBLE);
                lineChartWebView.setVisibility(View.GONE);
            } else {
                lineChartEmptyLayout.setVisibility(View.GONE);
                lineChartWebView.setVisibility(View.VISIBLE);

                // The chart page loads only on the first non-empty response; later responses only
                // send new JSON.
                if (!isLineChartLoaded) {
                    lineChartWebView.loadUrl("file:///android_asset/ChartLine.html");
                    isLineChartLoaded = !isLineChartLoaded;
                }

                // BridgeWebView.send hands the JSON string to the page's JavaScript handler.
                lineChartWebView.send(lineChartString);
            }
        }
        /****************** 拜访排名堆积条形图 ******************/
        ReportGraphicsPlieUpBarData pileUpBarData = new ReportGraphicsPlieUpBarData();
        // Bars follow the order of Top10; for each employee, the bottom segment is unplanned
        // visits and the top segment is planned visits.
        int length = rv.Top10.size();
        String[] xArr = new String[length];
        double[] bottomArr = new double[length];
        double[] topArr = new double[length];

        for (int i = 0; i < length; i++) {
            xArr[i] = rv.Top10.get(i).EmployeeName;
            bottomArr[i] = rv.Top10.get(i).PatrolStoreNotInPlanCount;
            topArr[i] = rv.Top10.get(i).PatrolStoreInPlanCount;
        }

        pileUpBarData.setxAxisData(xArr);
        pileUpBarData.setSeriesBottomBarData(bottomArr);
        pileUpBarData.setSeriesBottomBarName("计划外拜访");

        pileUpBarData.setSeriesTopBarData(topArr);
        pileUpBarData.setSeriesTopBarName("计划拜访");


        // A mark line is drawn at the per-person average, formatted the same way as the average
        // text below.
        pileUpBarData.setMarkLineyAxis(ChartUtils.formatNumber(rv.AvgPatrolStoreCount));
        // The title says top 10 only when at least 10 entries came back; for example, 7 entries
        // give the plain ranking title and 10 give the top-10 title.
        if (length < 10) {
            pileUpBarData.setText(timeLabels[timePosition] + "拜访排名(单位:次)");
        } else {
            pileUpBarData.setText(timeLabels[timePosition] + "拜访前10排名(单位:次)");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            pileUpBarData.setShowAnimation(false);
        } else {
            pileUpBarData.setShowAnimation(true);
        }
        String pileUpBarString = new Gson().toJson(pileUpBarData);

        // The bar page load is posted, and the flag flips at once, so later responses never post
        // the load again.
        if (!isPileUpBarLoaded) {
            pileUpBarWebView.post(new Runnable() {
                @Override
                public void run() {
                    pileUpBarWebView.loadUrl("file:///android_asset/ChartPileUpBar.html");
                }
            });
            isPileUpBarLoaded = !isPileUpBarLoaded;
        }
        // The JSON is sent on every full load, even when Top10 is empty and the view is hidden
        // right after.
        pileUpBarWebView.send(pileUpBarString);
        if (CollectionUtils.isEmpty(rv.Top10)) {
            pileUpBarEmptyLayout.setVisibility(View.VISIBLE);
            pileUpBarWebView.setVisibility(View.GONE);
        } else {
            pileUpBarEmptyLayout.setVisibility(View.GONE);
            pileUpBarWebView.setVisibility(View.VISIBLE);
        }
        /****************** 拜访总量统计/拜访平均量统计 ******************/
        //总数
        totalCountText.setText(rv.TotalPatrolStoreCount + "");
        totalUnitText.setText("次");
        // The total and the average carry the same period prefix as the chart titles.
        totalTitleText.setText(timeLabels[timePosition] + "拜访次数");

        //平均数
        avgCountText.setText(ChartUtils.formatNumber(rv.AvgPatrolStoreCount) + "");
        avgUnitText.setText("次");
        avgTitleText.setText(timeLabels[timePosition] + "人均拜访次数");

        //刷新排行标题
        rankTitleText.setText(timeLabels[timePosition] + "拜访次数排行");
        /****************** 拜访次数排行列表 ******************/
        employeeRankList = rv.ListData;
        // A new adapter replaces the old one, so the list shows exactly this response's rows and
        // item clicks index the same list.
        rankAdapter = new PatrolStoreCountRankAdapter(getActivity(), employeeRankList);
        rankListView.setAdapter(rankAdapter);


    }

    @Override
    public String[] getPeriodNames() {
        // Every period position in this class indexes this same array.
        return timeLabels;
    }

    @Override
    protected void onSortChanged(boolean isVisibleToUser) {
        super.onSortChanged(isVisibleToUser);
        // A sort change takes the load-more path with page 0, so only the rank list is replaced
        // and the charts and totals keep their values.
        isLoadMore = true;
        pageIndex = 0;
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

    /**
     * 选择周期发生变化时父类改变界面
     */
    @Override
    public void onPeriodChanged(int position) {
        // A new period starts a full reload from page 0 in ascending sort; selectedTimePosition
        // must be set before loadData, which reads it for the date range.
        isLoadMore = false;
        pageIndex = 0;
        selectedTimePosition = position;
        setReverse(false);

        loadData(position);
    }

    //设置过滤器
    public void refreshData(ArrayList<Integer> employeeIds, ArrayList<Integer> groupIds, ArrayList<Integer> goodsIds) {
        // Filters are replaced as a whole and trigger a full reload from page 0 for the current
        // period; goodsIds becomes the visit-type filter.
        filterEmployeeIds = employeeIds;
        filterGroupIds = groupIds;
        filterPatrolItemIds = goodsIds;
        pageIndex = 0;
        isLoadMore = false;
        loadData(selectedTimePosition);
    }
}
