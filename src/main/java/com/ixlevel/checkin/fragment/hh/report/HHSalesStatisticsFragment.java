/*
 * Shows a paged sales statistics list for one of three subjects picked by the "Type" argument,
 * together with totals for amount, quantity, profit and profit rate. Arguments set the titles, the
 * starting date range and the list structure. UI events are wired to a SalesCountPresenter, which
 * reports back through the SalesCountView methods such as showData, showEmployees and
 * setLoadEnabled. The query state (page, date range and five filter ids) lives in public presenter
 * fields, and the fragment writes them before each loadSalesCount call. Filter groups are built
 * lazily on the first filter tap, and picker screens hand their choice back to the filter view
 * through onActivityResult.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.HHSalesStatisticsAdapter2;
import com.ixlevel.checkin.callback2.SalesCountView;
import com.ixlevel.checkin.entity.SalesCountEntity;
import com.ixlevel.checkin.entity.hh.GraspEmployees;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHDepartmentSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.presenter.handheld.SalesCountPresenter;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.GetSalesCountRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 销售统计报表（商品、客户、职员）
 */
public class HHSalesStatisticsFragment extends BasestFragment implements SalesCountView<GetSalesCountRv> {

    /**
     * Tabs 0 and 1 (labelled tree and linear) select the list structure kept in
     * presenter.listType.
     */
    private SwitchMultiButton structureSwitch;
    /**
     * The selected tab index (0 amount, 1 quantity) is passed to setSortOrder as the sort key.
     */
    private SwitchMultiButton amountSwitch;
    private RecyclerView recyclerView;
    private HHSalesStatisticsAdapter2 adapter;
    private SwipyRefreshLayout refreshLayout;
    private PickDateView pickDateView;
    /**
     * Summary labels that showData fills after each load, masked when permissions are missing.
     */
    private TextView moneyTotalText, profitText, quantityTotalText, profitRateText, sortText, titleText, rankTitleText;
    private LinearLayout backLayout, exportLayout, sortLayout, emptyLayout;
    private FilterView filterView;
    /**
     * Created on the first filter tap and passed to GoodsFormatUtils when the filter groups are
     * built in showEmployees.
     */
    private FilterDialog filterDialog;
    private LinearLayout filterLayout;
    private LoadingDialog loadingDialog;

    //0商品,1客户,2员工
    private int type;
    //从正序开始
    private boolean ascending = true;
    /**
     * Filter groups built once in showEmployees; while this is empty, showFilterDialog asks the
     * presenter for employees instead of showing the filter view.
     */
    private final List<Parent> filterItems = new ArrayList<>();

    /**
     * Created in initEvent; besides loading data it holds the page, date range and filter ids that
     * this fragment reads and writes directly.
     */
    private SalesCountPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_report_sales_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must run first because initEvent configures the views, and initEvent must
        // precede initData because it creates the presenter and sets the picker range that
        // initData copies.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initEvent();
        initData();
    }

    private void bindViews(View view) {
        structureSwitch = view.findViewById(R.id.ssb_structure);

        amountSwitch = view.findViewById(R.id.ssb_amount);
        recyclerView = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.srl);
        pickDateView = view.findViewById(R.id.pdv);
        backLayout = view.findViewById(R.id.ll_back);
        sortLayout = view.findViewById(R.id.ll_sort);
        sortLayout = view.findViewById(R.id.ll_sort);
        filterLayout = view.findViewById(R.id.ll_filter);
        exportLayout = view.findViewById(R.id.ll_export);
        emptyLayout = view.findViewById(R.id.ll_empty);
        titleText = view.findViewById(R.id.tv_title);
        filterView = view.findViewById(R.id.filter_view);
        sortText = view.findViewById(R.id.tv_sort);
        rankTitleText = view.findViewById(R.id.tv_rank_title);
        profitText = view.findViewById(R.id.tv_profit);
        moneyTotalText = view.findViewById(R.id.tv_money_total);
        profitRateText = view.findViewById(R.id.tv_profit_rate);
        quantityTotalText = view.findViewById(R.id.tv_quantity_total);
        // Built here so that initEvent can make it non-cancelable by outside touches.
        loadingDialog = new LoadingDialog(getActivity());

        filterView.setBlue(true);
    }

    private void initEvent() {
        if (getArguments() == null) return;
        // Values other than 0 to 2 leave the titles unset, but the adapter is still created with
        // that type.
        type = getArguments().getInt("Type");
        if (type == 0) {
            titleText.setText("商品销售统计");
            rankTitleText.setText("商品销售排行");
        } else if (type == 1) {
            titleText.setText("客户销售统计");
            rankTitleText.setText("客户销售排行");
        } else if (type == 2) {
            titleText.setText("职员销售统计");
            rankTitleText.setText("职员销售排行");
        }
        adapter = new HHSalesStatisticsAdapter2(type);

        presenter = new SalesCountPresenter(this);

        if (getArguments() == null) return;
        int Structure = getArguments().getInt("Structure", 0);
        // Only two structure tabs exist, so any other value, such as 5 or -1, falls back to 0.
        if (Structure < 0 || Structure > 1) {
            Structure = 0;
        }
        //筛选初始值日期
        int DateType = getArguments().getInt("DateType", 0);
        //今天日期
        LocalDate now = LocalDate.now();
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
        // A DateType outside 0 to 4 leaves the picker in its own default state.
        if (0 <= DateType && DateType <= 4) {
            switch (DateType) {
                //今日
                case 0:
                    pickDateView.setDateType(PickDateView.DateType.TODAY);
                    break;
                //本周
                case 1:
                    pickDateView.setDateType(PickDateView.DateType.THIS_WEEK);
                    break;
                //本月
                case 2:
                    pickDateView.setDateType(PickDateView.DateType.THIS_MONTH);
                    break;
                case 3:
                    pickDateView.setDateType(PickDateView.DateType.CUSTOM_DATE);
                    // Spans the whole current year, from its first day to its last day, formatted
                    // as yyyy-MM-dd.
                    pickDateView.setBeginDate(fmt.print(now.dayOfYear().withMinimumValue()));
                    pickDateView.setEndDate(fmt.print(now.dayOfYear().withMaximumValue()));
                    break;
                //最近
                case 4:
                    pickDateView.setDateType(PickDateView.DateType.CUSTOM_DATE);
                    // Seven days including today: today minus 6 through today.
                    pickDateView.setBeginDate(fmt.print(now.minusDays(6)));
                    pickDateView.setEndDate(fmt.print(now));
                    break;
            }
        }

        // The initial structure goes straight to the presenter field, and the switch listener is
        // attached only afterwards, so this setup cannot reach onStructureSwitched.
        presenter.listType = Structure;
        structureSwitch.setText(Arrays.asList("树形", "线性"));
        structureSwitch.setSelectedTab(Structure);
        //设置点击事件
        structureSwitch.setOnSwitchListener(this::onStructureSwitched);

        amountSwitch.setText(Arrays.asList("金额", "数量"));
        amountSwitch.setOnSwitchListener(this::onAmountSwitched);

        pickDateView.setOnPickDate(new SalesStatisticsPairHandler(this));

        filterLayout.setOnClickListener(this::onFilterClick);

        backLayout.setOnClickListener(this::onBackClick);

        sortLayout.setOnClickListener(this::onSortClick);

        // Hidden at the start; the presenter shows it later through setLoadEnabled(true).
        exportLayout.setVisibility(View.GONE);
        exportLayout.setOnClickListener(this::onExportClick);

        loadingDialog.setCanceledOnTouchOutside(false);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 10 dp gap below every row.
                outRect.bottom = SizeUtils.dp2px(10.0F);
            }
        });
        adapter.setOnItemClickListener(new SalesStatisticsHandler(this));

        filterView.setFragment(this);
        // Called with the chosen headers when the filter window closes; see onFilterChanged.
        filterView.setOnWindowDismiss(this::onFilterChanged);
    }

    private void initData() {
        // Copies the subject and the picker's current range into the presenter, then requests the
        // first page.
        presenter.type = type;
        presenter.beginDate = pickDateView.getBeginDate();
        presenter.endDate = pickDateView.getEndDate();
        presenter.loadSalesCount();
    }

    /**
     * 结构切换事件
     *
     * @param index 选中的结构索引
     * @param text  选中的结构名称
     */
    private void onStructureSwitched(int index, String text) {
        // Index 0 is tree and 1 is linear, matching the labels set in initEvent.
        presenter.setListType(index);
    }
    

    /**
     * 金额和数量切换
     *
     * @param pos  选中的标签的position
     * @param text 选中的标签的text
     */
    private void onAmountSwitched(int pos, String text) {
        // Changes only the sort key and keeps the current direction held in ascending.
        presenter.setSortOrder(pos, ascending);
    }


    private Unit applyDateRange(String beginDate, String endDate) {
        // Page 0 makes showData clear the adapter, so the new range replaces rows instead of being
        // appended to them. The method returns null to satisfy the Kotlin Unit callback type.
        presenter.page = 0;
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;

        presenter.loadSalesCount();
        return null;
    }

    private void onFilterClick(View view) {
        showFilterDialog();
    }

    private void showFilterDialog() {
        // On the first tap the groups are not ready, so the presenter loads employees and
        // showEmployees then builds and shows them. Later taps reuse the same filterItems and keep
        // earlier selections.
        if (ListUtils.isEmpty(filterItems)) {
            filterDialog = new FilterDialog(requireActivity(), "filter");
            presenter.loadGraspEmployees();
        } else {
            filterView.setDataAndShow(filterItems);
        }
    }

    private void onBackClick(View view) {
        requireActivity().finish();
    }

    private void onSortClick(View view) {
        ascending = !ascending;
        if (ascending) {
            sortText.setText("正序");
        } else {
            sortText.setText("倒序");
        }
        // Re-sorts with the key from the currently selected amount or quantity tab.
        presenter.setSortOrder(amountSwitch.getSelectedTab(), ascending);
    }

    private void onExportClick(View view) {
        // Calls popFilter, the counterpart of the pushFilter call in openDetail.
        presenter.popFilter();
    }

    private void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // A top pull restarts at page 0, which replaces the list. A bottom pull, available only
        // when showData saw HasNext, loads the next page and appends it.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.loadSalesCount();
    }

    private Unit openDetail(SalesCountEntity item) {
        //没有下级时打开明细，否则进入下级
        if (item.SonNum == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("BeginDate", presenter.beginDate);
            bundle.putString("EndDate", presenter.endDate);
            bundle.putInt("Type", type);
            if (type == 0) {
                bundle.putString("PTypeID", item.PTypeID);
                bundle.putString("KTypeID", presenter.ktypeId);
                bundle.putString("ETypeID", presenter.etypeId);
                bundle.putString("DTypeID", presenter.dtypeId);
                bundle.putString("BTypeID", presenter.btypeId);
            } else if (type == 1) {
                bundle.putString("PTypeID", presenter.ptypeId);
                bundle.putString("KTypeID", presenter.ktypeId);
                bundle.putString("ETypeID", presenter.etypeId);
                bundle.putString("DTypeID", presenter.dtypeId);
                bundle.putString("BTypeID", item.BTypeID);
                bundle.putString("BTypeName", item.Name);
            } else if (type == 2) {
                bundle.putString("PTypeID", presenter.ptypeId);
                bundle.putString("KTypeID", presenter.ktypeId);
                bundle.putString("ETypeID", item.ETypeID);
                bundle.putString("DTypeID", presenter.dtypeId);
                bundle.putString("BTypeID", presenter.btypeId);
            }
            startFragment(bundle, HHSalesRankDetailFragment.class);
        } else {
            presenter.pushFilter(item);
        }
        return null;
    }

    /**
     * Public entry that forwards a row click to openDetail and returns null as the Kotlin Unit
     * value.
     */
    public Unit onItemClick(SalesCountEntity item) {
        openDetail(item);
        return null;
    }

    /**
     * Public entry for a new picker range; it delegates to applyDateRange, which reloads from page
     * 0.
     */
    public Unit onDateRangeChanged(String beginDate, String endDate) {
        applyDateRange(beginDate, endDate);
        return null;
    }

    private void onFilterChanged(List list) {
        // All five ids are cleared first, so a group that is no longer selected stops filtering.
        // Header.parentID matches the group ids assigned in showEmployees, and unknown ids are
        // ignored. Example: headers ("1", "P01") and ("3", "K02") give ptypeId P01, ktypeId K02
        // and empty strings for the other three.
        presenter.page = 0;
        presenter.ptypeId = "";
        presenter.etypeId = "";
        presenter.ktypeId = "";
        presenter.dtypeId = "";
        presenter.btypeId = "";
        for (Object header : list) {
            switch (((Header) header).parentID) {
                case "1":
                    presenter.ptypeId = ((Header) header).childID;
                    break;
                case "2":
                    presenter.etypeId = ((Header) header).childID;
                    break;
                case "3":
                    presenter.ktypeId = ((Header) header).childID;
                    break;
                case "4":
                    presenter.btypeId = ((Header) header).childID;
                    break;
                case "5":
                    presenter.dtypeId = ((Header) header).childID;
                    break;
            }
        }
        // Clears the old rows right away; page 0 also makes showData start a fresh list.
        adapter.clear();
        presenter.loadSalesCount();
    }

    @Override
    public void showEmployees(List<GraspEmployees> list) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterItems, "4", "往来单位", "所有往来单位", intent, 1002, null);
        Intent pTypeIntent = new Intent();
        pTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
        pTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHCommoditySelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterItems, "1", "商品", "所有商品", pTypeIntent, 1001, null);
        List<Child> datas = new ArrayList<>();
        if (!ListUtils.isEmpty(list)) {
            for (GraspEmployees data : list) {
                Child item = new Child();
                item.id = data.ETypeID;
                item.text = data.EFullName;
                item.parentID = "2";
                item.isChecked = false;
                datas.add(item);
            }
        }
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterItems, "2", "经手人", "所有经手人", null, 0, datas);
        Intent kTypeIntent = new Intent();
        kTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
        kTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        kTypeIntent.putExtra("notChoiceParent", false);
        kTypeIntent.putExtra("IsStop", 0);
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterItems, "3", "仓库", "所有仓库", kTypeIntent, 1004, null);

        Intent departmentIntent = new Intent();
        departmentIntent.setClass(requireActivity(), FragmentContentActivity.class);
        departmentIntent.putExtra("EXTRA_FRAGMENT_NAME", HHDepartmentSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterItems, "5", "部门", "所有部门", departmentIntent, 1006, null);
        filterView.setDataAndShow(filterItems);
    }

    @Override
    public void showData(GetSalesCountRv rv) {
        // Passes the two permission flags on to the adapter, so row display follows the same rules
        // as the totals below.
        adapter.setDisplayOptions(rv.SalesPower, rv.CostingAuth);
        // Bottom pull is enabled only when the server reports another page.
        if (rv.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        if (presenter.page == 0) {
            adapter.clear();
        }
        // Checked before add: after a page-0 clear the count is 0, so the empty view shows exactly
        // when the first page has no rows. On later pages it stays hidden while earlier rows
        // remain.
        emptyLayout.setVisibility(adapter.getItemCount() == 0 && rv.ListData.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.add(rv.ListData);
        // The number of decimals for money and profit is read from the MMKV key DitTotal. Quantity
        // always uses 4 decimals and profit rate uses 2.
        int ditTotal = MmkvUtils.getInt("DitTotal");
        String moneyTotal = "***";
        // Money shows only when SalesPower is 1, while profit and rate also need CostingAuth to be
        // 1; otherwise they read ***.
        if (rv.SalesPower == 1) {
            moneyTotal = NumberFormatUtils.formatScale(rv.MoneyTotal, ditTotal);
        }
        String profit = "***";
        String profitRate = "***";
        if (rv.CostingAuth == 1 && rv.SalesPower == 1) {
            profit = NumberFormatUtils.formatScale(rv.MaoriTotal, ditTotal);
            profitRate = NumberFormatUtils.formatScale(rv.MaoriRateTotal, 2);
        }
        moneyTotalText.setText(moneyTotal);
        quantityTotalText.setText(NumberFormatUtils.formatScale(rv.NumTotal, 4));
        profitText.setText(profit);
        profitRateText.setText(profitRate);
    }


    @Override
    public void showError(String error) {
        ToastUtils2.showShortToast(error);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void startRefresh() {
        loadingDialog.dismiss();
    }

    @Override
    public void stopRefresh() {
        loadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when the picker closes without returning data, is ignored. Each known
        // code reads the id and name extras of its matching selector and forwards them to the
        // filter view, and other codes are dropped.
        if (data != null) {
            String id;
            String name;
            switch (requestCode) {
                case 1001:
                    id = data.getStringExtra("PTypeID");
                    name = data.getStringExtra("PTypeName");
                    filterView.onActivityResult(requestCode, resultCode, id, name);
                    break;
                case 1002:
                    id = data.getStringExtra("BTypeID");
                    name = data.getStringExtra("BTypeName");
                    filterView.onActivityResult(requestCode, resultCode, id, name);
                    break;
                case 1004:
                    id = data.getStringExtra("KTypeID");
                    name = data.getStringExtra("KTypeName");
                    filterView.onActivityResult(requestCode, resultCode, id, name);
                    break;
                case 1006:
                    id = data.getStringExtra("DTypeID");
                    name = data.getStringExtra("DTypeName");
                    filterView.onActivityResult(requestCode, resultCode, id, name);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view after destruction so the presenter no longer calls back into it.
        presenter.detachView();
    }

    @Override
    public void setLoadEnabled(boolean loadEnabled) {
        // The presenter decides when the bottom button, which calls popFilter, is shown.
        if (loadEnabled) {
            exportLayout.setVisibility(View.VISIBLE);
        } else {
            exportLayout.setVisibility(View.GONE);
        }
    }
}
