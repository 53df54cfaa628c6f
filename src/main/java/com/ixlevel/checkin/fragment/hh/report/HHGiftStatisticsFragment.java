/*
 * Shows a paged list of gift statistics for a date range, with totals, a tree or linear layout
 * switch and four optional filters. onViewCreated binds views, wires listeners, then builds
 * GiftStatisticsPresenter and asks it to load. The presenter answers through showLoading,
 * hideLoading, showError, showData and setBackEnabled. A date change, tab switch, pull refresh or
 * filter result first edits the presenter's public fields, such as page, the dates, chartType and
 * the four ids, before the next load, so those fields hold the shared query state. Rows with
 * children drill down in place, and leaf rows open a detail fragment that carries the current
 * filters.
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
import com.ixlevel.checkin.adapter.handheld.HHGiftGetGiftStatisticsAdapter2;
import com.ixlevel.checkin.callback2.GiftStatisticsView;
import com.ixlevel.checkin.entity.hh.PTypeGiftEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHETypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.presenter.handheld.GiftStatisticsPresenter;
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
import com.ixlevel.checkin.vo.in.GetGiftStatisticsRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class HHGiftStatisticsFragment extends BasestFragment implements GiftStatisticsView<GetGiftStatisticsRv> {
    private RecyclerView recyclerView;
    private HHGiftGetGiftStatisticsAdapter2 adapter;
    private PickDateView datePicker;
    private LinearLayout priceLayout;
    private TextView totalQuantityView, totalMoneyView;
    private SwitchMultiButton switchButton;
    private SwipyRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private GiftStatisticsPresenter presenter;
    private FilterView filterView;
    private LinearLayout filterLayout;
    private FilterDialog filterDialog;
    /**
     * Starts empty, and showFilter treats an empty list as the sign that the filter dialog and its
     * entries still have to be built.
     */
    private final List<Parent> filterParents = new ArrayList<>();

    /**
     * Registers four filter entries. Each parentID must match a case in onFilterResult: "1" goods,
     * "2" trading partner, "3" handler, "4" warehouse. Each request code must match the case in
     * onActivityResult that reads that picker's extras; the handler entry uses 1004 and the
     * warehouse entry 1003. Every picker runs inside FragmentContentActivity, which is given the
     * fragment to show through EXTRA_FRAGMENT_NAME. The warehouse picker alone also gets
     * notChoiceParent false and IsStop 0.
     */
    private void startFilterSelect() {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHCommoditySelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterParents, "1", "商品", "所有商品", intent, 1001, null);

        Intent bTypeIntent = new Intent();
        bTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
        bTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterParents, "2", "往来单位", "所有往来单位", bTypeIntent, 1002, null);

        Intent eTypeIntent = new Intent();
        eTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
        eTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHETypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterParents, "3", "经手人", "所有经手人", eTypeIntent, 1004, null);

        Intent kTypeIntent = new Intent();
        kTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
        kTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        kTypeIntent.putExtra("notChoiceParent", false);
        kTypeIntent.putExtra("IsStop", 0);
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterParents, "4", "仓库", "所有仓库", kTypeIntent, 1003, null);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        switchButton = view.findViewById(R.id.switch_button);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        datePicker = view.findViewById(R.id.datePicker);
        totalQuantityView = view.findViewById(R.id.totalQuantityView);
        totalMoneyView = view.findViewById(R.id.totalMoneyView);
        priceLayout = view.findViewById(R.id.priceLayout);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        filterView = view.findViewById(R.id.filter_view);
        filterLayout = view.findViewById(R.id.filterLayout);
    }

    public static HHGiftStatisticsFragment newInstance() {
        return new HHGiftStatisticsFragment();
    }

    /**
     * Must run after initEvent, because the first result goes to showData, which uses the adapter
     * built there. The first query takes the date picker's initial begin and end dates.
     */
    private void initData() {
        presenter = new GiftStatisticsPresenter(this);
        presenter.beginDate = datePicker.getBeginDate();
        presenter.endDate = datePicker.getEndDate();
        presenter.loadStatistics();
    }

    /**
     * Builds the adapter and listeners but not the presenter; the listeners only use presenter
     * when they fire, by which time initData has created it. Both panels start hidden until
     * showData or setBackEnabled decides otherwise.
     */
    private void initEvent() {
        emptyLayout.setVisibility(View.GONE);
        priceLayout.setVisibility(View.GONE);
        // priceLayout works as the back control for drill-down: its click calls presenter.goBack,
        // and setBackEnabled shows or hides it.
        priceLayout.setOnClickListener(this::onPriceClick);
        switchButton.setText(Arrays.asList("树形", "线性"));
        switchButton.setOnSwitchListener((position, tabText) -> onSwitchChanged(position, tabText));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter = new HHGiftGetGiftStatisticsAdapter2(requireContext());
        adapter.setOnClickItem(item -> onItemClick(item));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        // Leaves a 1dp gap below every row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override

            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = SizeUtils.dp2px(1);
            }
        });
        filterLayout.setOnClickListener(this::onFilterClick);
        filterView.setBlue(false);
        filterView.setFragment(this);
        filterView.setOnWindowDismiss(list -> onFilterResult(list));
        datePicker.setOnPickDate((begin, end) -> onDateChange(begin, end));
    }

    private void onPriceClick(View view) {
        presenter.goBack();
    }

    /**
     * The tab position, 0 for the tree view and 1 for the linear view, goes straight into
     * chartType. The page is reset to 0, so the new view replaces the old rows.
     */
    private void onSwitchChanged(int position, String tabText) {
        presenter.page = 0;
        presenter.chartType = position;
        presenter.loadStatistics();
    }

    /**
     * A pull from the top restarts at page 0, and a pull from the bottom asks for the next page.
     * showData clears the list only when page is 0, so this is what makes a top refresh
     * replace the list and a bottom refresh append to it.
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
     * A leaf row (SonNum 0) opens HHGiftGetGiftStatisticsDetailFragment with the row's name and
     * PTypeID, the current date range and the trading partner, warehouse and handler filters. The
     * bundle's PTypeID is the row's own, not the goods filter. A row with children calls
     * presenter.drillDown with its id instead. Returns null to match the Unit return type.
     */
    private Unit onItemSelected(PTypeGiftEntity item) {
        if (item.SonNum == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("Name", item.FullName);
            bundle.putString("PTypeID", item.PTypeID);
            bundle.putString("BeginDate", presenter.beginDate);
            bundle.putString("EndDate", presenter.endDate);
            bundle.putString("BTypeID", presenter.bTypeId);  // 往来单位Id
            bundle.putString("KTypeID", presenter.kTypeId);  // 仓库Id
            bundle.putString("ETypeID", presenter.eTypeId);  // 经手人Id
            startFragment(bundle, HHGiftGetGiftStatisticsDetailFragment.class);
        } else {
            presenter.drillDown(item.PTypeID);
        }
        return null;
    }

    private void onFilterClick(View view) {
        showFilter();
    }

    /**
     * A new date range restarts at page 0, so showData replaces the list instead of appending to
     * it.
     */
    private Unit onDateChanged(String begin, String end) {
        presenter.page = 0;
        presenter.beginDate = begin;
        presenter.endDate = end;
        presenter.loadStatistics();
        return null;
    }

    /**
     * The filter setup is built lazily. While filterParents is empty, a click only creates the
     * FilterDialog and registers the entries. Otherwise the entries are handed to filterView, its
     * header list is rebuilt and the popup is shown.
     */
    private void showFilter() {
        if (ListUtils.isEmpty(filterParents)) {
            filterDialog = new FilterDialog(requireActivity(), "filter");
            startFilterSelect();
        } else {
            filterView.setData(filterParents);
            filterView.loadDataPopHeaderRecyclerView();
            filterView.showFilter();
        }
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils2.showShortToast(errorMsg);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no Intent leaves the filters unchanged.
        if (data == null) {
            return;
        }

        // Each request code matches one entry from startFilterSelect and names the extras that
        // picker returns; the handler picker sends its name under EFullName. The id, name and
        // result code go to filterView. Any other request code is ignored.
        switch (requestCode) {
            case 1001: // 商品
                String ptypeID = data.getStringExtra("PTypeID");
                String name = data.getStringExtra("PTypeName");
                filterView.onActivityResult(1001, resultCode, ptypeID, name);
                break;

            case 1002: // 往来单位
                String btypeID = data.getStringExtra("BTypeID");
                String btypeName = data.getStringExtra("BTypeName");
                filterView.onActivityResult(1002, resultCode, btypeID, btypeName);
                break;

            case 1003: // 仓库
                String ktypeID = data.getStringExtra("KTypeID");
                String ktypeName = data.getStringExtra("KTypeName");
                filterView.onActivityResult(1003, resultCode, ktypeID, ktypeName);
                break;

            case 1004: // 经手人
                String etypeID = data.getStringExtra("ETypeID");
                String etypeName = data.getStringExtra("EFullName");
                filterView.onActivityResult(1004, resultCode, etypeID, etypeName);
                break;
        }
    }

    /**
     * Runs when the filter popup closes, with the selected headers. All four ids are cleared
     * first, so a filter missing from the list ends up empty rather than keeping its old value. If
     * two headers share a parentID, the later one wins. Then the rows are cleared, the presenter
     * is reset and the popup's headers are cleared.
     */
    private void onFilterResult(List result) {
        presenter.page = 0;
        presenter.pTypeId = "";
        presenter.eTypeId = "";
        presenter.kTypeId = "";
        presenter.bTypeId = "";
        for (Header h : (List<Header>) result) {
            switch (h.parentID) {
                case "1":
                    // 商品
                    presenter.pTypeId = h.childID;
                    break;

                case "2":
                    // 往来单位
                    presenter.bTypeId = h.childID;
                    break;

                case "3":
                    // 经手人
                    presenter.eTypeId = h.childID;
                    break;

                case "4":
                    // 仓库
                    presenter.kTypeId = h.childID;
                    break;
            }
        }

        adapter.clear();

        presenter.reset();
        filterView.clearHeaderRecyclerView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_gift_report_statistics, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter's lifetime follows the view: it is created in onViewCreated and detached
        // here.
        presenter.detach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initEvent();
        initData();
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        if (enabled) {
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A bottom pull, which increments page in onRefresh, is enabled only while the response
     * reports HasNext. Otherwise only a top refresh is possible.
     */
    @Override
    public void showData(GetGiftStatisticsRv getGiftStatisticsRv) {
        if (getGiftStatisticsRv.HasNext) {
            // 上拉+下拉
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            // 仅下拉
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // 下拉刷新或者筛选时清空数据
        if (presenter.page == 0) {
            adapter.clear();
        }

        // 数据是否为空 和 适配器是否为空 显示 emptyLayout
        emptyLayout.setVisibility(adapter.getItemCount() == 0 && getGiftStatisticsRv.ListData.isEmpty() ? View.VISIBLE : View.GONE);

        // The cost mode is set again from PriceCheckAuth on every load.
        adapter.setCostMode(getGiftStatisticsRv.PriceCheckAuth);
        adapter.add(getGiftStatisticsRv.ListData);
        // The totals are replaced on each load, not summed across pages. Quantity uses 4 decimals.
        // Money uses the scale stored under DitTotal and shows *** unless PriceCheckAuth is 1.
        totalQuantityView.setText(NumberFormatUtils.formatScale(getGiftStatisticsRv.TotalQuantity, 4));
        if (getGiftStatisticsRv.PriceCheckAuth == 1) {
            totalMoneyView.setText(NumberFormatUtils.formatScale(getGiftStatisticsRv.CostMoney, MmkvUtils.getInt("DitTotal")));
        } else {
            totalMoneyView.setText("***");
        }
    }

    /**
     * These are public Unit-returning wrappers for the adapter and date picker callbacks, and they
     * always return null.
     */
    public Unit onItemClick(PTypeGiftEntity item) {
        onItemSelected(item);
        return null;
    }

    public Unit onDateChange(String begin, String end) {
        onDateChanged(begin, end);
        return null;
    }
}
