/*
 * Shows a check-in count ranking for a chosen period: a top-10 bar chart drawn in a WebView, total
 * and average counts, and a paged ranking list whose rows open FrequencyRankDetailFragment for one
 * employee. Every load goes through loadRank, which posts GetCheckInRank with the current sort
 * direction, filters, period and page. The loadMore flag decides how the reply is used. When it is
 * false, showRankData redraws the chart, the totals and the list. When it is true, only the list
 * is replaced or extended. The pull listener, sort and period changes and applyFilter each set
 * page and loadMore before calling loadRank.
 */
package com.ixlevel.checkin.fragment.report;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.report.CheckInRankAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.RankSortType;
import com.ixlevel.checkin.entity.report.EmployeeCheckInRank;
import com.ixlevel.checkin.entity.report.ReportGraphicsData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.GetCheckInRankIn;
import com.ixlevel.checkin.vo.in.GetCheckInRankRv;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class FrequencyRankingFragment extends ReportBaseContentFragment {

    private TextView totalCountView;
    private TextView totalUnitView;
    private TextView totalLabelView;
    private TextView rankTitleView;
    private TextView rankTitleView2;
    private TextView avgUnitView;
    private TextView avgLabelView;
    private ListView rankListView;
    private TextView sortTitleView;

    //接口传入数据
    private List<Integer> employeeIDs;
    private ArrayList<Integer> groupIDs;
    private ArrayList<Integer> signTypes;
    private CheckInRankAdapter rankAdapter;
    private List<EmployeeCheckInRank> rankList;
    private BridgeWebView chartWebView;
    /**
     * Set to true once the chart page has been loaded into the WebView, so later replies only send
     * new JSON to it.
     */
    private boolean chartLoaded;
    private String[] timeOptions = {"今日", "昨日", "本月", "上月"};
    private RelativeLayout emptyView;
    /**
     * Zero-based page index of the ranking list; it is rolled back when a next-page request fails
     * or returns no rows.
     */
    private int page;
    /**
     * When false, the next reply redraws the chart, totals and list. When true, only the list is
     * replaced (page 0) or extended.
     */
    private boolean loadMore;

    /**
     * Index into timeOptions; loadRank reads it for the date range, and it is forwarded to the
     * detail screen.
     */
    private int selectTimePosition = 0;
    private SwipyRefreshLayout refreshLayout;
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // A top pull reloads everything from page 0; a bottom pull only changes the list.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadMore = false;
                page = 0;
                loadRank(selectTimePosition);
            } else {
                loadMore = true;
                // Until a first page has been shown, a bottom pull asks for page 0 again.
                if (rankAdapter != null) {
                    page++;
                }
                loadRank(selectTimePosition);
            }
        }
    };

    @Override
    public String[] getPeriodNames() {
        return timeOptions;
    }

    @Override
    protected void onSortChanged(boolean forceRefresh) {
        super.onSortChanged(forceRefresh);
        loadMore = true;
        page = 0;
        loadRank(selectTimePosition);
    }

    @Override
    public void loadInitialData() {
        // Passes 0 as the label index; the request itself reads selectTimePosition, which also
        // starts at 0, so both agree on the first load.
        loadRank(0);

        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is ignored and position - 1 indexes rankList, so the code counts one
                // leading row before the data. For example, tapping position 3 opens rankList item
                // 2.
                if (position > 0) {
                    // Records an analytics event before opening the detail screen.
                    StatService.onEvent(CheckInApplication.getInstance(), "P013E017", "");

                    String nextFragmentName = FrequencyRankDetailFragment.class.getName();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FragmentContentActivity.class);
                    // The extra keys set below match the argument keys that the detail fragment
                    // reads; sending employeeID makes that screen filter to a single employee
                    // instead of to empIDs.
                    intent.putExtra("EXTRA_FRAGMENT_NAME", nextFragmentName);
                    intent.putExtra("employeeName", rankList.get(position - 1).getEmployeeName());
                    intent.putExtra("employeeID", rankList.get(position - 1).getEmployeeID());
                    intent.putExtra("signTypes", signTypes);
                    intent.putExtra("groupIDs", groupIDs);
                    intent.putExtra("selectTimePosition", selectTimePosition);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onPeriodChanged(int position) {
        loadMore = false;
        page = 0;
        selectTimePosition = position;
        setReverse(false);
        loadRank(position);
    }

    @Override
    public void bindContentViews(View rootView) {
        totalCountView = rootView.findViewById(R.id.text_total_checkin_times);
        totalUnitView = rootView.findViewById(R.id.text_total_checkin_unit);
        totalLabelView = rootView.findViewById(R.id.text_total_checkin_label);
        rankTitleView = rootView.findViewById(R.id.text_checkin_rank);
        avgUnitView = rootView.findViewById(R.id.text_avg_checkin_unit);
        avgLabelView = rootView.findViewById(R.id.text_avg_checkin_label);
        chartWebView = rootView.findViewById(R.id.view_web_chart);
        emptyView = rootView.findViewById(R.id.empty_layout);
        rankListView = getListView();

        rankTitleView2 = getRankTitleText();
        sortTitleView = getSortText();
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(refreshListener);

        chartWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * timePosition only feeds the labels in showRankData, while the date range comes from
     * selectTimePosition, so callers pass equal values.
     */
    private void loadRank(final int timePosition) {
        // 当请求数据时让刷新控件RefreshLayout显示刷新状态
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetCheckInRankIn in = new GetCheckInRankIn();
        in.MenuID = 83;
        // isReverse picks RankDesc, otherwise RankAsc; the server receives the enum ordinal, so
        // reordering RankSortType would change the request.
        if (isReverse())
            in.setSortType(RankSortType.RankDesc.ordinal());
        else
            in.setSortType(RankSortType.RankAsc.ordinal());
        if (!CollectionUtils.isEmpty(employeeIDs)) {
            in.setFilterEmployeeIDs(employeeIDs);
        }
        if (!CollectionUtils.isEmpty(groupIDs)) {
            in.setFilterGroupIDs(groupIDs);
        }
        if (!CollectionUtils.isEmpty(signTypes)) {
            in.setFilterGPSDataTypes(signTypes);
        }
        String[] times = DateUtils.getPeriodRangeToToday(timeOptions[selectTimePosition]);
        in.setBeginDate(times[0]);
        in.setEndDate(times[1]);
        in.Page = page;

        ApiClient.getInstance().postGps("GetCheckInRank", in,
 new ResponseCallback<GetCheckInRankRv>(GetCheckInRankRv.class) {
            @Override
            public void onSuccess(GetCheckInRankRv rv) {
                refreshLayout.setRefreshing(false);
                // When loadMore is set, page 0 replaces the list data and reuses an existing
                // adapter, while later pages are appended. An empty later page moves page back by
                // one so the next pull asks for it again.
                if (loadMore) {
                    if (page == 0) {
                        rankList = rv.ListData;
                        if (rankAdapter == null) {
                            rankAdapter = new CheckInRankAdapter(getActivity(), rankList);
                            rankListView.setAdapter(rankAdapter);
                        } else {
                            rankAdapter.setData(rankList);
                        }
                    } else {
                        if (rv.ListData.size() == 0) {
                            page--;
                            ToastUtils.show("没有更多数据了");
                        } else {
                            // 刷新数据
                            rankAdapter.addData(rv.ListData);
                        }
                    }
                } else {
                    // Otherwise the chart, the totals and the list are all redrawn from this
                    // reply.
                    showRankData(rv, timePosition);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                refreshLayout.setRefreshing(false);
                // Only a next-page request is rolled back; a full reload or page 0 stays where it
                // is.
                if (loadMore && page > 0) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Top10 supplies the bar labels (employee names) and values (check-in counts), and the
     * formatted average becomes the mark line. The result is sent to the chart page as Gson JSON.
     */
    private void showRankData(GetCheckInRankRv rv, int timePosition) {
        ReportGraphicsData graphicsData = new ReportGraphicsData();
        int rankCount = rv.Top10.size();
        String[] xAxisData = new String[rankCount];
        double[] seriesData = new double[rankCount];
        for (int i = 0; i < rankCount; i++) {
            xAxisData[i] = rv.Top10.get(i).EmployeeName;
            seriesData[i] = rv.Top10.get(i).CheckInCount;
        }
        graphicsData.setxAxisData(xAxisData);
        graphicsData.setSeriesData(seriesData);
        graphicsData.setMarkLineyAxis(ChartUtils.formatNumber(rv.AvgCheckInCount));
        // The title without "top 10" is used only when there are fewer than 10 entries; for
        // example, 7 entries give the plain title and 10 give the top-10 title.
        if (rankCount < 10) {
            graphicsData.setText(timeOptions[timePosition] + "上报数排名(单位:次)");
        } else {
            graphicsData.setText(timeOptions[timePosition] + "上报数前10排名(单位:次)");
        }

        graphicsData.setSeriesName("次数");
        // Animation is turned on only for Lollipop and later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            graphicsData.setShowAnimation(false);
        } else {
            graphicsData.setShowAnimation(true);
        }
        Gson gson = new Gson();
        String seriesJson = gson.toJson(graphicsData);
        // An empty Top10 hides the chart and shows the empty view; the totals and the list are
        // still filled below.
        if (CollectionUtils.isEmpty(rv.Top10)) {
            emptyView.setVisibility(View.VISIBLE);
            chartWebView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            chartWebView.setVisibility(View.VISIBLE);
            // The chart page is loaded only on the first non-empty reply; each reply then passes
            // its JSON through the bridge with send.
            if (!chartLoaded) {
                chartWebView.loadUrl("file:///android_asset/ChartBar.html");
                chartLoaded = !chartLoaded;
            }
            chartWebView.send(seriesJson);
        }
        // 总上报次数
        totalCountView.setText(rv.getTotalCheckInCount() + "");
        totalUnitView.setText("次");
        totalLabelView.setText(timeOptions[timePosition] + "上报次数");
        // 人均上报次数
        rankTitleView.setText(ChartUtils.formatNumber(rv.AvgCheckInCount) + "");
        avgUnitView.setText("次");
        avgLabelView.setText(timeOptions[timePosition] + "人均上报次数");
        //中间排名旁标题
        rankTitleView2.setText(timeOptions[timePosition] + "上报次数排行");
        // A new adapter is created on every full redraw, so any pages appended before are dropped
        // and the list starts again from this reply.
        rankList = rv.ListData;
        rankAdapter = new CheckInRankAdapter(getActivity(), rankList);
        rankListView.setAdapter(rankAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stores the given lists by reference and reloads everything from page 0 for the current
     * period.
     */
    public void applyFilter(ArrayList<Integer> employeeIDs, ArrayList<Integer> groupIDs, ArrayList<Integer> signTypes) {
        this.employeeIDs = employeeIDs;
        this.groupIDs = groupIDs;
        this.signTypes = signTypes;
        page = 0;
        loadMore = false;
        loadRank(selectTimePosition);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.frag_report_bar_graphics;
    }
}
