/*
 * Fetches a store-count analysis from the server and shows it as a "new today" count, a total
 * store count and a list of pie-chart modules. getData builds a request from whichever filter
 * lists are non-empty and posts it. On success it passes the response to showData, which fills the
 * header views and rebuilds the list adapter. loadInitialData, a top swipe and setFilters all call
 * getData, and each call uses the filters stored by the last setFilters. getData and showData use
 * the refresh layout and views looked up in bindContentViews, so that method must run before any
 * load starts.
 */
package com.ixlevel.checkin.fragment.report;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.report.AnalysisAdapter;
import com.ixlevel.checkin.entity.report.AnalysisBaseData;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.ReportListModule;
import com.ixlevel.checkin.entity.report.StoreZoneTree;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.vo.in.GetStoreCountAnalysisIn;
import com.ixlevel.checkin.vo.in.GetStoreCountAnalysisRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Describe:门店数分析
 */
public class StoreCountAnalysisFragment extends ReportBaseContentFragment {

    /**
     * Comes from the base class's getRefreshLayout; its spinner is switched on before each request
     * and off when the request returns.
     */
    private SwipyRefreshLayout refreshLayout;

    private TextView newStoreLabelView;
    private TextView totalStoreCountView;
    private TextView newStoreCountView;
    private TextView totalStoreLabelView;
    private TextView newStoreUnitView;
    private TextView newStoreUnitLabelView;
    private RelativeLayout newStoreContainer;
    /**
     * Replaced with a new instance on every successful load, not updated in place.
     */
    private AnalysisAdapter moduleAdapter;

    /**
     * Each filter list is null until setFilters assigns it; a null or empty list is left out of
     * the request entirely.
     */
    private ArrayList<Integer> filterPrincipalIDs;
    private ArrayList<Integer> filterScaleIDs;
    private ArrayList<Integer> filterGroupIDs;
    private ArrayList<Integer> filterZoneIDs;
    private ArrayList<FilterCustomFieldItem> filterCustomFieldItems;

    private ListView listView;

    private void getData() {
        // The spinner is switched on through post, so it runs on the layout's UI queue rather than
        // inside this call.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetStoreCountAnalysisIn in = new GetStoreCountAnalysisIn();
        in.MenuID = 86;
        // A filter is attached only if its list has entries; for example, filterZoneIDs = []
        // leaves the zone filter unset, the same as null.
        if (!CollectionUtils.isNullOrEmpty(filterPrincipalIDs)) {
            in.setFilterStorePrincipalIDs(filterPrincipalIDs);
        }
        if (!CollectionUtils.isNullOrEmpty(filterGroupIDs)) {
            in.setFilterStoreGroupIDs(filterGroupIDs);
        }
        if (!CollectionUtils.isNullOrEmpty(filterScaleIDs)) {
            in.setFilterStoreScaleIDs(filterScaleIDs);
        }
        if (!CollectionUtils.isNullOrEmpty(filterZoneIDs)) {
            in.setFilterStoreZoneIDs(filterZoneIDs);
        }
        if (!CollectionUtils.isNullOrEmpty(filterCustomFieldItems)) {
            in.setFilterCustomFieldItems(filterCustomFieldItems);
        }
        // On success the spinner always stops, but the data is rendered only while the fragment is
        // visible, so a response that arrives while it is hidden is not rendered.
        ApiClient.getInstance().postFmcg("GetStoreCountAnalysis", in, new ResponseCallback<GetStoreCountAnalysisRv>(GetStoreCountAnalysisRv.class) {
            @Override
            public void onSuccess(GetStoreCountAnalysisRv rv) {
                refreshLayout.setRefreshing(false);
                if (isVisible()) {
                    showData(rv);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                // On failure the base callback runs first, then the spinner stops; whatever the
                // list showed before is left as it was.
                super.onFailure(throwable, content);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void loadInitialData() {
        getData();
    }

    @Override
    public int getContentLayoutId() {
        // setLayoutType is called here, as a side effect, before the layout id is handed back to
        // the base class.
        setLayoutType(2);
        return R.layout.fragment_store_count_analysis;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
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
    public void bindContentViews(View contentView) {
        newStoreCountView = (TextView) contentView.findViewById(R.id.tv_number_new_store_value);
        newStoreContainer = (RelativeLayout) contentView.findViewById(R.id.rl_store_added_today_container);
        newStoreUnitLabelView = (TextView) contentView.findViewById(R.id.tv_new_store_unit_label);
        newStoreLabelView = (TextView) contentView.findViewById(R.id.tv_store_count_label);
        totalStoreCountView = (TextView) contentView.findViewById(R.id.tv_total_store_count_value);
        newStoreUnitView = (TextView) contentView.findViewById(R.id.tv_total_store_count_unit);
        totalStoreLabelView = (TextView) contentView.findViewById(R.id.tv_store_count_label2);
        // The refresh layout and list view are owned by the base class layout; only the header
        // views are looked up in this fragment's content view.
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(refreshListener);
        listView = getListView();
    }

    /**
     * Builds the list modules in a fixed order: scale, group, zone, then one module for each
     * custom field. Each module is added only if its source list has entries.
     */
    private void showData(final GetStoreCountAnalysisRv rv) {
        //今日新增
        newStoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fgName = StoreListOfReportFragment.class.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", fgName);
                intent.putExtra("StoreIDs", (ArrayList) rv.NewStoreList);
                intent.putExtra("title", "今日新增");
                getActivity().startActivity(intent);
            }
        });
        // The "new today" figure is the length of NewStoreList, not a separate count field.
        newStoreCountView.setText(rv.NewStoreList.size() + "");
        newStoreUnitLabelView.setText("家");
        newStoreLabelView.setText("今日新增");

        //门店总数部分数据填充
        totalStoreCountView.setText(rv.StoreCount + "");
        newStoreUnitView.setText("家");
        totalStoreLabelView.setText("门店总量");

        //填充报表部分数据
        List<ReportListModule> dataList = new ArrayList<>();
        // The scale and group modules use the response lists directly as list data and as chart
        // source, with zone type off.
        if (!CollectionUtils.isNullOrEmpty(rv.StoreScacleList)) {
            ReportListModule module = new ReportListModule();
            module.setChartType("file:///android_asset/ChartSectorPie.html");
            module.setListData(rv.StoreScacleList);
            module.setShowList(false);
            module.setZoneType(false);
            module.setReportGraphicsData(ChartUtils.buildChartData(rv.StoreScacleList, "门店规模占比", "家",0));
            dataList.add(module);
        }
        if (!CollectionUtils.isNullOrEmpty(rv.StoreGroupList)) {
            ReportListModule module = new ReportListModule();
            module.setChartType("file:///android_asset/ChartSectorPie.html");
            module.setListData(rv.StoreGroupList);
            module.setShowList(false);
            module.setZoneType(false);
            module.setReportGraphicsData(ChartUtils.buildChartData(rv.StoreGroupList, "门店分组占比", "家", 0));
            dataList.add(module);
        }
        if (!CollectionUtils.isNullOrEmpty(rv.StoreZoneList)) {
            ReportListModule module = new ReportListModule();
            List<AnalysisBaseData> b = new ArrayList<>();
            // Finds the smallest Level among all zone entries, and only entries at that level are
            // charted; for example, levels [2, 1, 3, 1] keep the two level-1 entries.
            StoreZoneTree zone = Collections.min(rv.StoreZoneList, new Comparator<StoreZoneTree>() {
                @Override
                public int compare(StoreZoneTree o1, StoreZoneTree o2) {
                    return o1.Level - o2.Level;
                }
            });
            int level = zone.Level;
            for (int i = 0; i < rv.StoreZoneList.size(); i++) {
                StoreZoneTree item = rv.StoreZoneList.get(i);
                if (item.Level == level) {
                    // Each kept zone is copied into an AnalysisBaseData with its StoreCount as
                    // Count, plus its name, store IDs and ID, so the chart helper can treat it
                    // like the other lists.
                    AnalysisBaseData baseData = new AnalysisBaseData();
                    baseData.Count = item.StoreCount;
                    baseData.Name = item.Name;
                    baseData.StoreIDs = item.StoreIDs;
                    baseData.ID = item.ID;
                    b.add(baseData);
                }
            }
            module.setChartType("file:///android_asset/ChartSectorPie.html");
            module.setListData(b);
            module.setShowList(false);
            // Marked as a zone module, unlike the others, and the full unfiltered StoreZoneList is
            // also handed to the adapter below.
            module.setZoneType(true);
            module.setReportGraphicsData(ChartUtils.buildChartData(b, "门店区域占比", "家", 0));
            dataList.add(module);
        }
        if (!CollectionUtils.isNullOrEmpty(rv.CustomFieldList)) {
            // One chart for each custom field whose StoreRadioList has entries, titled with that
            // field's RadioName; fields with empty lists add nothing.
            for (int i = 0; i < rv.CustomFieldList.size(); i++) {
                if (!CollectionUtils.isNullOrEmpty(rv.CustomFieldList.get(i).StoreRadioList)) {
                    ReportListModule module = new ReportListModule();
                    module.setChartType("file:///android_asset/ChartSectorPie.html");
                    module.setListData(rv.CustomFieldList.get(i).StoreRadioList);
                    module.setShowList(false);
                    module.setZoneType(false);
                    module.setReportGraphicsData(ChartUtils.buildChartData(rv.CustomFieldList.get(i).StoreRadioList, rv.CustomFieldList.get(i).RadioName, "家", 0));
                    dataList.add(module);
                }
            }
        }
        moduleAdapter = new AnalysisAdapter(dataList, rv.StoreZoneList, getActivity(), false, 0);
        this.listView.setAdapter(moduleAdapter);
        // Starts the new adapter with no row selected.
        moduleAdapter.setSelectedPosition(-1);
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only a pull from the top reloads; pulls from any other direction are ignored.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                getData();
            }
        }
    };

    /**
     * No time periods apply here: period changes do nothing and getPeriodNames returns an empty
     * array.
     */
    @Override
    public void onPeriodChanged(int position) {

    }

    /**
     * Stores the five lists by reference, replacing every earlier filter, even with null, and
     * reloads at once with them.
     */
    public void setFilters(ArrayList<Integer> filterStorePrincipalIDs, ArrayList<Integer> filterStoreScaleIDs, ArrayList<Integer> filterStoreGroupIDs, ArrayList<Integer> filterStoreZoneIDs, ArrayList<FilterCustomFieldItem> filterCustomFieldItems) {
        this.filterPrincipalIDs = filterStorePrincipalIDs;
        this.filterScaleIDs = filterStoreScaleIDs;
        this.filterGroupIDs = filterStoreGroupIDs;
        this.filterZoneIDs = filterStoreZoneIDs;
        this.filterCustomFieldItems = filterCustomFieldItems;
        getData();
    }

    @Override
    public String[] getPeriodNames() {

        return new String[0];
    }
}
