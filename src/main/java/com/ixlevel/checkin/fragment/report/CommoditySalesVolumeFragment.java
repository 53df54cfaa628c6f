/*
 * Shows a product sales report for one period. It requests category and product totals from the
 * server, draws a pie chart of category shares in a bridged WebView, lists the shown categories
 * below the chart, and ranks products in the main list. A result flows from loadData through its
 * callback into analysisData, and renderData then sorts it, takes the top category level into
 * currentModels and builds the chart and both adapters. Chart taps call showNext from the page to
 * drill into a category's children, while the back bar's two buttons go up one level or return to
 * the top; all three replace currentModels and rebuild only the chart and the detail list.
 * metricType decides whether Amount or Qty feeds the chart, the lists and the sorting, and
 * bindContentViews has to run before any load because every later step uses the views it finds and
 * the listeners it installs.
 */
package com.ixlevel.checkin.fragment.report;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.report.ProductRankAdapter;
import com.ixlevel.checkin.adapter.report.ProductDetailAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.report.AnalysisBaseData;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.ProducAnalysisModel;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.view.InnerListView;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.vo.in.GetProducAnalysisModelRV;
import com.ixlevel.checkin.vo.in.GetProductCountAnalysisIn;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommoditySalesVolumeFragment extends ReportBaseContentFragment {
    private ProductRankAdapter rankAdapter;
    private ProductDetailAdapter detailAdapter;
    private TextView rankTitleView;
    private TextView subTitleView;
    /**
     * Set when a load should append a page of products to the current list instead of replacing
     * the whole result; the refresh, period and filter paths all reset it to false.
     */
    private boolean loadingMore;
    private SwipyRefreshLayout refreshLayout;
    /**
     * Zero-based page sent as Page in the request; it is stepped back again when an appended page
     * comes back empty.
     */
    private int pageIndex;
    /**
     * Last full server result. Its ProductCountList is sorted, reversed and appended in place, and
     * its ProducCategoryCountList is the list that every drill step searches.
     */
    private GetProducAnalysisModelRV analysisData;
    /**
     * Rows shown in the pie and the detail list right now, in the order the chart data was built
     * from them; showNext reads the tapped slice by its index into this list.
     */
    private List<ProducAnalysisModel> currentModels;
    private SwitchMultiButton amountQtySwitch;
    private RelativeLayout detailToggle;
    /**
     * Starts false and is flipped on each tap of the detail toggle.
     */
    private boolean detailExpanded;
    private ImageView arrowIcon;
    private TextView toggleText;
    private InnerListView detailListView;
    private TextView drillUpButton;
    private TextView levelButton;
    private LinearLayout backBar;
    /**
     * Set after the chart page has been loaded once, so later renders only send new data to it.
     */
    private boolean pieLoaded;
    private ArrayList<Integer> filterEmployeeIds;
    private ArrayList<Integer> filterGroupIds;
    private ArrayList<Integer> filterStoreScaleIds;
    private ArrayList<Integer> filterStoreGroupIds;
    private ArrayList<Integer> filterStoreZoneIds;
    private ArrayList<Integer> filterStoreIds;
    private ArrayList<Integer> filterProductIds;
    private ArrayList<Integer> filterProductCategoryIds;
    private ArrayList<FilterCustomFieldItem> storeFilterCustomFields;
    private ArrayList<FilterCustomFieldItem> productFilterCustomFields;
    private BridgeWebView chartWebView;
    private RelativeLayout emptyLayout;
    private ListView rankListView;
    /**
     * Period labels, returned to the base class by getPeriodNames; each label is also passed to
     * DateUtils for the date range and prefixed to every chart and rank title.
     */
    private String[] periodNames = {"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
    /**
     * Index into periodNames; it starts at 4, the fifth label.
     */
    private int periodIndex = 4;
    /**
     * 1 uses Amount and 2 uses Qty; it is the switch position plus one, so position 0 gives 1.
     */
    private int metricType = 1;
    /**
     * Smallest Level among the category rows of the last result; renderData sets it and the level
     * and drill-up buttons compare against it.
     */
    private int topLevel = 0;
    /**
     * A pull from the top restarts at page 0 and reloads the whole report; a pull from the bottom
     * requests nothing and only stops the spinner and shows a no-more-data toast.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
            if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                loadingMore = false;
                pageIndex = 0;
                loadData(periodIndex);
                return;
            }
            refreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sorts both lists of analysisData in place by the current metric: categories largest first,
     * and products largest first unless the base class reports reverse order, in which case
     * smallest first. It returns without sorting anything when either list is empty, so categories
     * keep server order if there are no products.
     */
    private void sortModels() {
        if (CollectionUtils.isEmpty(this.analysisData.ProducCategoryCountList) || CollectionUtils.isEmpty(this.analysisData.ProductCountList)) {
            return;
        }
        if (this.metricType == 1) {
            // The amount comparator returns the sign of the double difference instead of casting
            // it, and reverseOrder turns its ascending result into descending; for example,
            // amounts 5, 20 and 12 become 20, 12, 5.
            Collections.sort(this.analysisData.ProducCategoryCountList, Collections.reverseOrder(new Comparator<ProducAnalysisModel>() {
                @Override
                public int compare(ProducAnalysisModel producAnalysisModel, ProducAnalysisModel producAnalysisModel2) {
                    double d = producAnalysisModel.Amount - producAnalysisModel2.Amount;
                    if (d < 0.0d) {
                        return -1;
                    }
                    return d == 0.0d ? 0 : 1;
                }
            }));
            // Keeps the direction chosen with the sort toggle when the data is rendered again, for
            // example after a metric switch.
            if (isReverse()) {
                Collections.sort(this.analysisData.ProductCountList, new Comparator<ProducAnalysisModel>() {
                    @Override
                    public int compare(ProducAnalysisModel producAnalysisModel, ProducAnalysisModel producAnalysisModel2) {
                        double d = producAnalysisModel.Amount - producAnalysisModel2.Amount;
                        if (d < 0.0d) {
                            return -1;
                        }
                        return d == 0.0d ? 0 : 1;
                    }
                });
                return;
            } else {
                Collections.sort(this.analysisData.ProductCountList, Collections.reverseOrder(new Comparator<ProducAnalysisModel>() {
                    @Override
                    public int compare(ProducAnalysisModel producAnalysisModel, ProducAnalysisModel producAnalysisModel2) {
                        double d = producAnalysisModel.Amount - producAnalysisModel2.Amount;
                        if (d < 0.0d) {
                            return -1;
                        }
                        return d == 0.0d ? 0 : 1;
                    }
                }));
                return;
            }
        }
        // Quantity path: Qty is an int compared by subtraction, and categories are reversed the
        // same way as on the amount path.
        Collections.sort(this.analysisData.ProducCategoryCountList, Collections.reverseOrder(new Comparator<ProducAnalysisModel>() {
            @Override
            public int compare(ProducAnalysisModel producAnalysisModel, ProducAnalysisModel producAnalysisModel2) {
                return producAnalysisModel.Qty - producAnalysisModel2.Qty;
            }
        }));
        if (isReverse()) {
            Collections.sort(this.analysisData.ProductCountList, new Comparator<ProducAnalysisModel>() {
                @Override
                public int compare(ProducAnalysisModel producAnalysisModel, ProducAnalysisModel producAnalysisModel2) {
                    return producAnalysisModel.Qty - producAnalysisModel2.Qty;
                }
            });
        } else {
            Collections.sort(this.analysisData.ProductCountList, Collections.reverseOrder(new Comparator<ProducAnalysisModel>() {
                @Override
                public int compare(ProducAnalysisModel producAnalysisModel, ProducAnalysisModel producAnalysisModel2) {
                    return producAnalysisModel.Qty - producAnalysisModel2.Qty;
                }
            }));
        }
    }

    private void setupListeners() {
        // A metric switch renders the stored result again without a new request; before the first
        // result arrives, only metricType changes.
        this.amountQtySwitch.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                metricType = position + 1;
                if (analysisData == null) {
                    return;
                }
                renderData(analysisData);
            }
        });
        // Opens or closes the detail list. The arrow turns to 180 or 0 degrees with a zero-length
        // animation, so the turn is instant.
        this.detailToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailExpanded = !detailExpanded;
                if (detailExpanded) {
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(arrowIcon, "rotation", 180.0f);
                    toggleText.setText("收起");
                    detailListView.setVisibility(View.VISIBLE);
                    ofFloat.setDuration(0L);
                    ofFloat.start();
                    return;
                }
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(arrowIcon, "rotation", 0.0f);
                toggleText.setText("查看详情");
                detailListView.setVisibility(View.GONE);
                ofFloat2.setDuration(0L);
                ofFloat2.start();
            }
        });
        // Goes one level up from the shown categories. currentModels must hold at least one row,
        // because the parent id is read from its first row. For example, if the shown rows have
        // parent 7 and the row for category 7 has parent 3, every row whose parent is 3 is shown
        // and the title gets the name of category 3.
        this.drillUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int grandParentId;
                int unitScale;
                int parentId = currentModels.get(0).ProductCategoryParID;
                // find the parent category of the shown level, -1 if there is none
                int parentIndex = 0;
                while (true) {
                    if (parentIndex >= analysisData.ProducCategoryCountList.size()) {
                        grandParentId = -1;
                        break;
                    }
                    ProducAnalysisModel model = analysisData.ProducCategoryCountList.get(parentIndex);
                    // A ProductID of 0 marks a category row, so a product row with the same
                    // category id is not taken for the parent.
                    if (model.ProductCategoryID == parentId && model.ProductID == 0) {
                        grandParentId = model.ProductCategoryParID;
                        break;
                    }
                    parentIndex++;
                }
                int grandParentIndex = 0;
                String titleSuffix = "";
                // The grandparent row is looked up only for its name; if there is none, the title
                // gets no suffix.
                while (true) {
                    if (grandParentIndex >= analysisData.ProducCategoryCountList.size()) {
                        break;
                    }
                    ProducAnalysisModel model = analysisData.ProducCategoryCountList.get(grandParentIndex);
                    if (model.ProductCategoryID == grandParentId) {
                        titleSuffix = model.ProductName;
                        if (!StringUtils.isEmpty(titleSuffix)) {
                            titleSuffix = "-" + titleSuffix;
                        }
                        break;
                    } else {
                        grandParentIndex++;
                    }
                }
                ArrayList arrayList = new ArrayList();
                // Collects every row whose parent is the grandparent, which is the level that
                // holds the current parent.
                for (int i = 0; i < analysisData.ProducCategoryCountList.size(); i++) {
                    ProducAnalysisModel model = analysisData.ProducCategoryCountList.get(i);
                    if (model.ProductCategoryParID == grandParentId) {
                        arrayList.add(model);
                    }
                }
                // If no row has that parent, the current view stays as it is.
                if (CollectionUtils.isEmpty(arrayList)) {
                    return;
                }
                currentModels = arrayList;
                // The largest Amount sets the unit scale passed to the chart builder: above
                // 100,000,000 gives 2, above 10,000 gives 1, and anything else gives 0. For
                // example, a top amount of 250,000 gives 1.
                double d = Collections.max(arrayList, new Comparator<ProducAnalysisModel>() {
                    @Override
                    public int compare(ProducAnalysisModel producAnalysisModel4, ProducAnalysisModel producAnalysisModel5) {
                        return (int) (producAnalysisModel4.Amount - producAnalysisModel5.Amount);
                    }
                }).Amount;
                if (d > 1.0E8d) {
                    unitScale = 2;
                } else {
                    unitScale = d > 10000.0d ? 1 : 0;
                }
                ArrayList arrayList2 = new ArrayList();
                int level = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    ProducAnalysisModel model = (ProducAnalysisModel) arrayList.get(i);
                    AnalysisBaseData analysisBaseData = new AnalysisBaseData();
                    // After the loop, level holds the Level of the last row collected, and the
                    // check below compares it with topLevel.
                    level = model.Level;
                    analysisBaseData.Name = model.ProductName;
                    if (metricType == 1) {
                        analysisBaseData.Count = model.Amount;
                    } else {
                        analysisBaseData.Count = model.Qty;
                    }
                    arrayList2.add(analysisBaseData);
                }
                // Quantity charts always use scale 0 and no unit; only the amount chart passes the
                // yuan unit and the computed scale.
                final String chartJson = metricType == 1 ? ChartUtils.buildPieChartJson(arrayList2, periodNames[periodIndex] + "商品类别订单金额占比" + titleSuffix, "元", unitScale) : ChartUtils.buildPieChartJson(arrayList2, periodNames[periodIndex] + "商品类别销量占比" + titleSuffix, "", 0);
                chartWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        chartWebView.send(chartJson);
                    }
                });
                // Builds a new detail adapter over the new rows, with colors requested for that
                // many rows and the current metric.
                detailAdapter = new ProductDetailAdapter(arrayList, getActivity(), ChartUtils.getColors(arrayList.size()), metricType);
                detailListView.post(new Runnable() {
                    @Override
                    public void run() {
                        detailListView.setAdapter(detailAdapter);
                        detailListView.setListViewHeightBasedOnChildren(5);
                    }
                });
                // back at the top level, so there is nothing left to go up to
                if (level == topLevel) {
                    backBar.setVisibility(View.GONE);
                }
            }
        });
        // Returns straight to the top level: it hides the back bar and shows every category row
        // whose Level equals topLevel, with no title suffix. Unlike renderData, it does not sort
        // again or change the product ranking.
        this.levelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int unitScale;
                backBar.setVisibility(View.GONE);
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < analysisData.ProducCategoryCountList.size(); i++) {
                    ProducAnalysisModel model = analysisData.ProducCategoryCountList.get(i);
                    if (model.Level == topLevel) {
                        arrayList.add(model);
                    }
                }
                if (CollectionUtils.isEmpty(arrayList)) {
                    return;
                }
                currentModels = arrayList;
                // Uses the same unit scale rule as the drill-up handler, based on the largest
                // Amount among these rows.
                double d = Collections.max(arrayList, new Comparator<ProducAnalysisModel>() {
                    @Override
                    public int compare(ProducAnalysisModel producAnalysisModel2, ProducAnalysisModel producAnalysisModel3) {
                        return (int) (producAnalysisModel2.Amount - producAnalysisModel3.Amount);
                    }
                }).Amount;
                if (d > 1.0E8d) {
                    unitScale = 2;
                } else {
                    unitScale = d > 10000.0d ? 1 : 0;
                }
                ArrayList arrayList2 = new ArrayList();
                for (int i = 0; i < arrayList.size(); i++) {
                    ProducAnalysisModel model = (ProducAnalysisModel) arrayList.get(i);
                    AnalysisBaseData analysisBaseData = new AnalysisBaseData();
                    analysisBaseData.Name = model.ProductName;
                    if (metricType == 1) {
                        analysisBaseData.Count = model.Amount;
                    } else {
                        analysisBaseData.Count = model.Qty;
                    }
                    arrayList2.add(analysisBaseData);
                }
                final String chartJson = metricType == 1 ? ChartUtils.buildPieChartJson(arrayList2, periodNames[periodIndex] + "商品类别订单金额占比", "元", unitScale) : ChartUtils.buildPieChartJson(arrayList2, periodNames[periodIndex] + "商品类别销量占比", "", 0);
                chartWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        chartWebView.send(chartJson);
                    }
                });
                detailAdapter = new ProductDetailAdapter(arrayList, getActivity(), ChartUtils.getColors(arrayList.size()), metricType);
                detailListView.post(new Runnable() {
                    @Override
                    public void run() {
                        detailListView.setAdapter(detailAdapter);
                        detailListView.setListViewHeightBasedOnChildren(5);
                    }
                });
            }
        });
    }

    @Override
    public void loadInitialData() {
        loadData(this.periodIndex);
        this.rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position 0 is the list header
                if (position > 0) {
                    // Records the tap as a statistics event before opening the orders.
                    StatService.onEvent(CheckInApplication.getInstance(), "P013E015", "");
                    String name = CommodityOrderListFragment.class.getName();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FragmentContentActivity.class);
                    intent.putExtra("EXTRA_FRAGMENT_NAME", name);
                    // Position is shifted by one for the header, so position 1 is the adapter's
                    // first product.
                    ProducAnalysisModel producAnalysisModel = rankAdapter.getItem(position - 1);
                    intent.putExtra("ProductID", producAnalysisModel.ProductID);
                    intent.putExtra("ProductName", producAnalysisModel.ProductName);
                    intent.putExtra("ProductCategoryID", producAnalysisModel.ProductCategoryID);
                    // OrderIDs is cast to ArrayList so it goes into the intent as a serializable
                    // extra, and the product custom-field filters are passed along with it.
                    intent.putExtra("OrderIDs", (ArrayList) producAnalysisModel.OrderIDs);
                    intent.putExtra("ProductFilterCustomFieldItems", productFilterCustomFields);
                    startActivity(intent);
                }
            }
        });
        // The detail list has no header, so its position is used directly, and no statistics event
        // is sent.
        this.detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String name = CommodityOrderListFragment.class.getName();
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", name);
                ProducAnalysisModel producAnalysisModel = detailAdapter.getItem(position);
                intent.putExtra("ProductID", producAnalysisModel.ProductID);
                intent.putExtra("ProductName", producAnalysisModel.ProductName);
                intent.putExtra("ProductCategoryID", producAnalysisModel.ProductCategoryID);
                intent.putExtra("OrderIDs", (ArrayList) producAnalysisModel.OrderIDs);
                intent.putExtra("ProductFilterCustomFieldItems", productFilterCustomFields);
                startActivity(intent);
            }
        });
    }

    @Override
    public String[] getPeriodNames() {
        return this.periodNames;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_report_product_count;
    }

    /**
     * Only defers to the base class; no state of this fragment changes here.
     */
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
     * Called from the chart page through the "android" interface, so it runs off the main thread;
     * that is why the chart and list updates are posted to their views. sliceIndex is the tapped
     * slice index into currentModels, and sliceName is the slice name.
     */
    @JavascriptInterface
    public void showNext(String sliceIndex, String sliceName) {
        // Returns on the slice named 其它 before sliceIndex is parsed or used.
        if (sliceName.equals("其它")) {
            return;
        }
        // sliceIndex must parse as an int within currentModels, since a non-numeric value throws
        // NumberFormatException. Rows with a ProductID above 0 are products and have no children
        // to show.
        if (this.currentModels.get(Integer.parseInt(sliceIndex)).ProductID > 0) {
            return;
        }
        final int categoryId = this.currentModels.get(Integer.parseInt(sliceIndex)).ProductCategoryID;
        String titleSuffix = this.currentModels.get(Integer.parseInt(sliceIndex)).ProductName;
        if (!StringUtils.isEmpty(titleSuffix)) {
            titleSuffix = "-" + titleSuffix;
        }
        ArrayList arrayList = new ArrayList();
        // Children are the rows whose parent is the tapped category; for example, tapping category
        // 3 shows every row with ProductCategoryParID 3.
        for (int i = 0; i < this.analysisData.ProducCategoryCountList.size(); i++) {
            ProducAnalysisModel model = this.analysisData.ProducCategoryCountList.get(i);
            if (model.ProductCategoryParID == categoryId) {
                arrayList.add(model);
            }
        }
        // A category with no child rows leaves the current view and the back bar unchanged.
        if (CollectionUtils.isEmpty(arrayList)) {
            return;
        }
        this.currentModels = arrayList;
        double d = Collections.max(arrayList, new Comparator<ProducAnalysisModel>() {
            @Override
            public int compare(ProducAnalysisModel producAnalysisModel2, ProducAnalysisModel producAnalysisModel3) {
                return (int) (producAnalysisModel2.Amount - producAnalysisModel3.Amount);
            }
        }).Amount;
        // Same thresholds as the button handlers: above 100,000,000 gives 2, above 10,000 gives 1,
        // and anything else gives 0.
        int unitScale = d > 1.0E8d ? 2 : d > 10000.0d ? 1 : 0;
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            ProducAnalysisModel model = (ProducAnalysisModel) arrayList.get(i);
            AnalysisBaseData analysisBaseData = new AnalysisBaseData();
            analysisBaseData.Name = model.ProductName;
            if (this.metricType == 1) {
                analysisBaseData.Count = model.Amount;
            } else {
                analysisBaseData.Count = model.Qty;
            }
            arrayList2.add(analysisBaseData);
        }
        final String chartJson = this.metricType == 1 ? ChartUtils.buildPieChartJson(arrayList2, this.periodNames[this.periodIndex] + "商品类别订单金额占比" + titleSuffix, "元", unitScale) : ChartUtils.buildPieChartJson(arrayList2, this.periodNames[this.periodIndex] + "商品类别销量占比" + titleSuffix, "", 0);
        this.chartWebView.post(new Runnable() {
            @Override
            public void run() {
                chartWebView.send(chartJson);
            }
        });
        this.detailAdapter = new ProductDetailAdapter(arrayList, getActivity(), ChartUtils.getColors(arrayList.size()), this.metricType);
        this.detailListView.post(new Runnable() {
            @Override
            public void run() {
                detailListView.setAdapter(detailAdapter);
                detailListView.setListViewHeightBasedOnChildren(5);
            }
        });
        // After each successful drill down the back bar is shown, so the drill-up and level
        // buttons become reachable.
        this.backBar.post(new Runnable() {
            @Override
            public void run() {
                backBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPeriodChanged(int index) {
        this.loadingMore = false;
        this.pageIndex = 0;
        this.periodIndex = index;
        setReverse(false);
        loadData(this.periodIndex);
    }

    /**
     * Builds the request from the stored filters, the period's date range and the page, then posts
     * it. On success it either appends a page of products or replaces the whole result and renders
     * it again.
     */
    public void loadData(int periodPosition) {
        // Starting the spinner goes through post, so it runs from the refresh layout's message
        // queue rather than at once.
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        GetProductCountAnalysisIn getProductCountAnalysisIn = new GetProductCountAnalysisIn();
        getProductCountAnalysisIn.MenuID = 88;
        // Each filter is added only when its list holds items; an empty list leaves that filter
        // off the request.
        if (!CollectionUtils.isEmpty(this.filterEmployeeIds)) {
            getProductCountAnalysisIn.setFilterEmployeeIDs(this.filterEmployeeIds);
        }
        if (!CollectionUtils.isEmpty(this.filterGroupIds)) {
            getProductCountAnalysisIn.setFilterGroupIDs(this.filterGroupIds);
        }
        if (!CollectionUtils.isEmpty(this.filterStoreGroupIds)) {
            getProductCountAnalysisIn.setFilterStoreGroupIDs(this.filterStoreGroupIds);
        }
        if (!CollectionUtils.isEmpty(this.filterStoreScaleIds)) {
            getProductCountAnalysisIn.setFilterStoreScaleIDs(this.filterStoreScaleIds);
        }
        if (!CollectionUtils.isEmpty(this.filterStoreZoneIds)) {
            getProductCountAnalysisIn.setFilterStoreZoneIDs(this.filterStoreZoneIds);
        }
        if (!CollectionUtils.isEmpty(this.filterStoreIds)) {
            getProductCountAnalysisIn.setFilterStoreIDs(this.filterStoreIds);
        }
        if (!CollectionUtils.isEmpty(this.filterProductIds)) {
            getProductCountAnalysisIn.setFilterProductIDs(this.filterProductIds);
        }
        if (!CollectionUtils.isEmpty(this.filterProductCategoryIds)) {
            getProductCountAnalysisIn.setFilterProductCategoryIDs(this.filterProductCategoryIds);
        }
        if (!CollectionUtils.isEmpty(this.storeFilterCustomFields)) {
            getProductCountAnalysisIn.setStoreFilterCustomFieldItems(this.storeFilterCustomFields);
        }
        if (!CollectionUtils.isEmpty(this.productFilterCustomFields)) {
            getProductCountAnalysisIn.setProductFilterCustomFieldItems(this.productFilterCustomFields);
        }
        // DateUtils turns the period label into a range that ends today; index 0 is the begin date
        // and index 1 the end date.
        String[] dates = DateUtils.getPeriodRangeToToday(this.periodNames[periodPosition]);
        getProductCountAnalysisIn.setBeginDate(dates[0]);
        getProductCountAnalysisIn.setEndDate(dates[1]);
        getProductCountAnalysisIn.Page = this.pageIndex;
        ApiClient.getInstance().postFmcg("GetProductQtyAnalysisList", getProductCountAnalysisIn, new ResponseCallback<GetProducAnalysisModelRV>(GetProducAnalysisModelRV.class) {
            @Override
            public void onSuccess(GetProducAnalysisModelRV getProducAnalysisModelRV) {
                refreshLayout.setRefreshing(false);
                // A result that arrives while the fragment is not visible is dropped; only the
                // spinner is stopped.
                if (isVisible()) {
                    if (loadingMore) {
                        // Appending needs an earlier full result in analysisData. On page 0 the
                        // old products are cleared first, so a restarted append holds only the new
                        // rows.
                        if (pageIndex == 0) {
                            analysisData.ProductCountList.clear();
                        }
                        analysisData.ProductCountList.addAll(getProducAnalysisModelRV.ProductCountList);
                        // An empty page steps pageIndex back, so the same page is requested next
                        // time, and the adapter is left as it is.
                        if (getProducAnalysisModelRV.ProductCountList.size() == 0) {
                            pageIndex--;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                        } else {
                            rankAdapter.setData(analysisData.ProductCountList);
                        }
                    } else {
                        // Otherwise the new result replaces analysisData, and renderData drops any
                        // drill position.
                        analysisData = getProducAnalysisModelRV;
                        renderData(analysisData);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // The base callback handles the failure first; the stored result and the page stay
                // as they were.
                super.onFailure(t, strMsg);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onSortChanged(boolean isReverse) {
        super.onSortChanged(isReverse);
        Collections.reverse(this.analysisData.ProductCountList);
        this.rankAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindContentViews(View view) {
        // Finds the views of this content layout, takes the shared ones the base class provides,
        // and wires them up.
        this.chartWebView = (BridgeWebView) view.findViewById(R.id.chartWebView);
        // Registers this fragment under the name android, so the chart page can call showNext.
        this.chartWebView.addJavascriptInterface(this, "android");
        this.emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyLayout);
        this.rankListView = getListView();
        this.detailListView = (InnerListView) view.findViewById(R.id.detailListView);
        this.detailToggle = (RelativeLayout) view.findViewById(R.id.detailToggle);
        this.toggleText = (TextView) view.findViewById(R.id.toggleText);
        this.arrowIcon = (ImageView) view.findViewById(R.id.arrowIcon);
        this.drillUpButton = (TextView) view.findViewById(R.id.drillUpButton);
        this.levelButton = (TextView) view.findViewById(R.id.levelButton);
        this.backBar = (LinearLayout) view.findViewById(R.id.backBar);
        this.rankTitleView = getRankTitleText();
        this.subTitleView = getSortText();
        this.refreshLayout = getRefreshLayout();
        this.refreshLayout.setOnRefreshListener(this.refreshListener);
        this.amountQtySwitch = getSwitchButton();
        this.amountQtySwitch.setVisibility(View.VISIBLE);
        // Switch position 0 is the amount label and position 1 the quantity label, matching
        // metricType 1 and 2.
        this.amountQtySwitch.setText(Arrays.asList("金额", "销量"));
        getPeriodText().setText(
this.periodNames[this.periodIndex]);
        // The chart WebView renders in software.
        this.chartWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Listeners are set last because they go onto the views found above.
        setupListeners();
    }

    /**
     * Rebuilds the whole view from a server result: sorts it, takes the top category level as
     * currentModels, sends the pie data and replaces both adapters. Any drill position is dropped,
     * since the back bar is hidden and currentModels starts over. Callers pass analysisData and
     * sortModels works on that field, so the sorted lists are the ones shown.
     */
    private void renderData(GetProducAnalysisModelRV getProducAnalysisModelRV) {
        String chartJson;
        int unitScale;
        this.backBar.setVisibility(View.GONE);
        sortModels();
        this.currentModels = new ArrayList();
        if (!CollectionUtils.isEmpty(getProducAnalysisModelRV.ProducCategoryCountList)) {
            // The unit scale comes from the largest Amount over all category rows, not only the
            // top level; for example, a maximum of 200,000,000 gives 2.
            double d = Collections.max(getProducAnalysisModelRV.ProducCategoryCountList, new Comparator<ProducAnalysisModel>() {
                @Override
                public int compare(ProducAnalysisModel producAnalysisModel, ProducAnalysisModel producAnalysisModel2) {
                    return (int) (producAnalysisModel.Amount - producAnalysisModel2.Amount);
                }
            }).Amount;
            if (d > 1.0E8d) {
                unitScale = 2;
            } else {
                unitScale = d > 10000.0d ? 1 : 0;
            }
            // the lowest level present is the top of the category tree
            this.topLevel = Collections.min(getProducAnalysisModelRV.ProducCategoryCountList, new Comparator<ProducAnalysisModel>() {
                @Override
                public int compare(ProducAnalysisModel producAnalysisModel, ProducAnalysisModel producAnalysisModel2) {
                    return producAnalysisModel.Level - producAnalysisModel2.Level;
                }
            }).Level;
            // Only rows at that level make up the first chart; for example, rows at levels 1, 2
            // and 2 give topLevel 1 and a single slice.
            for (int i = 0; i < getProducAnalysisModelRV.ProducCategoryCountList.size(); i++) {
                ProducAnalysisModel model = getProducAnalysisModelRV.ProducCategoryCountList.get(i);
                if (model.Level == this.topLevel) {
                    this.currentModels.add(model);
                }
            }
            chartJson = "";
        } else {
            chartJson = "";
            unitScale = 0;
        }
        if (!CollectionUtils.isEmpty(this.currentModels)) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < this.currentModels.size(); i++) {
                ProducAnalysisModel model = this.currentModels.get(i);
                AnalysisBaseData analysisBaseData = new AnalysisBaseData();
                analysisBaseData.Name = model.ProductName;
                if (this.metricType == 1) {
                    analysisBaseData.Count = model.Amount;
                } else {
                    analysisBaseData.Count = model.Qty;
                }
                arrayList.add(analysisBaseData);
            }
            // chartJson stays empty when there are no top-level categories.
            chartJson = this.metricType == 1 ? ChartUtils.buildPieChartJson(arrayList, this.periodNames[this.periodIndex] + "商品类别订单金额占比", "元", unitScale) : ChartUtils.buildPieChartJson(arrayList, this.periodNames[this.periodIndex] + "商品类别销量占比", "", 0);
        }
        // With no top-level rows, the empty layout replaces the chart. The adapters below are
        // still rebuilt, leaving the detail list empty.
        if (CollectionUtils.isEmpty(this.currentModels)) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.chartWebView.setVisibility(View.GONE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
            this.chartWebView.setVisibility(View.VISIBLE);
            // The chart page is loaded only on the first non-empty render; later renders send new
            // data to the page already loaded.
            if (!this.pieLoaded) {
                this.chartWebView.loadUrl("file:///android_asset/ChartSectorPie.html");
                this.pieLoaded = true;
            }
            this.chartWebView.send(chartJson);
        }
        this.detailAdapter = new ProductDetailAdapter(this.currentModels, getActivity(), ChartUtils.getColors(this.currentModels.size()), this.metricType);
        this.detailListView.setAdapter(this.detailAdapter);
        this.detailListView.setListViewHeightBasedOnChildren(5);
        if (this.metricType == 1) {
            this.rankTitleView.setText(this.periodNames[this.periodIndex] + "商品订单金额排行");
        } else {
            this.rankTitleView.setText(this.periodNames[this.periodIndex] + "商品销量排行");
        }
        // The rank adapter gets the result's own product list, which onSortChanged and paging
        // later change in place.
        this.rankAdapter = new ProductRankAdapter(getActivity(), getProducAnalysisModelRV.ProductCountList, this.metricType);
        this.rankListView.setAdapter(this.rankAdapter);
    }

    /**
     * Replaces all filters with the lists given, keeping the references, and reloads from page 0
     * for the current period.
     */
    public void setFilters(ArrayList<Integer> employeeIds, ArrayList<Integer> groupIds, ArrayList<Integer> storeScaleIds, ArrayList<Integer> storeGroupIds, ArrayList<Integer> storeZoneIds, ArrayList<Integer> storeIds, ArrayList<Integer> productIds, ArrayList<Integer> productCategoryIds, ArrayList<FilterCustomFieldItem> storeCustomFields, ArrayList<FilterCustomFieldItem> productCustomFields) {
        this.filterEmployeeIds = employeeIds;
        this.filterGroupIds = groupIds;
        this.filterStoreScaleIds = storeScaleIds;
        this.filterStoreGroupIds = storeGroupIds;
        this.filterStoreZoneIds = storeZoneIds;
        this.filterStoreIds = storeIds;
        this.filterProductIds = productIds;
        this.filterProductCategoryIds = productCategoryIds;
        this.storeFilterCustomFields = storeCustomFields;
        this.productFilterCustomFields = productCustomFields;
        this.pageIndex = 0;
        this.loadingMore = false;
        loadData(this.periodIndex);
    }
}
