/*
 * Shows a paged list of per-product order statistics with count and money totals, loaded through
 * OrderStatisticalPresenter, which calls back showData, showLoading, hideLoading and showError.
 * onViewCreated runs initView, initEvent and initData in that order: views are bound first, then
 * listeners and the adapter are set up, then the presenter is created and the first load starts.
 * Paging, date picks and filter changes all write into the presenter's public fields (page, dates,
 * type ids, statusCode) and call loadStatistics again. The filter panel is built on its first
 * opening, and four of its groups launch selection screens whose results return through
 * onActivityResult under request codes 1001 to 1004.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.R;
import com.blankj.utilcode.util.SizeUtils;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.HHMerchandiseSaleOrderRvAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.OrderStatisticalDetail;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHETypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.presenter.handheld.OrderStatisticalPresenter;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.OrderStatisticalRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class HHMerchandiseSaleOrderFragment extends BasestFragment implements LoadView<OrderStatisticalRv> {

    private RecyclerView rvList;
    private SwipyRefreshLayout refreshLayout;
    private LinearLayout llEmptyView;
    private ImageView ivFilter;
    private PickDateView pickDateView;
    private FilterView filterView;
    private TextView tvOrderNum;
    private TextView tvCompleteNum;
    private TextView tvUnCompleteNum;
    private TextView tvOrderMoney;
    private TextView tvCompleteMoney;
    private TextView tvUnCompleteMoney;
    private OrderStatisticalPresenter presenter;
    private HHMerchandiseSaleOrderRvAdapter adapter;
    /**
     * Read from MmkvUtils once, when the fragment object is constructed, and used as the scale for
     * the three money totals. A stored value changed later is not seen by this instance.
     */
    private final int ditTotal = MmkvUtils.getInt("DitTotal");
    /**
     * Filter groups handed to filterView; showFilter calls initFilter only while this list is
     * empty, so the groups are built once and reused on later openings.
     */
    private final List<Parent> parents = new ArrayList<>();
    /**
     * Stays null until showFilter creates it just before initFilter, which passes it to every
     * addParentWithIntent call.
     */
    private FilterDialog filterDialog;

    /**
     * Builds five filter groups with parent ids "1" to "5", and those ids must match the switch in
     * onFilterDismiss. Groups 1 to 4 carry an intent that opens FragmentContentActivity hosting a
     * selection fragment, together with a request code. Group 5 has no intent and two fixed
     * children whose child ids "1" and "2" become statusCode.
     */
    private void initFilter() {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHCommoditySelectFragment.class.getName());
        // Request code 1001 must match the onActivityResult branch that reads PTypeID and
        // PTypeName.
        GoodsFormatUtils.addParentWithIntent(this.filterDialog, this.parents, "1", "商品", "所有商品", intent, 1001, null);
        Intent bTypeIntent = new Intent();
        bTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
        bTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(this.filterDialog, this.parents, "2", "往来单位", "所有往来单位", bTypeIntent, 1002, null);
        Intent eTypeIntent = new Intent();
        eTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
        eTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHETypeSelectFragment.class.getName());
        // Group "3" uses code 1004 and group "4" uses 1003, so the codes do not follow parent-id
        // order; onActivityResult maps each result by code, not by group.
        GoodsFormatUtils.addParentWithIntent(this.filterDialog, this.parents, "3", "经手人", "所有经手人", eTypeIntent, 1004, null);
        Intent kTypeIntent = new Intent();
        kTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
        kTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        kTypeIntent.putExtra("notChoiceParent", false);
        kTypeIntent.putExtra("IsStop", 0);
        GoodsFormatUtils.addParentWithIntent(this.filterDialog, this.parents, "4", "仓库", "所有仓库", kTypeIntent, 1003, null);
        List<Child> arrayList = new ArrayList<>();
        arrayList.add(new Child("5", "1", "已完成订单", false));
        arrayList.add(new Child("5", "2", "未完成订单", false));
        // A null intent and request code 0 make this group a choice among its inline children
        // rather than a launched screen.
        GoodsFormatUtils.addParentWithIntent(this.filterDialog, this.parents, "5", "状态", "全部订单", null, 0, arrayList);
    }

    private void initView(View view) {
        this.tvOrderNum = view.findViewById(R.id.tv_order_num_total);
        this.tvCompleteNum = view.findViewById(R.id.tv_complete_num_total);
        this.tvUnCompleteNum = view.findViewById(R.id.tv_uncomplete_num_total);
        this.tvOrderMoney = view.findViewById(R.id.tv_order_money_total);
        this.tvCompleteMoney = view.findViewById(R.id.tv_complete_money_total);
        this.tvUnCompleteMoney = view.findViewById(R.id.tv_uncomplete_money_total);
        this.rvList = view.findViewById(R.id.rv);
        this.refreshLayout = view.findViewById(R.id.swipeRefresh);
        this.llEmptyView = view.findViewById(R.id.ll_no_data);
        this.ivFilter = view.findViewById(R.id.imageView2);
        this.pickDateView = view.findViewById(R.id.pickDateView);
        this.filterView = view.findViewById(R.id.filter_view);
    }

    private void initEvent() {
        // The empty view stays hidden until the first load reports no rows.
        this.llEmptyView.setVisibility(View.GONE);
        // A pull from the top restarts at page 0. A pull from the bottom asks for the next page,
        // and showData keeps the existing rows because the page is not 0.
        this.refreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                this.presenter.page = 0;
            } else {
                this.presenter.page++;
            }
            this.presenter.loadStatistics();
        });
        this.ivFilter.setOnClickListener(view -> showFilter());
        this.filterView.setBlue(false);
        this.filterView.setFragment(this);
        this.filterView.setOnWindowDismiss(list -> onFilterDismiss(list));
        // Set before initData runs, so the dates initData reads from the picker are the ones for
        // this type.
        this.pickDateView.setDateType(PickDateView.DateType.TODAY);
        // A new date range drops the current rows and reloads from page 0.
        this.pickDateView.setOnPickDate((beginDate, endDate) -> {
            this.presenter.page = 0;
            this.presenter.beginDate = beginDate;
            this.presenter.endDate = endDate;
            this.adapter.clear();
            this.presenter.loadStatistics();
            return null;
        });
        // Created here, before initData starts the first load, so showData always has an adapter
        // to fill.
        this.adapter = new HHMerchandiseSaleOrderRvAdapter(0);
        // Tapping a row opens the detail screen with the current dates and the ETypeID, KTypeID,
        // BTypeID and StatusCode filters. The product comes from the row's PTypeID and PFullName,
        // not from the presenter's pTypeId.
        this.adapter.setOnClickItem(orderStatisticalDetail -> {
            Bundle bundle = new Bundle();
            bundle.putString("BeginDate", this.presenter.beginDate);
            bundle.putString("EndDate", this.presenter.endDate);
            bundle.putString("ETypeID", this.presenter.eTypeId);
            bundle.putString("KTypeID", this.presenter.kTypeId);
            bundle.putString("BTypeID", this.presenter.bTypeId);
            bundle.putInt("StatusCode", this.presenter.statusCode);
            bundle.putString("PTypeID", orderStatisticalDetail.PTypeID);
            bundle.putString("PFullName", orderStatisticalDetail.PFullName);
            startFragment(bundle, HHMerchandiseSaleOrderDetailFragment.class);
            return null;
        });
        this.rvList.setAdapter(this.adapter);
        this.rvList.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // Adds a 10 dp gap below every item, the last one included.
                rect.bottom = SizeUtils.dp2px(10.0f);
            }
        });
    }

    // Resets all filter conditions, then applies the selected headers by their parent id.
    private void onFilterDismiss(List<Header> list) {
        // Page 0 makes showData replace the rows instead of appending. Every filter field is
        // cleared first, so a group with no header afterwards falls back to "all".
        this.presenter.page = 0;
        this.presenter.pTypeId = "";
        this.presenter.eTypeId = "";
        this.presenter.kTypeId = "";
        this.presenter.bTypeId = "";
        // Status 0 stands for no status filter, the value kept when no header with parent id "5"
        // is present.
        this.presenter.statusCode = 0;
        for (Header header : list) {
            switch (header.parentID) {
                case "1":
                    this.presenter.pTypeId = header.childID;
                    break;
                case "2":
                    this.presenter.bTypeId = header.childID;
                    break;
                case "3":
                    this.presenter.eTypeId = header.childID;
                    break;
                case "4":
                    this.presenter.kTypeId = header.childID;
                    break;
                case "5":
                    // The child ids come from initFilter, so picking the second status child sets
                    // statusCode to 2. A non-numeric id would throw here.
                    this.presenter.statusCode = Integer.parseInt(header.childID);
                    break;
                default:
                    break;
            }
        }
        // Clears the rows right away, so old results are not shown while the filtered load is
        // running.
        this.adapter.clear();
        this.presenter.loadStatistics();
        this.filterView.clearHeaderRecyclerView();
    }

    public static HHMerchandiseSaleOrderFragment newInstance() {
        return new HHMerchandiseSaleOrderFragment();
    }

    /**
     * Must run after initView and initEvent: it reads the picker's dates and starts a load whose
     * callback uses the adapter.
     */
    private void initData() {
        this.presenter = new OrderStatisticalPresenter(this);
        this.presenter.beginDate = this.pickDateView.getBeginDate();
        this.presenter.endDate = this.pickDateView.getEndDate();
        this.presenter.loadStatistics();
    }

    @Override
    public void showError(String str) {
        ToastUtils2.showShortToast(str);
    }

    @Override
    public void hideLoading() {
        this.refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        this.refreshLayout.setRefreshing(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            if (requestCode == 1001) {
                this.filterView.onActivityResult(1001, resultCode, intent.getStringExtra("PTypeID"), intent.getStringExtra("PTypeName"));
            } else if (requestCode == 1002) {
                this.filterView.onActivityResult(1002, resultCode, intent.getStringExtra("BTypeID"), intent.getStringExtra("BTypeName"));
            } else if (requestCode == 1003) {
                this.filterView.onActivityResult(1003, resultCode, intent.getStringExtra("KTypeID"), intent.getStringExtra("KTypeName"));
            } else if (requestCode == 1004) {
                // The handler result reads its name from "EFullName", unlike the other three,
                // which use a "...Name" key.
                this.filterView.onActivityResult(1004, resultCode, intent.getStringExtra("ETypeID"), intent.getStringExtra("EFullName"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_hh_merchandise_sale_order, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter that initData creates for each new view.
        this.presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initView(view);
        initEvent();
        initData();
    }

    /**
     * Creates the dialog and the groups on the first opening only. Later openings reuse parents,
     * but they still reload the header row before showing the panel.
     */
    private void showFilter() {
        if (ListUtils.isEmpty(this.parents)) {
            this.filterDialog = new FilterDialog(requireActivity(), "filter");
            initFilter();
        }
        this.filterView.setData(this.parents);
        this.filterView.loadDataPopHeaderRecyclerView();
        this.filterView.showFilter();
    }

    @Override
    public void showData(OrderStatisticalRv orderStatisticalRv) {
        // Page 0 means a fresh load from a top pull, a date pick or a filter change, so the
        // earlier rows are dropped.
        if (this.presenter.page == 0) {
            this.adapter.clear();
        }
        // The bottom pull is enabled only while the server reports more pages. On the last page
        // only the top pull stays.
        if (orderStatisticalRv.HasNext) {
            this.refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            this.refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // This is checked before the add. The empty view shows only when no rows
        // were on screen and none arrived.
        this.llEmptyView.setVisibility(this.adapter.getItemCount() == 0 && orderStatisticalRv.ListData.isEmpty() ? View.VISIBLE : View.GONE);
        // PriceAuth 1 shows cost in the rows and real money totals; any other value hides them,
        // and the totals read "***".
        this.adapter.setShowCost(orderStatisticalRv.PriceAuth == 1);
        this.adapter.add(orderStatisticalRv.ListData);
        // Counts are always formatted to 4 decimal places, while the money totals use ditTotal.
        this.tvOrderNum.setText(NumberFormatUtils.formatScale(orderStatisticalRv.OrderNum, 4));
        this.tvCompleteNum.setText(NumberFormatUtils.formatScale(orderStatisticalRv.CompleteNum, 4));
        this.tvUnCompleteNum.setText(NumberFormatUtils.formatScale(orderStatisticalRv.UnCompleteNum, 4));
        this.tvOrderMoney.setText(orderStatisticalRv.PriceAuth == 1 ? NumberFormatUtils.formatScale(orderStatisticalRv.OrderMoney, this.ditTotal) : "***");
        this.tvCompleteMoney.setText(orderStatisticalRv.PriceAuth == 1 ? NumberFormatUtils.formatScale(orderStatisticalRv.CompleteMoney, this.ditTotal) : "***");
        this.tvUnCompleteMoney.setText(orderStatisticalRv.PriceAuth == 1 ? NumberFormatUtils.formatScale(orderStatisticalRv.UnCompleteMoney, this.ditTotal) : "***");
    }
}
