/*
 * Shows purchase statistics for a date range as a paged list, with filters, a tree or linear view,
 * and drill-down into child rows or a detail screen. The presenter holds the query state: dates,
 * page, chart type and four filter IDs. The fragment writes those fields and then calls
 * loadStatistics, and results come back through the view callbacks such as showData. Filter
 * choices go out to selector screens, return through onActivityResult into filterView, and are
 * copied into the presenter when the filter window closes.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.HHPurchaseStatisticsAdapter2;
import com.ixlevel.checkin.entity.hh.PurchaseStatisticsEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHETypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.callback2.PurchaseStatisticsView;
import com.ixlevel.checkin.presenter.handheld.PurchaseStatisticsPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.PurchaseStatisticsRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * @Description 采购统计
 */
public class HHPurchaseStatisticsFragment extends BasestFragment
    implements PurchaseStatisticsView<PurchaseStatisticsRv> {
  private FilterView filterView;
  private SwipyRefreshLayout refreshLayout;
  private PickDateView pickDateView;
  private RecyclerView recyclerView;
  private HHPurchaseStatisticsAdapter2 adapter;
  private TextView totalAmountText;
  private TextView totalQuantityText;
  /**
   * Holds both the query parameters this fragment writes directly and the loading logic, so its
   * fields must be set before each loadStatistics call.
   */
  private PurchaseStatisticsPresenter presenter;
  private SwitchMultiButton switchButton;

  private LinearLayout exportLayout;
  private LinearLayout filterLayout;
  /** 选择 产品 往来单位 经手人 仓库 后拼装成列表 */
  private final List<Parent> filterItems = new ArrayList<>();

  /**
   * Created on the first filter tap in showFilterPopup and then passed to every
   * addParentWithIntent call that builds the filter list.
   */
  private FilterDialog filterDataStore;

  public static HHPurchaseStatisticsFragment newInstance() {
    return new HHPurchaseStatisticsFragment();
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.hh_report_purchase_statistics_fragment, container, false);
  }

  /**
   * The presenter is created in initData during onViewCreated, so it already exists by the time
   * the view is destroyed.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    //销毁时
    presenter.detachView();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Views must be bound before initData and initEvent, because both read these fields.
    bindViews(view);
    bindViews(view);
    initData();
    initEvent();
  }

  private void bindViews(View view) {
    recyclerView = view.findViewById(R.id.recyclerview);
    switchButton = view.findViewById(R.id.switch_button);
    refreshLayout = view.findViewById(R.id.refresh_layout);
    pickDateView = view.findViewById(R.id.pick_time_view);
    totalQuantityText = view.findViewById(R.id.total_quantity_text);
    totalAmountText = view.findViewById(R.id.total_amount_text);
    exportLayout = view.findViewById(R.id.export_layout);
    filterLayout = view.findViewById(R.id.filter_layout);
    filterView = view.findViewById(R.id.filter_view);
    filterView.setBlue(false);
  }

  /** 初始化数据 */
  private void initData() {
    // Both ends of the range start as today, so the first load covers a single day.
    String date = DateUtils.getToday();
    // The adapter is created before the first request so that showData always has a list to fill.
    adapter = new HHPurchaseStatisticsAdapter2();
    presenter = new PurchaseStatisticsPresenter(this);
    presenter.beginDate = date;
    presenter.endDate = date;
    presenter.loadStatistics();
  }

  private void initEvent() {
    // Export stays hidden until the presenter calls setLoadEnabled(true).
    exportLayout.setVisibility(View.GONE);
    exportLayout.setOnClickListener(this::onExportClick);
    // The switch index is used as the chart type: 0 for the tree view, 1 for the linear view.
    switchButton.setText(Arrays.asList("树形", "线性"));
    switchButton.setOnSwitchListener(this::onSwitchChanged);
    refreshLayout.setOnRefreshListener(this::onRefresh);
    adapter.setOnClickItem(new PurchaseStatisticsHandler(this));
    filterLayout.setOnClickListener(this::onFilterClick);
    filterView.setFragment(this);
    filterView.setOnWindowDismiss(this::onFilterDismiss);
    recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(
        new RecyclerView.ItemDecoration() {
          @Override
          public void getItemOffsets(
              Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A 1dp bottom offset under every row acts as a thin divider.
            outRect.bottom = SizeUtils.dp2px(1);
          }
        });
    pickDateView.setOnPickDate(new PurchaseStatisticsPairHandler(this));
  }

  /**
   * Called by the presenter to show or hide the export entry.
   */
  @Override
  public void setLoadEnabled(boolean enabled) {
    if (enabled) {
      exportLayout.setVisibility(View.VISIBLE);
    } else {
      exportLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void showError(String errorMsg) {
    ToastUtils2.showShortToast(errorMsg);
  }

  @Override
  public void showLoading() {
    refreshLayout.setRefreshing(false);
  }

  @Override
  public void hideLoading() {
    refreshLayout.setRefreshing(true);
  }

  /**
   * Page 0 replaces the list, while any later page appends to it; for example, a refresh from the
   * top sets page 0 and clears, and a pull-up to page 2 adds rows below page 1.
   */
  @Override
  public void showData(PurchaseStatisticsRv data) {
    adapter.setCostMode(data.PriceCheckAuth);
    // Pulling from the bottom is allowed only while the server reports more pages; otherwise only
    // a top refresh is possible.
    if (data.HasNext) {
      refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
    } else {
      refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
    }
    if (presenter.page == 0) {
      adapter.clear();
    }
    adapter.add(data.ListData);
    // Totals are shown only when PriceCheckAuth is 1: the amount uses the decimal count stored
    // under "DitTotal" and the quantity always uses 4 decimals. Any other value masks both totals
    // with "***".
    if (data.PriceCheckAuth == 1) {
      totalAmountText.setText(
          NumberFormatUtils.formatScale(data.Total, MmkvUtils.getInt("DitTotal")));
      totalQuantityText.setText(NumberFormatUtils.formatScale(data.TotalQuantity, 4));
    } else {
      totalAmountText.setText("***");
      totalQuantityText.setText("***");
    }
  }

  private void onExportClick(View view) {
    presenter.goBack();
  }

  /**
   * A top pull restarts at page 0; any other direction asks for the next page, for example page 1
   * becomes 2.
   */
  private void onRefresh(SwipyRefreshLayoutDirection direction) {
    if (direction == SwipyRefreshLayoutDirection.TOP) {
      presenter.page = 0;
    } else {
      presenter.page++;
    }
    presenter.loadStatistics();
  }

  /**
   * Returns null as kotlin.Unit so that it can serve as a Kotlin function-type callback.
   */
  public Unit onStatisticsItemClick(PurchaseStatisticsEntity entity) {
    openDetailOrChild(entity);
    return null;
  }

  /**
   * Keeps the current page and filters and reloads with the new chart type.
   */
  private void onSwitchChanged(int index, String title) {
    presenter.chartType = index;
    presenter.loadStatistics();
  }

  /**
   * A row with SonNum 0 has no children, so it opens the detail screen with this row's PTypeID
   * plus the current dates and partner, stock and employee filters. A row with children asks the
   * presenter to drill down into that PTypeID instead.
   */
  private Unit openDetailOrChild(PurchaseStatisticsEntity entity) {
    if (entity.SonNum == 0) {
      Bundle bundle = new Bundle();
      bundle.putString("Name", entity.FullName);
      bundle.putString("PTypeID", entity.PTypeID);
      bundle.putString("BeginDate", presenter.beginDate);
      bundle.putString("EndDate", presenter.endDate);
      bundle.putString("BTypeID", presenter.bTypeId);
      bundle.putString("KTypeID", presenter.kTypeId);
      bundle.putString("ETypeID", presenter.eTypeId);
      startFragment(bundle, HHPurchaseStatisticsDetailFragment.class);
    } else {
      presenter.drillDown(entity.PTypeID);
    }
    return null;
  }

  private void onFilterClick(View view) {
    showFilterPopup();
  }

  /**
   * Builds the four filter groups with parent IDs "1" to "4". These IDs must match the cases in
   * onFilterDismiss, and each group's request code must match a case in onActivityResult, or a
   * selection will be lost.
   */
  private void startFilterSelection() {
    //添加商品过滤
    // 起始跳转类设置为 fragmentcontentActivity
    // 传入跳转目标 fragment 名称
    Intent pTypeIntent = new Intent();
    pTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
    pTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHCommoditySelectFragment.class.getName());
    GoodsFormatUtils.addParentWithIntent(
        filterDataStore,
        filterItems,
        "1",
        "商品",
        "所有商品",
        pTypeIntent,
        REQUEST_CODE_PTYPE_POPHEADER_RECYCLERVIEW,
        null);

    // 设置 往来单位 选择目标
    Intent bTypeIntent = new Intent();
    // 增加 往来单位 选择
    bTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
    bTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
    GoodsFormatUtils.addParentWithIntent(
        filterDataStore,
        filterItems,
        "2",
        "往来单位",
        "所有往来单位",
        bTypeIntent,
        REQUEST_CODE_BTYPE_POPHEADER_RECYCLERVIEW,
        null);

    // 设置经手人为跳转目标
    Intent eTypeIntent = new Intent();
    // 增加经手人选择
    eTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
    eTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHETypeSelectFragment.class.getName());
    GoodsFormatUtils.addParentWithIntent(
        filterDataStore,
        filterItems,
        "3",
        "经手人",
        "所有经手人",
        eTypeIntent,
        REQUEST_CODE_ETYPE_POPHEADER_RECYCLERVIEW,
        null);

    // 仓库为跳转页面
    Intent kTypeIntent = new Intent();
    kTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
    kTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
    // Extra options for the stock selector, read by that screen.
    kTypeIntent.putExtra("notChoiceParent", false);
    kTypeIntent.putExtra("IsStop", 0);
    GoodsFormatUtils.addParentWithIntent(
        filterDataStore,
        filterItems,
        "4",
        "仓库",
        "所有仓库",
        kTypeIntent,
        REQUEST_CODE_KTYPE_POPHEADER_RECYCLERVIEW,
        null);
  }
  //默认过滤条件全为空，点击进行选择后执行onFilterDismiss

  private void onFilterDismiss(List<Header> headers) {
    presenter.page = 0;
    // 对四项过滤条件默认值进行初始化
    presenter.pTypeId = "";
    presenter.eTypeId = "";
    presenter.kTypeId = "";
    presenter.bTypeId = "";
    for (Header header : headers) {
      switch (header.parentID) {
        case "1": //商品
          presenter.pTypeId = header.childID;
          break;
        case "2": //往来单位
          presenter.bTypeId = header.childID;
          break;
        case "3": //经手人
          presenter.eTypeId = header.childID;
          break;
        case "4": //仓库
          presenter.kTypeId = header.childID;
          break;
        default:
          break;
      }
    }
    // The list, the presenter state and the selected-header strip are cleared after the new filter
    // IDs are stored.
    adapter.clear();
    presenter.reset();
    filterView.clearHeaderRecyclerView();
  }

  /**
   * Public entry for the date picker handler; returns null as kotlin.Unit.
   */
  public Unit onDatePicked(String beginDate, String endDate) {
    onDateChanged(beginDate, endDate);
    return null;
  }

  private Unit onDateChanged(String beginDate, String endDate) {
    // A new range starts again from the first page.
    presenter.page = 0;
    presenter.beginDate = beginDate;
    presenter.endDate = endDate;
    presenter.loadStatistics();
    return null;
  }

  //点击上方过滤tab触发
  private void showFilterPopup() {
    // The first tap, when the list is empty, creates the filter store and builds the groups. Later
    // taps hand the built list to filterView and show it.
    if (ListUtils.isEmpty(filterItems)) {
      filterDataStore = new FilterDialog(requireActivity(), "filter");
      startFilterSelection();
    } else {
      filterView.setData(filterItems);
      filterView.loadDataPopHeaderRecyclerView();
      filterView.showFilter();
    }
  }

  /** 过滤器 点击产品 */
  private static final int REQUEST_CODE_PTYPE_POPHEADER_RECYCLERVIEW = 1001;
  /** 过滤器 点击往来单位 */
  private static final int REQUEST_CODE_BTYPE_POPHEADER_RECYCLERVIEW = 1002;
  /** 过滤器 点击仓库 */
  private static final int REQUEST_CODE_KTYPE_POPHEADER_RECYCLERVIEW = 1003;
  /** 过滤器 点击经手人 */
  private static final int REQUEST_CODE_ETYPE_POPHEADER_RECYCLERVIEW = 1004;

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returns early when no result Intent came back, so nothing is forwarded to filterView.
    if (data == null) return;
    // Each selector returns its ID and name under its own extra keys, and the pair is forwarded to
    // filterView with the same request code; resultCode is passed through unchecked.
    switch (requestCode) {
      case REQUEST_CODE_PTYPE_POPHEADER_RECYCLERVIEW:
        {
          { // 商品选择后
            String id = data.getStringExtra("PTypeID");
            String name = data.getStringExtra("PTypeName");
            filterView.onActivityResult(
                REQUEST_CODE_PTYPE_POPHEADER_RECYCLERVIEW, resultCode, id, name);
          }
          break;
        }
      case REQUEST_CODE_BTYPE_POPHEADER_RECYCLERVIEW:
        {
          { // 往来单位选择后
            String id = data.getStringExtra("BTypeID");
            String name = data.getStringExtra("BTypeName");
            filterView.onActivityResult(
                REQUEST_CODE_BTYPE_POPHEADER_RECYCLERVIEW, resultCode, id, name);
          }
          break;
        }
      case REQUEST_CODE_KTYPE_POPHEADER_RECYCLERVIEW:
        { // 过滤器仓库选择后
          String id = data.getStringExtra("KTypeID");
          String name = data.getStringExtra("KTypeName");
          filterView.onActivityResult(
              REQUEST_CODE_KTYPE_POPHEADER_RECYCLERVIEW, resultCode, id, name);
          break;
        }
      case REQUEST_CODE_ETYPE_POPHEADER_RECYCLERVIEW:
        {
          { // 经手人选择后
            String id = data.getStringExtra("ETypeID");
            //  经手人返回全名
            String name = data.getStringExtra("EFullName");
            filterView.onActivityResult(
                REQUEST_CODE_ETYPE_POPHEADER_RECYCLERVIEW, resultCode, id, name);
          }
          break;
        }
    }
  }
}
