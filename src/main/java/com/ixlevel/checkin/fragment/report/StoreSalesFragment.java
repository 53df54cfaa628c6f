/*
 * Shows a store sales report as a set of pie charts with a paged store ranking list beneath them.
 * Each fetch goes through requestStoreVolume, which builds a fresh request from the selected
 * period, sort order, page and filters and posts it. A full reload stores the response in
 * volumeResult and bindReport rebuilds every chart and the ranking from it. A "load more" or
 * re-sort response only changes the cached ranking lists and the rank adapter. The amount/volume
 * switch and the sort button reuse the cached response and the shared paging flags.
 */
package com.ixlevel.checkin.fragment.report;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.report.AnalysisAdapter;
import com.ixlevel.checkin.adapter.report.StoreRankAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.RankSortType;
import com.ixlevel.checkin.entity.report.AnalysisBaseData;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.ReportListModule;
import com.ixlevel.checkin.entity.report.StoreAmount;
import com.ixlevel.checkin.entity.report.StoreSalesBaseData;
import com.ixlevel.checkin.entity.report.StoreZoneTree;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.vo.in.GetStoreVolumeIn;
import com.ixlevel.checkin.vo.in.GetStoreVolumeRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 门店业绩报表Fragment
 */

public class StoreSalesFragment extends ReportBaseContentFragment {

    /**
     * Last full response. Later pages are appended to its ranking lists, and a mode switch
     * re-renders from it without a new request.
     */
    private GetStoreVolumeRv volumeResult;
    /**
     * Recreated on every bindReport and set on listView, so the charts are always rebuilt as a
     * whole.
     */
    private AnalysisAdapter reportAdapter;
    private ListView listView;

    private SwitchMultiButton switchButton;

    /**
     * Footer of the chart list holding the ranking table, its title and the sort button, so the
     * ranking scrolls beneath the charts.
     */
    private View footerView;
    private ListView rankListView;
    private StoreRankAdapter rankAdapter;
    private LinearLayout sortButton;
    private TextView sortLabel;
    private RelativeLayout emptyView;
    private TextView rankTitleView;
    /**
     * The most recent request. It is handed to the chart adapter and to the order list screen so
     * they can reuse the same dates, sort and filters.
     */
    private GetStoreVolumeIn volumeRequest;

    /**
     * Zero-based page sent to the server. A bottom pull increments it, and an empty page steps it
     * back.
     */
    private int pageIndex;
    /**
     * When true, the response changes only the ranking lists and leaves the charts alone. When
     * false, it replaces volumeResult and rebuilds everything.
     */
    private boolean loadingMore;

    /**
     * Filter lists set by applyFilter. A null or empty list is not sent, so it means "no filter"
     * for that dimension.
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

    private SwipyRefreshLayout refreshLayout;

    /**
     * The labels are passed to DateUtils.getPeriodRangeToToday to build the date range and are also used as
     * chart title prefixes, so they must match what that method recognises.
     */
    private String[] timeOptions = {"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};

    /**
     * Index into timeOptions. The default 4 selects the fifth label.
     */
    private int selectedTimeIndex = 4;

    /**
     * Mapped to RankDesc or RankAsc when each request is built, and shown on the sort button
     * label.
     */
    private boolean sortDescending = false; //默认正序

    // 数据显示模式: 1 金额, 2 销量
    private int dataMode = 1;

    /**
     * A top pull reloads page 0 and rebuilds the whole report. A bottom pull asks for the next
     * page and appends it to the ranking list only.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadingMore = false;
                pageIndex = 0;
                requestStoreVolume(selectedTimeIndex);
            } else {
                loadingMore = true;
                pageIndex++;
                requestStoreVolume(selectedTimeIndex);
            }
        }
    };

    @Override
    public int getContentLayoutId() {
        setLayoutType(3);
        return R.layout.fragment_store_volume;
    }

    @Override
    public String[] getPeriodNames() {
        // The base class shows these labels, and onPeriodChanged later receives the chosen
        // position as an index into this same array.
        return timeOptions;
    }

    @Override
    public void loadInitialData() {
        // The click listener reads rankAdapter at click time, so it always uses the adapter that
        // the latest bindReport or page load installed.
        requestStoreVolume(selectedTimeIndex);
        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Records an analytics event for the ranking item tap before opening the detail
                // screen.
                StatService.onEvent(CheckInApplication.getInstance(), "P013E022", "");
                String tag = OrderListOfReportFragment.class.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", tag);
                intent.putExtra("selectTimePosition", selectedTimeIndex);
                // rankListView gets no header views here, so the click position indexes the rank
                // adapter directly.
                intent.putExtra("storeId", rankAdapter.getItem(position).StoreIDs);
                intent.putExtra("storeName", rankAdapter.getItem(position).Name);
                // Passing the current request lets the order list reuse the same period and
                // filters as the ranking row that was tapped.
                intent.putExtra("getStoreVolumeIn", volumeRequest);
                startActivity(intent);
            }
        });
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

    private void requestStoreVolume(final int timeIndex) {
        // Until a full response has arrived there is nothing to page or re-sort, so load page 0
        // and build the whole report instead.
        if (volumeResult == null) {
            loadingMore = false;
            pageIndex = 0;
        }
        // Posted to the view's message queue so the spinner starts even when the call happens
        // during view setup, before the refresh layout is laid out.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        // A new request object is built each time, so a filter that is now null or empty is left
        // unset rather than carried over from the previous request.
        volumeRequest = new GetStoreVolumeIn();
        volumeRequest.MenuID = 86;

        // 设置排序字段
        if (sortDescending) {
            volumeRequest.setSortType(RankSortType.RankDesc.ordinal());
        } else {
            volumeRequest.setSortType(RankSortType.RankAsc.ordinal());
        }
        // 设置时间相关字段
        String[] dateArray = DateUtils.getPeriodRangeToToday(timeOptions[selectedTimeIndex]);
        volumeRequest.setBeginDate(dateArray[0]);
        volumeRequest.setEndDate(dateArray[1]);
        // 分页索引
        volumeRequest.Page = this.pageIndex;

        // 设置过滤条件
        if (!CollectionUtils.isEmpty(filterEmployeeIds)) {
            volumeRequest.setFilterEmployeeIDs(filterEmployeeIds);
        }
        if (!CollectionUtils.isEmpty(filterGroupIds)) {
            volumeRequest.setFilterGroupIDs(filterGroupIds);
        }
        if (!CollectionUtils.isEmpty(filterStoreGroupIds)) {
            volumeRequest.setFilterStoreGroupIDs(filterStoreGroupIds);
        }
        if (!CollectionUtils.isEmpty(filterStoreScaleIds)) {
            volumeRequest.setFilterStoreScaleIDs(filterStoreScaleIds);
        }
        if (!CollectionUtils.isEmpty(filterStoreZoneIds)) {
            volumeRequest.setFilterStoreZoneIDs(filterStoreZoneIds);
        }
        if (!CollectionUtils.isEmpty(filterStoreIds)) {
            volumeRequest.setFilterStoreIDs(filterStoreIds);
        }
        if (!CollectionUtils.isEmpty(filterProductIds)) {
            volumeRequest.setFilterProductIDs(filterProductIds);
        }
        if (!CollectionUtils.isEmpty(filterProductGroupIds)) {
            volumeRequest.setFilterProductGroupIDs(filterProductGroupIds);
        }
        if (!CollectionUtils.isEmpty(filterStoreCustomFields)) {
            volumeRequest.setFilterStoreCustomFieldItems(filterStoreCustomFields);
        }
        if (!CollectionUtils.isEmpty(filterProductCustomFields)) {
            volumeRequest.setFilterProductCustomFieldItems(filterProductCustomFields);
        }

        ApiClient.getInstance().postFmcg("GetStoreVolumeList", volumeRequest, new ResponseCallback<GetStoreVolumeRv>(GetStoreVolumeRv.class) {

            @Override
            public void onSuccess(GetStoreVolumeRv rv) {
                // The spinner is stopped before the visibility check, so it also stops when the
                // response is ignored.
                refreshLayout.setRefreshing(false);
                // A response that arrives while the fragment is not visible is dropped. In that
                // case volumeResult and all views keep their previous state.
                if (isVisible()) {
                    // This branch dereferences volumeResult, which is non-null here because
                    // requestStoreVolume forces a full load while no response has been cached.
                    if (loadingMore) {
                        // Page 0 in append mode comes from the sort button. The cached ranking
                        // lists are emptied and refilled with the re-sorted first page, while the
                        // charts stay as they are.
                        if (pageIndex == 0) {
                            volumeResult.StoreAmountList.StoreSalesList.ListData.clear();
                            volumeResult.StoreVolumeList.StoreSalesList.ListData.clear();
                        }
                        // Both amount and volume pages are appended together, so the two cached
                        // rankings keep the same number of pages and a mode switch shows
                        // consistent data.
                        if (rv.StoreAmountList.StoreSalesList.ListData != null && rv.StoreVolumeList.StoreSalesList.ListData != null) {
                            volumeResult.StoreAmountList.StoreSalesList.ListData.addAll(rv.StoreAmountList.StoreSalesList.ListData);
                            volumeResult.StoreVolumeList.StoreSalesList.ListData.addAll(rv.StoreVolumeList.StoreSalesList.ListData);
                        }

                        // Only the list for the current mode decides whether the page was empty.
                        if (dataMode == 1) {
                            if (rv.StoreAmountList.StoreSalesList.ListData == null
                                    || rv.StoreAmountList.StoreSalesList.ListData.size() == 0) {
                                // Stepping back keeps the next bottom pull on the same page. For
                                // example, if page 3 comes back empty, pageIndex returns to 2 and
                                // the next pull requests 3 again.
                                pageIndex--;
                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            } else {
                                // The whole accumulated list is given to the adapter, not just the
                                // new page.
                                rankAdapter.setData(volumeResult.StoreAmountList.StoreSalesList.ListData);
                                // The ranking ListView sits inside another ListView's footer, so
                                // its height has to be set explicitly after its data changes.
                                ChartUtils.setListViewHeight(rankListView);
                            }
                        } else {
                            if (rv.StoreVolumeList.StoreSalesList.ListData == null
                                    || rv.StoreVolumeList.StoreSalesList.ListData.size() == 0) {
                                pageIndex--;
                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            } else {
                                rankAdapter.setData(volumeResult.StoreVolumeList.StoreSalesList.ListData);
                                ChartUtils.setListViewHeight(rankListView);
                            }
                        }
                    } else {
                        // Full reload: the cached response is replaced and every chart and the
                        // ranking are rebuilt from it.
                        volumeResult = rv;
                        bindReport(volumeResult, timeIndex);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onPeriodChanged(int timePosition) {
        // A new period always does a full reload from page 0. The sort direction is kept.
        loadingMore = false;
        pageIndex = 0;
        selectedTimeIndex = timePosition;
        setReverse(false);
        requestStoreVolume(selectedTimeIndex);
    }

    @Override
    public void bindContentViews(View rootView) {
        // This method assigns refreshLayout, listView and rankListView, which requestStoreVolume
        // and loadInitialData use. It therefore has to run before either of them.
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(refreshListener);
        listView = getListView();
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_layout);

        // The label shows the default period before the user picks one.
        getPeriodText().setText(
timeOptions[selectedTimeIndex]);

        switchButton = getSwitchButton();
        switchButton.setVisibility(View.VISIBLE);
        // Tab 0 is amount and tab 1 is volume. onSwitch maps them to dataMode 1 and 2.
        switchButton.setText(Arrays.asList("金额", "销量"));


        // Footers are added before any adapter is set on listView, which older Android list views
        // require. bindReport sets the adapter later.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.report_footer_layout, null);
        listView.addFooterView(footerView);

        rankListView = (ListView) footerView.findViewById(R.id.rank_list);
        sortButton = (LinearLayout) footerView.findViewById(R.id.btn_sort);
        rankTitleView = (TextView) footerView.findViewById(R.id.table_header_title);

        sortLabel = (TextView) footerView.findViewById(R.id.sort_type);

        // Toggling the sort fetches page 0 in append mode. The response therefore replaces only
        // the ranking list, and the charts are not rebuilt.
        sortButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                sortDescending = !sortDescending;
                if (sortDescending) {
                    sortLabel.setText("反序");
                } else {
                    sortLabel.setText("正序");
                }

                loadingMore = true;
                pageIndex = 0;
                requestStoreVolume(selectedTimeIndex);
            }
        });

        switchButton.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                // Position 0 gives mode 1 (amount) and position 1 gives mode 2 (volume), matching
                // the dataMode values tested throughout.
                dataMode = position + 1;
                // Switching between amount and volume re-renders from the cached response without
                // a new request. Before a response has arrived volumeResult is null, so nothing is
                // re-rendered and the next response uses the new mode.
                if (volumeResult != null) {
                    bindReport(volumeResult, selectedTimeIndex);
                }
            }
        });
    }

    /**
     * Builds one pie module for each non-empty breakdown, in this order: store scale, store group,
     * store zone, then each store custom field. It then binds the charts and recreates the ranking
     * adapter with the current mode's first-page data.
     */
    private void bindReport(GetStoreVolumeRv rv, final int timeIndex) {
        StoreAmount result = null; //需要展示的数据类型
        List<ReportListModule> list = new ArrayList<>();
        // The mode picks which half of the response feeds every chart and the ranking.
        // StoreAmountList holds amount data and StoreVolumeList holds volume data.
        if (dataMode == 1) {
            result = rv.StoreAmountList;
        } else {
            result = rv.StoreVolumeList;
        }

        if (!CollectionUtils.isEmpty(result.StoreScacleList)) {
            // The largest Amount picks the display unit passed to the chart: above 100,000,000
            // gives 2, above 10,000 gives 1, otherwise 0. For example, a maximum of 250,000 gives
            // unit 1.
            double max = Collections.max(result.StoreScacleList, new Comparator<StoreSalesBaseData>() {
                @Override
                public int compare(StoreSalesBaseData lhs, StoreSalesBaseData rhs) {
                    return (int) (lhs.Amount - rhs.Amount);
                }
            }).Amount;

            int unit = 0;
            if (max > 100000000) {
                unit = 2;
            } else if (max > 10000) {
                unit = 1;
            }

            ReportListModule module = new ReportListModule();
            module.setChartType("file:///android_asset/ChartSectorPie.html");
            ArrayList<AnalysisBaseData> array = new ArrayList<>();

            // One slice per entry. Its value is the Amount or the SalesVolume depending on the
            // mode, and store IDs and order counts are carried along.
            for (int i = 0; i < result.StoreScacleList.size(); i++) {
                AnalysisBaseData baseData = new AnalysisBaseData();
                baseData.Name = result.StoreScacleList.get(i).Name;
                if (dataMode == 1) {
                    baseData.Count = result.StoreScacleList.get(i).Amount;
                } else {
                    baseData.Count = result.StoreScacleList.get(i).SalesVolume;
                }

                baseData.OrderCount = result.StoreScacleList.get(i).OrderCount;
                baseData.StoreIDs = result.StoreScacleList.get(i).StoreIDs;
                array.add(baseData);
            }
            module.setListData(array);
            module.setShowList(false);
            module.setZoneType(false);
            if (dataMode == 1) {
                // Only amount charts use the computed unit and the currency suffix. Volume charts
                // pass an empty suffix and unit 0.
                module.setReportGraphicsData(ChartUtils.createPieChartData(array, timeOptions[selectedTimeIndex] + "门店规模订单金额占比", "元", unit));
            } else {
                module.setReportGraphicsData(ChartUtils.createPieChartData(array, timeOptions[selectedTimeIndex] + "门店规模销量占比", "", 0));
            }

            list.add(module);
        }

        if (!CollectionUtils.isEmpty(result.StoreGroupList)) {
            // The same unit rule as the scale chart, applied to the group breakdown.
            double max = Collections.max(result.StoreGroupList, new Comparator<StoreSalesBaseData>() {
                @Override
                public int compare(StoreSalesBaseData lhs, StoreSalesBaseData rhs) {
                    return (int) (lhs.Amount - rhs.Amount);
                }
            }).Amount;
            int unit = 0;
            if (max > 100000000) {
                unit = 2;
            } else if (max > 10000) {
                unit = 1;
            }

            ReportListModule module = new ReportListModule();
            module.setChartType("file:///android_asset/ChartSectorPie.html");

            ArrayList<AnalysisBaseData> array = new ArrayList<>();
            for (int i = 0; i < result.StoreGroupList.size(); i++) {
                AnalysisBaseData baseData = new AnalysisBaseData();
                baseData.Name = result.StoreGroupList.get(i).Name;
                if (dataMode == 1) {
                    baseData.Count = result.StoreGroupList.get(i).Amount;
                } else {
                    baseData.Count = result.StoreGroupList.get(i).SalesVolume;
                }

                baseData.OrderCount = result.StoreGroupList.get(i).OrderCount;
                baseData.StoreIDs = result.StoreGroupList.get(i).StoreIDs;
                array.add(baseData);
            }

            module.setListData(array);
            module.setShowList(false);
            module.setZoneType(false);
            if (dataMode == 1) {
                module.setReportGraphicsData(ChartUtils.createPieChartData(array, timeOptions[selectedTimeIndex] + "门店分组订单金额占比", "元", unit));
            } else {
                module.setReportGraphicsData(ChartUtils.createPieChartData(array, timeOptions[selectedTimeIndex] + "门店分组销量占比", "", 0));
            }

            list.add(module);
        }

        if (!CollectionUtils.isEmpty(result.StoreZoneList)) {
            // The same unit rule, computed over every zone node at every level.
            double max = Collections.max(result.StoreZoneList, new Comparator<StoreZoneTree>() {
                @Override
                public int compare(StoreZoneTree lhs, StoreZoneTree rhs) {
                    return (int) (lhs.Amount - rhs.Amount);
                }
            }).Amount;
            int unit = 0;
            if (max > 100000000) {
                unit = 2;
            } else if (max > 10000) {
                unit = 1;
            }

            ReportListModule module = new ReportListModule();

            List<AnalysisBaseData> array = new ArrayList<AnalysisBaseData>();
            // Only nodes at the smallest Level become slices. For example, levels 1, 1, 2 and 3
            // give a pie of the two level-1 zones.
            final int minLevel = Collections.min(result.StoreZoneList, new Comparator<StoreZoneTree>() {
                @Override
                public int compare(StoreZoneTree lhs, StoreZoneTree rhs) {
                    return lhs.Level - rhs.Level;
                }
            }).Level;
            for (int i = 0; i < result.StoreZoneList.size(); i++) {
                StoreZoneTree tree = result.StoreZoneList.get(i);
                if (tree.Level == minLevel) {
                    AnalysisBaseData baseData = new AnalysisBaseData();
                    if (dataMode == 1) {
                        baseData.Count = result.StoreZoneList.get(i).Amount;
                    } else {
                        baseData.Count = result.StoreZoneList.get(i).SalesVolume;
                    }

                    baseData.Name = tree.Name;
                    baseData.StoreIDs = tree.StoreIDs;
                    // Only zone slices carry an ID. The full StoreZoneList is also passed to
                    // AnalysisAdapter below, and this module is the only one flagged as zone type.
                    baseData.ID = tree.ID;
                    baseData.OrderCount = tree.OrderCount;
                    array.add(baseData);
                }
            }
            module.setChartType("file:///android_asset/ChartSectorPie.html");
            module.setListData(array);
            module.setShowList(false);
            module.setZoneType(true);
            if (dataMode == 1) {
                module.setReportGraphicsData(ChartUtils.createPieChartData(array, timeOptions[selectedTimeIndex] + "门店区域订单金额占比", "元", unit));
            } else {
                module.setReportGraphicsData(ChartUtils.createPieChartData(array, timeOptions[selectedTimeIndex] + "门店区域销量占比", "", 0));
            }

            list.add(module);
        }

        // Each custom field with at least one option gets its own pie, and fields without options
        // are skipped.
        if (!CollectionUtils.isEmpty(result.StoreCustomFieldList)) {
            for (int j = 0; j < result.StoreCustomFieldList.size(); j++) {
                if (!CollectionUtils.isEmpty(result.StoreCustomFieldList.get(j).StoreRadioList)) {
                    double max = Collections.max(result.StoreCustomFieldList.get(j).StoreRadioList, new Comparator<StoreSalesBaseData>() {
                        @Override
                        public int compare(StoreSalesBaseData lhs, StoreSalesBaseData rhs) {
                            return (int) (lhs.Amount - rhs.Amount);
                        }
                    }).Amount;
                    int unit = 0;
                    if (max > 100000000) {
                        unit = 2;
                    } else if (max > 10000) {
                        unit = 1;
                    }
                    ReportListModule module = new ReportListModule();
                    module.setChartType("file:///android_asset/ChartSectorPie.html");

                    ArrayList<AnalysisBaseData> array = new ArrayList<>();
                    for (int i = 0; i < result.StoreCustomFieldList.get(j).StoreRadioList.size(); i++) {
                        AnalysisBaseData baseData = new AnalysisBaseData();
                        baseData.Name = result.StoreCustomFieldList.get(j).StoreRadioList.get(i).Name;
                        if (dataMode == 1) {
                            baseData.Count = result.StoreCustomFieldList.get(j).StoreRadioList.get(i).Amount;
                        } else {
                            baseData.Count = result.StoreCustomFieldList.get(j).StoreRadioList.get(i).SalesVolume;
                        }
                        baseData.OrderCount = result.StoreCustomFieldList.get(j).StoreRadioList.get(i).OrderCount;
                        baseData.StoreIDs = result.StoreCustomFieldList.get(j).StoreRadioList.get(i).StoreIDs;
                        array.add(baseData);
                    }
                    module.setListData(array);
                    module.setShowList(false);
                    module.setZoneType(false);
                    if (dataMode == 1) {
                        // The field name in the title is always read from the amount list,
                        // whichever mode is active.
                        module.setReportGraphicsData(ChartUtils.createPieChartData(array, timeOptions[selectedTimeIndex] + rv.StoreAmountList.StoreCustomFieldList.get(j).RadioName + "订单金额占比", "元", unit));
                    } else {
                        module.setReportGraphicsData(ChartUtils.createPieChartData(array, timeOptions[selectedTimeIndex] + rv.StoreAmountList.StoreCustomFieldList.get(j).RadioName + "销量占比", "", 0));
                    }


                    list.add(module);
                }
            }
        }

        // A new adapter replaces the old one, so a mode switch or full reload redraws every chart
        // from the list built above.
        reportAdapter = new AnalysisAdapter(list, result.StoreZoneList, getActivity(), true, dataMode);
        listView.setAdapter(reportAdapter);
        reportAdapter.setTimePosition(selectedTimeIndex);
        reportAdapter.setRequest(volumeRequest);

        // The empty view depends only on the chart modules. The ranking below is bound either way.
        if (CollectionUtils.isEmpty(list)) {
            emptyView.setVisibility(android.view.View.VISIBLE);
        } else {
            emptyView.setVisibility(android.view.View.GONE);
        }

        if (dataMode == 1) {
            rankTitleView.setText(timeOptions[selectedTimeIndex] + "门店订单金额排行");
        } else {
            rankTitleView.setText(timeOptions[selectedTimeIndex] + "门店销量排行");
        }
        // The ranking starts from the first page in the response. Later pages reach this adapter
        // through setData in requestStoreVolume.
        rankAdapter = new StoreRankAdapter(getActivity(), result.StoreSalesList.ListData, dataMode);
        rankListView.setAdapter(rankAdapter);
        ChartUtils.setListViewHeight(rankListView);
    }

    /**
     * 设置过滤条件
     */
    public void applyFilter(ArrayList<Integer> employeeIds,
                           ArrayList<Integer> groupIds,
                           ArrayList<Integer> scaleIds,
                           ArrayList<Integer> unitIds,
                           ArrayList<Integer> zoneIds,
                           ArrayList<Integer> storeIds,
                           ArrayList<Integer> productIds,
                           ArrayList<Integer> productGroupIds,
                           ArrayList<FilterCustomFieldItem> storeCustomFields,
                           ArrayList<FilterCustomFieldItem> productCustomFields) {
        // The lists are stored as given. unitIds becomes the store group filter, and a null or
        // empty list removes that filter from the next request.
        filterEmployeeIds = employeeIds;
        filterGroupIds = groupIds;
        filterStoreScaleIds = scaleIds;
        filterStoreGroupIds = unitIds;
        filterStoreZoneIds = zoneIds;
        filterStoreIds = storeIds;
        filterProductIds = productIds;
        filterProductGroupIds = productGroupIds;
        filterStoreCustomFields = storeCustomFields;
        filterProductCustomFields = productCustomFields;
        // A filter change always does a full reload from page 0, which rebuilds both the charts
        // and the ranking.
        pageIndex = 0; //重置页码
        loadingMore = false;
        requestStoreVolume(selectedTimeIndex);
    }

}
