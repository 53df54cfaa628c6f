/*
 * Shows a location-report analysis: a daily line chart of report counts, a pie chart of counts per
 * location type, and an expandable list of those types. loadData first arranges the cards for the
 * chosen period, hiding the trend card for today and yesterday, then posts a request built from
 * the period dates and the optional employee, group and location-type filters. When the fragment
 * is visible, showData fills one slot per calendar day of the month for the line chart, merges the
 * smallest types into a single other slice for the pie, and rebuilds the detail list adapter. Both
 * chart pages live in bridged WebViews that receive Gson JSON. Tapping a detail row opens a
 * frequency ranking for that location type with the current filters and period.
 */
package com.ixlevel.checkin.fragment.report;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.report.CheckInAnalysisAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.report.CheckInAnalysisGPSDataType;
import com.ixlevel.checkin.entity.report.ReportGraphicsData;
import com.ixlevel.checkin.entity.report.ReportGraphicsPieData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.view.InnerListView;
import com.ixlevel.checkin.vo.in.GetCheckInAnalysisIn;
import com.ixlevel.checkin.vo.in.GetCheckInAnalysisRv;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置上报分析
 */
public class ReportAnalysisFragment extends ReportBaseContentFragment {

    private BridgeWebView lineChartWebView;
    private BridgeWebView pieChartWebView;

    private CardView trendCard;

    private CardView pieCard;

    /**
     * One params object is shared across calls; loadData changes its margins and assigns it to the
     * pie card again on every load.
     */
    private LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private boolean lineChartLoaded, pieChartLoaded;
    private ListView listView;
    private InnerListView detailListView;
    private RelativeLayout emptyPieLayout;
    private RelativeLayout emptyLineLayout;

    private CheckInAnalysisAdapter adapter;
    private List<CheckInAnalysisGPSDataType> gpsDataTypes;

    private RelativeLayout expandToggle;
    private TextView expandText;
    private ImageView expandArrow;
    private boolean expanded;

    /**
     * Order matters: indices 0 and 1 are single days without a line chart, 2 and 3 are the current
     * and previous months.
     */
    private String[] timeOptions = {"今日", "昨日", "本月", "上月"};

    private int selectedTimePosition = 0;
    private SwipyRefreshLayout refreshLayout;
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only a top pull reloads; other directions are ignored here.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadData(selectedTimePosition);
            }
        }
    };

    /**
     * Null or empty means unfiltered; they are forwarded as-is to the detail screen, so they may
     * be null there too.
     */
    private ArrayList<Integer> filterEmployeeIds;
    private ArrayList<Integer> filterGroupIds;
    private List<Integer> filterGpsDataTypes;

    @Override
    public int getContentLayoutId() {
        // Sets the base layout type as a side effect of supplying the layout id.
        setLayoutType(1);
        return R.layout.fragment_report_analysis;
    }

    @Override
    public void bindContentViews(View rootView) {
        trendCard = (CardView) rootView.findViewById(R.id.analysis_card_0);
        pieCard = (CardView) rootView.findViewById(R.id.analysis_card_1);
        lineChartWebView = (BridgeWebView) rootView.findViewById(R.id.line_graphics);
        lineChartWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        pieChartWebView = (BridgeWebView) rootView.findViewById(R.id.pie_graphics);
        lineChartWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        emptyPieLayout = (RelativeLayout) rootView.findViewById(R.id.monitoring_pie_none);
        emptyLineLayout = (RelativeLayout) rootView.findViewById(R.id.monitoring_line_none);
        listView = getListView();
        detailListView = (InnerListView) rootView.findViewById(R.id.monitoring_report_detail_list);
        expandToggle = (RelativeLayout) rootView.findViewById(R.id.expand_toggle);
        expandText = (TextView) rootView.findViewById(R.id.expand_text);
        expandArrow = (ImageView) rootView.findViewById(R.id.toggle_icon);
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(refreshListener);
        expandToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrow rotation is absolute (180 or 0 degrees) with zero duration, so it
                // snaps to the new state and repeated taps cannot accumulate rotation.
                expanded = !expanded;
                ObjectAnimator animator;
                if (expanded) {
                    animator = ObjectAnimator.ofFloat(expandArrow, "rotation", 180f);
                    expandText.setText("收起");
                    detailListView.setVisibility(View.VISIBLE);
                } else {
                    animator = ObjectAnimator.ofFloat(expandArrow, "rotation", 0f);
                    expandText.setText("查看详情");
                    detailListView.setVisibility(View.GONE);
                }
                animator.setDuration(0);
                animator.start();
            }
        });
    }

    @Override
    public void loadInitialData() {
        // The base list is cleared because this screen shows its data in detailListView instead.
        listView.setAdapter(null);
        loadData(0);
        this.detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatService.onEvent(CheckInApplication.getInstance(), "P013E021", "");
                String fragmentName = FrequencyRankDetailFragment.class.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName); // Fragment 页面的名字
                // 位置类型id
                ArrayList<Integer> signTypes = new ArrayList<Integer>();
                // Detail rows map one to one onto gpsDataTypes, with no header offset; the screen
                // opened receives a one-element list holding the tapped type's id.
                signTypes.add(gpsDataTypes.get(position).GPSDataType);
                intent.putExtra("signTypes", signTypes);
                // 位置类型名字
                intent.putExtra("signTypeName", gpsDataTypes.get(position).GPSDataTypeName);
                // 筛选部门和员工ids
                intent.putExtra("groupIDs", filterGroupIds);
                intent.putExtra("empIDs", filterEmployeeIds);
                intent.putExtra("selectTimePosition", selectedTimePosition);
                startActivity(intent);
            }
        });
    }

    private void loadData(final int timeIndex) {
        // 根据时间区间，是否需要显示线型图
        if (timeIndex == 0 || timeIndex == 1) {
            // 今日和昨日不显示线形图，饼状图卡片上移覆盖其位置
            trendCard.setVisibility(View.GONE);
            // With the trend card gone, a negative top margin of 115dp pulls the pie card up over
            // the space it leaves.
            int margins = DensityUtils.dip2px(getActivity(), 10.0f);
            int sHeight = DensityUtils.dip2px(getActivity(), 115.0f);
            cardLayoutParams.setMargins(margins, -sHeight, margins, 0);
            pieCard.setLayoutParams(cardLayoutParams);
        } else {
            trendCard.setVisibility(View.VISIBLE);
            int margins = DensityUtils.dip2px(getActivity(), 10.0f);
            cardLayoutParams.setMargins(margins, margins, margins, 0);
            pieCard.setLayoutParams(cardLayoutParams);
        }

        // The indicator change is posted to the view's queue rather than applied during the
        // current call.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);

            }
        });
        GetCheckInAnalysisIn in = new GetCheckInAnalysisIn();
        // Filters are added only when non-empty, so null and empty lists both mean no restriction.
        in.MenuID = 83;
        if (!CollectionUtils.isEmpty(filterEmployeeIds)) {
            in.setFilterEmployeeIDs(filterEmployeeIds);
        }
        if (!CollectionUtils.isEmpty(filterGroupIds)) {
            in.setFilterGroupIDs(filterGroupIds);
        }
        if (!CollectionUtils.isEmpty(filterGpsDataTypes)) {
            in.setFilterGPSDataTypes(filterGpsDataTypes);
        }
        // The date range comes from selectedTimePosition, not timeIndex. onPeriodChanged sets
        // the field before calling here.
        String[] dates = DateUtils.getPeriodRangeToToday(timeOptions[selectedTimePosition]);
        in.setBeginDate(dates[0]);
        in.setEndDate(dates[1]);

        ApiClient.getInstance().postGps("GetCheckInAnalysis", in, new ResponseCallback<GetCheckInAnalysisRv>(GetCheckInAnalysisRv.class) {
            @Override
            public void onSuccess(GetCheckInAnalysisRv rv) {
                refreshLayout.setRefreshing(false);
                // The indicator always stops, but results are rendered only when the fragment is
                // visible.
                if (isVisible()) {
                    showData(rv, timeIndex);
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
        selectedTimePosition = index;
        loadData(index);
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

        // Only the pie page is loaded here, once, on first visibility; the line page loads later
        // in showData when there is trend data.
        if (isVisibleToUser && !pieChartLoaded) {
            pieChartWebView.loadUrl("file:///android_asset/ChartSectorPie.html");
            pieChartLoaded = !pieChartLoaded;
        }
    }

    private void showData(GetCheckInAnalysisRv rv, int timeIndex) {
        // timeIndex selects the month whose days form the x axis; for 0 and 1 this whole block is
        // skipped.
        if (!(timeIndex == 0 || timeIndex == 1)) {
            // 显示线形图, 今日和昨日不显示线形图
            List<String> dates = new ArrayList<String>();
            if (timeIndex == 2) {// 本月
                dates = DateUtils.getDatesBetween(DateUtils.getThisMonthStart(), DateUtils.getThisMonthEnd());
            } else if (timeIndex == 3) {// 上月
                dates = DateUtils.getDatesBetween(DateUtils.getLastMonthStart(), DateUtils.getLastMonthEnd());
            }

            // 显示线型图
            ReportGraphicsData data = new ReportGraphicsData();
            String[] xAxisData = new String[dates.size()];
            double[] seriesData = new double[dates.size()];
            // Each calendar day gets a slot; the response is searched for an entry on the same day
            // of the month. For example, an entry dated the 5th with CheckInCount 7 sets
            // seriesData[4] to 7, and days with no entry stay 0.
            for (int i = 0; i < dates.size(); i++) {
                xAxisData[i] = DateUtils.getDayOfMonthString(dates.get(i));

                for (int j = 0; j < rv.CheckInAnalysisTime.size(); j++) {
                    if (DateUtils.getDayOfMonthString(rv.CheckInAnalysisTime.get(j).Date).equals(DateUtils.getDayOfMonthString(dates.get(i)))) {
                        seriesData[i] = rv.CheckInAnalysisTime.get(j).CheckInCount;
                        break;// 结束内部循环
                    } else {

                        seriesData[i] = 0;
                    }
                }
            }

            data.setxAxisData(xAxisData);
            data.setSeriesData(seriesData);
            data.setSeriesName("次数");
            data.setText(timeOptions[timeIndex] + "位置上报次数趋势(单位:次)");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                data.setShowAnimation(false);
            } else {
                data.setShowAnimation(true);
            }
            Gson gson = new Gson();
            String dataS = gson.toJson(data);

            // With no time entries the empty placeholder replaces the line chart; otherwise the
            // ChartLine page is loaded once and the JSON is sent on every load.
            if (CollectionUtils.isEmpty(rv.CheckInAnalysisTime)) {
                emptyLineLayout.setVisibility(View.VISIBLE);
                lineChartWebView.setVisibility(View.GONE);
            } else {
                emptyLineLayout.setVisibility(View.GONE);
                lineChartWebView.setVisibility(View.VISIBLE);
                if (!lineChartLoaded) {
                    lineChartWebView.loadUrl("file:///android_asset/ChartLine.html");
                    lineChartLoaded = !lineChartLoaded;
                }
                lineChartWebView.send(dataS);
            }
        }

        // 绘制饼状图
        ReportGraphicsPieData data = new ReportGraphicsPieData();
        data.setText(timeOptions[selectedTimePosition] + "各类位置上报占比(单位:次)");
        data.setSeriesName("次");

        int typeSize = rv.CheckInAnalysisType.size();
        List<ReportGraphicsPieData.GraphicsPieData> seriesData = new ArrayList<ReportGraphicsPieData.GraphicsPieData>();

        // 总数
        int sum = 0;
        for (int i = 0; i < typeSize; i++) {
            sum = sum + rv.CheckInAnalysisType.get(i).CheckInCount;
        }

        float zhanbi = 0f;// 已累计的占比
        int otherTotal = 0;// 归入“其它”的次数
        // Types are shown one by one until the running share reaches 0.94; later types are merged
        // into other, except that a single trailing type is shown alone. With 50, 30, 15, 5 the
        // fourth starts at 0.95 but is last with otherTotal 0, so it gets its own slice; with 50,
        // 30, 15, 3, 2 the last two make an other slice of 5.
        for (int i = 0; i < typeSize; i++) {
            ReportGraphicsPieData.GraphicsPieData item = data.createGraphicsPieData();
            // 累计占比达到 0.94 之后的类型合并为“其它”，仅剩最后一项时单独显示
            if (zhanbi < 0.94d || (zhanbi >= 0.94d && i == (typeSize - 1) && otherTotal == 0)) {
                item.setName(rv.CheckInAnalysisType.get(i).GPSDataTypeName);
                item.setValue(rv.CheckInAnalysisType.get(i).CheckInCount);
                seriesData.add(item);
            } else {
                otherTotal = otherTotal + rv.CheckInAnalysisType.get(i).CheckInCount;
            }
            // The share is added after the decision, so the type that pushes the total past 0.94
            // is still shown on its own.
            zhanbi = zhanbi + (float) rv.CheckInAnalysisType.get(i).CheckInCount / sum;
        }

        if (otherTotal != 0) {
            ReportGraphicsPieData.GraphicsPieData item = data.createGraphicsPieData();
            item.setName("其它");
            item.setValue(otherTotal);
            seriesData.add(item);
        }

        // One colour is requested per type, including types merged into other, and the same count
        // is passed to the list adapter.
        List<Integer[]> colors = ChartUtils.getColors(typeSize);
        List<String> colorS = new ArrayList<String>();
        for (int i = 0; i < colors.size(); i++) {
            Integer[] color = colors.get(i);
            String rgb = "rgb(" + color[0] + "," + color[1] + "," + color[2] + ")";
            colorS.add(rgb);
        }
        data.setColor(colorS);
        data.setSeriesData(seriesData);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            data.setShowAnimation(false);
        } else {
            data.setShowAnimation(true);
        }

        Gson gson2 = new Gson();
        String dataS2 = gson2.toJson(data);
        // The pie JSON is sent before visibility is decided, so an empty result still reaches the
        // page, which is then hidden behind the placeholder.
        pieChartWebView.send(dataS2);

        if (CollectionUtils.isEmpty(rv.CheckInAnalysisType)) {
            emptyPieLayout.setVisibility(View.VISIBLE);
            pieChartWebView.setVisibility(View.GONE);
        } else {
            emptyPieLayout.setVisibility(View.GONE);
            pieChartWebView.setVisibility(View.VISIBLE);
        }
        // 显示列表
        gpsDataTypes = rv.CheckInAnalysisType;
        adapter = new CheckInAnalysisAdapter(gpsDataTypes, getActivity(), ChartUtils.getColors(typeSize));
        detailListView.setAdapter(adapter);
        detailListView.setListViewHeightBasedOnChildren(5);
    }

    /**
     * Replaces all three filters and reloads the current period; null or empty lists lift that
     * filter.
     */
    public void applyFilter(ArrayList<Integer> filterEmployeeIds, ArrayList<Integer> filterGroupIds, ArrayList<Integer> filterGpsDataTypes) {

        // 更新筛选数据并重新加载
        this.filterEmployeeIds = filterEmployeeIds;
        this.filterGroupIds = filterGroupIds;
        this.filterGpsDataTypes = filterGpsDataTypes;
        loadData(selectedTimePosition);
    }
}
