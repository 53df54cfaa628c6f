/*
 * Shows a product distribution report. For the chosen period and filters it requests
 * GetStoreProductDistributionAnalysis, sends a two-slice pie of stores with and without
 * distribution to a WebView chart, and lists the per-product ranking below it. loadData builds a
 * fresh request from the nine filter lists and the period at timeIndex. A successful response goes
 * to showDistribution, which pushes the chart JSON over the JS bridge and rebuilds the list
 * adapter. Period changes, filter changes and pull-to-refresh lead to loadData, while a sort
 * change only reverses the list already held. The last request built is kept in analysisIn and
 * passed to the detail and undistributed-store screens so they reuse the same filters and dates.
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
import com.ixlevel.checkin.adapter.report.DistributionProductAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.report.DistributionProduct;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.ReportGraphicsPieData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.vo.in.GetProductCountAnalysisIn;
import com.ixlevel.checkin.vo.in.GetStoreProductDistributionAnalysisRV;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommodityDistributionRateFragment extends ReportBaseContentFragment {
    private BridgeWebView webView;
    private ListView listView;
    private TextView rankTitle, subTitle;
    /**
     * Period labels are today, yesterday, this week, last week, this month, last month and the
     * last three months. loadData passes the label text itself to DateUtils.getPeriodRangeToToday,
     * not its index, so each entry doubles as the lookup key for the date range.
     */
    private String[] timeOptions = new String[]{"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
    private DistributionProductAdapter adapter;
    /**
     * Holds the list currently shown by the adapter; it is null until the first successful load,
     * and onSortChanged checks for that.
     */
    private List<DistributionProduct> distributionProducts;
    private SwipyRefreshLayout refreshLayout;
    private int pageIndex;// 页码
    private boolean loadMore;// 是否加载更多
    private GetProductCountAnalysisIn analysisIn;
    private ArrayList<Integer> filterStorePrincipalIds;
    private ArrayList<Integer> filterStoreScaleIds;
    private ArrayList<Integer> filterStoreGroupIds;
    private ArrayList<Integer> filterStoreZoneIds;
    private ArrayList<Integer> filterStoreIds;
    private ArrayList<Integer> filterProductIds;
    private ArrayList<Integer> filterProductCategoryIds;
    private ArrayList<FilterCustomFieldItem> storeCustomFieldItems;
    private ArrayList<FilterCustomFieldItem> productCustomFieldItems;
    /**
     * Index into timeOptions; 4 selects the this-month label as the starting period.
     */
    private int timeIndex = 4;
    /**
     * Set once the chart page has been loaded, so later visibility changes do not reload it.
     */
    private boolean webLoaded;
    private LinearLayout unDistributionLayout;
    private TextView unDistributionCountView;

    /**
     * Only a pull from the top refetches, starting again from page 0 for the current period.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadMore = false;
                pageIndex = 0;
                loadData(timeIndex);
            } else {
                // A pull from the bottom sends no request; it stops the spinner and shows a
                // no-more-data toast.
                refreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Builds the request, fires it, and on success either updates paging or redraws the chart and
     * list. position is only used for the ranking title in showDistribution.
     */
    private void loadData(final int position) {
        // setRefreshing is queued through post so the indicator is switched on from the view's
        // message queue, after any pending layout of the refresh layout.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // A new request object is built on every load, so a filter cleared since the last load is
        // not carried over.
        analysisIn = new GetProductCountAnalysisIn();
        analysisIn.MenuID = 88;
        // Each filter is copied only when its list is non-null and non-empty; a null or empty list
        // leaves that field as the fresh request has it.
        if (!CollectionUtils.isEmpty(filterStorePrincipalIds))
            analysisIn.setFilterStorePrincipalIDs(filterStorePrincipalIds);
        if (!CollectionUtils.isEmpty(filterStoreGroupIds))
            analysisIn.setFilterStoreGroupIDs(filterStoreGroupIds);
        if (!CollectionUtils.isEmpty(filterStoreScaleIds))
            analysisIn.setFilterStoreScaleIDs(filterStoreScaleIds);
        if (!CollectionUtils.isEmpty(filterStoreZoneIds))
            analysisIn.setFilterStoreZoneIDs(filterStoreZoneIds);
        if (!CollectionUtils.isEmpty(filterStoreIds))
            analysisIn.setFilterStoreIDs(filterStoreIds);
        if (!CollectionUtils.isEmpty(filterProductIds))
            analysisIn.setFilterProductIDs(filterProductIds);
        if (!CollectionUtils.isEmpty(filterProductCategoryIds))
            analysisIn.setFilterProductCategoryIDs(filterProductCategoryIds);
        if (!CollectionUtils.isEmpty(storeCustomFieldItems))
            analysisIn.setStoreFilterCustomFieldItems(storeCustomFieldItems);
        if (!CollectionUtils.isEmpty(productCustomFieldItems))
            analysisIn.setProductFilterCustomFieldItems(productCustomFieldItems);
        // The returned array holds the begin date at index 0 and the end date at index 1.
        String timeRange[] = DateUtils.getPeriodRangeToToday(timeOptions[timeIndex]);
        analysisIn.setBeginDate(timeRange[0]);
        analysisIn.setEndDate(timeRange[1]);
        ApiClient.getInstance().postFmcg("GetStoreProductDistributionAnalysis", analysisIn, new ResponseCallback<GetStoreProductDistributionAnalysisRV>(GetStoreProductDistributionAnalysisRV.class) {
            @Override
            public void onSuccess(GetStoreProductDistributionAnalysisRV data) {
                // The spinner is stopped before the visibility check, so it also stops when the
                // result is ignored.
                refreshLayout.setRefreshing(false);
                // Results that arrive while the fragment is not visible are dropped without
                // touching the chart or list.
                if (isVisible()) {
                    if (loadMore) {
                        if (pageIndex == 0) {
                            // With loadMore set, page 0 replaces the held list, and later pages
                            // append through the adapter.
                            distributionProducts = data.DistributionProductDetailData;
                            adapter.setData(distributionProducts);
                        } else {
                            // An empty later page steps pageIndex back by one, so the counter
                            // again names the last page that held data.
                            if (data.DistributionProductDetailData.size() == 0) {
                                pageIndex -= 1;
                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            } else {
                                adapter.addData(data.DistributionProductDetailData);
                            }
                        }
                    } else {
                        // A normal load redraws the whole chart and ranking from this response.
                        showDistribution(data, position);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // After the base class handles the error, only the spinner is reset; the chart and
                // list keep their previous contents.
                super.onFailure(e, errorMsg);
                refreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.commodity_distribution_rank_layout;
    }

    @Override
    public String[] getPeriodNames() {
        return timeOptions;
    }

    @Override
    public void onPeriodChanged(int position) {
        loadMore = false;
        pageIndex = 0;
        timeIndex = position;
        // The reverse flag is reset before the new list arrives.
        setReverse(false);
        loadData(timeIndex);
    }

    @Override
    protected void onSortChanged(boolean isAscending) {
        super.onSortChanged(isAscending);
        // Nothing is reordered before the first successful load has created the list and adapter.
        if (distributionProducts == null || adapter == null)
            return;
        // Reverses the fragment's list in place; showDistribution handed this same list to the
        // adapter, and the adapter is then told to redraw.
        Collections.reverse(distributionProducts);
        adapter.notifyDataSetChanged();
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
        if (isVisibleToUser && !webLoaded) {
            // The chart page is loaded only the first time the fragment becomes visible.
            webView.loadUrl("file:///android_asset/ChartRingPie.html");
            // webLoaded is false here, so the toggle sets it to true.
            webLoaded = !webLoaded;
        }

    }

    @Override
    public void bindContentViews(View view) {
        webView = (BridgeWebView) view.findViewById(R.id.wv);
        unDistributionLayout = (LinearLayout) view.findViewById(R.id.ll_un_distribution_store);
        unDistributionCountView = (TextView) view.findViewById(R.id.tv_un_distribution_count);
        listView = getListView();
        rankTitle = getRankTitleText();
        subTitle = getSortText();
        // Shows the label of the starting period before any data is loaded.
        getPeriodText().setText(timeOptions[timeIndex]);
        refreshLayout = getRefreshLayout();
        refreshLayout.setOnRefreshListener(refreshListener);
        // Renders the WebView with a software layer rather than hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Lets the chart page show a dialog defining the distribution rate. It is the share of all
        // stores that reported distribution of the product in the chosen period.
        webView.registerHandler("showWindow", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(String data, com.github.lzyzsd.jsbridge.CallBackFunction function) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("商品铺货率");
                builder.setMessage("所选时间段内，已进行过该商品铺货上报的门店/总门店数的占比，直观的表现出门店终端的铺货情况");
                builder.setPositiveButton("确定", null);
                builder.show();
            }
        });
        unDistributionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fragmentName = UnDistributionStoreFragment.class.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                intent.putExtra("selectTimePosition", timeIndex);
                // Passes the request from the most recent loadData, so the next screen sees the
                // same filters and date range.
                intent.putExtra("getProductCountAnalysisIn", analysisIn);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示图形
     */
    private void showDistribution(GetStoreProductDistributionAnalysisRV data, final int timePosition) {
        ReportGraphicsPieData reportGraphicsPieData = new ReportGraphicsPieData();
        // The chart title starts with the label at timeIndex and ends with a phrase meaning share
        // of product distribution.
        reportGraphicsPieData.setText(timeOptions[timeIndex] + "商品铺货情况占比");
        reportGraphicsPieData.setSeriesName("家");
        List<ReportGraphicsPieData.GraphicsPieData> graphicsPieDataList = new ArrayList<>();
        ReportGraphicsPieData.GraphicsPieData data1 = reportGraphicsPieData.createGraphicsPieData();
        data1.setName("已铺货门店");
        // The first slice counts stores that have distribution.
        data1.setValue(data.DistributionStoreCount);

        graphicsPieDataList.add(data1);
        ReportGraphicsPieData.GraphicsPieData data2 = reportGraphicsPieData.createGraphicsPieData();
        data2.setName("未铺货门店");
        // The second slice is the remainder of all stores; for example 120 stores with 90
        // distributed gives 30.
        data2.setValue(data.StoreCount - data.DistributionStoreCount);
        graphicsPieDataList.add(data2);

        reportGraphicsPieData.setSeriesData(graphicsPieDataList);
        reportGraphicsPieData.setShowToolbox(true);
        reportGraphicsPieData.setAlertContent("商品铺货情况占比");
        // Chart animation is turned off below Android Lollipop and on from Lollipop up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            reportGraphicsPieData.setShowAnimation(false);
        else
            reportGraphicsPieData.setShowAnimation(true);

        Gson myGson = new Gson();
        // The pie settings are serialised with Gson and sent as one JSON string to the chart page
        // through the bridge.
        String jsonStr = myGson.toJson(reportGraphicsPieData);
        webView.send(jsonStr);

        // Shows the same undistributed count as the second pie slice, for example 30 stores.
        unDistributionCountView.setText("未铺货门店 " + (data.StoreCount - data.DistributionStoreCount) + " 家");
        rankTitle.setText(timeOptions[timePosition] + "商品铺货率排行");
        distributionProducts = data.DistributionProductDetailData;
        // A new adapter is made on every full load, so the ranking always starts from this
        // response's list.
        adapter = new DistributionProductAdapter(getActivity(), distributionProducts);
        listView.setAdapter(adapter);
    }

    /**
     * Starts the first load and attaches the row click handler that opens a product's detail
     * screen.
     */
    @Override
    public void loadInitialData() {

        loadData(timeIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 opens nothing, and the adapter index is the row minus one; for example row
                // 3 opens adapter item 2.
                if (position > 0) {
                    StatService.onEvent(CheckInApplication.getInstance(), "P013E014", "");
                    String fragmentName = CommodityDistributionDetailFragment.class.getName();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FragmentContentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_NAME", fragmentName);
                    DistributionProduct product = adapter.getItem(position - 1);
                    intent.putExtra("selectTimePosition", timeIndex);
                    intent.putExtra("ProductName", product.ProductName);
                    intent.putExtra("ProductID", product.ProductID);
                    // The detail screen receives the product ID, product name, period index and
                    // the last request.
                    intent.putExtra("getProductCountAnalysisIn", analysisIn);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Replaces all nine filters at once; a null or empty list means no filter of that kind. It
     * then restarts paging at page 0 and reloads for the current period.
     */
    public void setFilter(ArrayList<Integer> filterStorePrincipalIds,
                          ArrayList<Integer> filterStoreScaleIds,
                          ArrayList<Integer> filterStoreGroupIds,
                          ArrayList<Integer> filterStoreZoneIds,
                          ArrayList<Integer> filterStoreIds,
                          ArrayList<Integer> filterProductIds,
                          ArrayList<Integer> filterProductCategoryIds,
                          ArrayList<FilterCustomFieldItem> storeCustomFieldItems,
                          ArrayList<FilterCustomFieldItem> productCustomFieldItems) {
        this.filterStorePrincipalIds = filterStorePrincipalIds;
        this.filterStoreScaleIds = filterStoreScaleIds;
        this.filterStoreGroupIds = filterStoreGroupIds;
        this.filterStoreZoneIds = filterStoreZoneIds;
        this.filterStoreIds = filterStoreIds;
        this.filterProductIds = filterProductIds;
        this.filterProductCategoryIds = filterProductCategoryIds;
        this.storeCustomFieldItems = storeCustomFieldItems;
        this.productCustomFieldItems = productCustomFieldItems;
        pageIndex = 0;
        loadMore = false;

        loadData(timeIndex);
    }
}
