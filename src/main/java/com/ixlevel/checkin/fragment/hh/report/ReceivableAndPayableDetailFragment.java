/*
 * Shows receivable or payable detail lines for the BType id taken from the arguments. The date
 * range, type, sort order and page are held in this fragment's own fields. buildQuery copies those
 * fields into a new GetAccountDetailedIn, turning null strings into empty ones. Every trigger
 * resets or advances the page and hands a fresh query to AccountDetailedPresenter. showAccount
 * clears the list on page 0, appends the rows, and fills in the company name, the formatted
 * balance and the titles for the current type. onViewCreated runs initEvent before initData, so
 * the adapter exists before the first load.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ReceivableAndPayableDetailAdapter2;
import com.ixlevel.checkin.callback2.AccountDetailView;
import com.ixlevel.checkin.entity.hh.CompanyDetailedEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.presenter.handheld.AccountDetailedPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.SingleSelector;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.vo.in.GetAccountDetailedIn;
import com.ixlevel.checkin.vo.in.GetAccountDetailedRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class ReceivableAndPayableDetailFragment extends BasestFragment implements AccountDetailView {

    private String bTypeId;
    private String beginDate, endDate;
    /**
     * 0 means receivable and 1 payable; onTypeSwitched sets it and showAccount picks its titles
     * from it.
     */
    private int type;
    /**
     * Zero-based page number; 0 makes showAccount replace the list.
     */
    private int page;

    private SingleSelector sortSelector;
    private AccountDetailedPresenter presenter;

    private ReceivableAndPayableDetailAdapter2 adapter;
    private TextView tvBalance, tvDetailTitle, tvBalanceLabel, tvCompanyName, tvSortFilter;
    private RecyclerView recyclerView;
    private SwitchMultiButton switchButton;
    private LinearLayout layoutBack;
    private ImageView ivEmpty;
    private SwipyRefreshLayout refreshLayout;
    private PickDateView datePicker;
    private RelativeLayout layoutDateRange;

    /**
     * Starts false; picking the sort item with id 0 sets it to true.
     */
    private boolean sortAscending;

    private void bindViews(View v) {
        ivEmpty = v.findViewById(R.id.ivEmpty);
        layoutBack = v.findViewById(R.id.layoutBack);
        tvBalance = v.findViewById(R.id.tvBalance);
        tvDetailTitle = v.findViewById(R.id.tvDetailTitle);
        tvBalanceLabel = v.findViewById(R.id.tvBalanceLabel);
        tvCompanyName = v.findViewById(R.id.tvCompanyName);
        switchButton = v.findViewById(R.id.switchButton);
        datePicker = v.findViewById(R.id.datePicker);
        recyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.refreshLayout);
        tvSortFilter = v.findViewById(R.id.tvSortFilter);
        layoutDateRange = v.findViewById(R.id.layoutDateRange);

        // Called here because the selector is anchored to layoutDateRange, which must already be
        // bound.
        initSortSelector();
    }

    /**
     * Each call copies the current field values, so a field must be changed before this is called
     * for the query to include it.
     */
    private GetAccountDetailedIn buildQuery(){
        GetAccountDetailedIn query = new GetAccountDetailedIn();
        query.BeginDate = StringUtils2.nullToEmpty(beginDate);
        query.EndDate = StringUtils2.nullToEmpty(endDate);
        query.BTypeID = StringUtils2.nullToEmpty(bTypeId);
        query.Type = type;
        query.Page = page;
        query.Sort = sortAscending;

        return query;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receivable__pay_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached in onDestroy, not in onDestroyView.
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initEvent();
        initData();
    }

    private void initData() {
        if (getArguments() == null) {
            requireActivity().finish();
        }
        // The value may be null; buildQuery sends it as an empty string.
        bTypeId = getArguments().getString("BTypeID");
        presenter = new AccountDetailedPresenter(this);

        // The default range is from today to today.
        beginDate = DateUtils.getToday();
        endDate = beginDate;
        presenter.loadAccountDetailed(buildQuery());
    }


    private void initEvent() {

        // Tab position 0 is 应收 (receivable) and position 1 is 应付 (payable); onTypeSwitched maps
        // them to type.
        switchButton.setText(Arrays.asList("应收", "应付"));
        switchButton.setOnSwitchListener((position, tabText) -> onTypeSwitched(position, tabText));
        refreshLayout.setOnRefreshListener(direction -> onRefresh(direction));
        datePicker.setOnPickDate(new ReceivableDetailPairHandler(this));
        layoutBack.setOnClickListener(v -> onBackClick(v));
        adapter = new ReceivableAndPayableDetailAdapter2();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1px top offset to every row except the first, which draws a divider
                // between rows but none above the first.
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    int bottom = 1;
                    outRect.top = bottom;
                }
            }
        });
        adapter.setItemClickHandler(new ReceivableDetailHandler(this));
        tvSortFilter.setOnClickListener(v -> showSortSelector(v));
    }

    private void showSortSelector(View v) {
        sortSelector.show();
    }

    private void onSortSelected(SingleSelector.Item item) {
        // Items come from buildSortItems: id 1 (date descending) gives false, and id 0 (date
        // ascending) gives true.
        sortAscending = item.id == 0;
        page = 0;
        presenter.loadAccountDetailed(buildQuery());
    }

    private void onTypeSwitched(int position, String tabText) {
        // Any position other than 0 selects payable.
        if (position == 0) {
            type = 0;
        } else {
            type = 1;
        }
        page = 0;
        presenter.loadAccountDetailed(buildQuery());
    }

    /**
     * A top pull reloads page 0; a bottom pull asks for page + 1 with the same filters.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
        } else {
            page++;
        }
        presenter.loadAccountDetailed(buildQuery());
    }

    private Unit queryByDate(String dateFrom, String dateTo) {
        page = 0;
        beginDate = dateFrom;
        endDate = dateTo;
        presenter.loadAccountDetailed(buildQuery());

        return null;
    }

    private void onBackClick(View v) {
        requireActivity().finish();
    }

    /**
     * Passes the item's Vchtype and VchCode to startFragment along with the fixed flags true and
     * false.
     */
    private Unit openDetail(CompanyDetailedEntity item) {
        startFragment(item.Vchtype, item.VchCode, true, false);
        return null;
    }

    @Override
    public void showAccount(GetAccountDetailedRv result) {
        if (result.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        if (page == 0) {
            adapter.clear();
        }
        // Checked before the new rows are added: the empty image shows only when the list was
        // already empty and the new page is empty too.
        if (adapter.getItemCount() == 0 && result.ListData.isEmpty()) {
            ivEmpty.setVisibility(View.VISIBLE);
        } else {
            ivEmpty.setVisibility(View.GONE);
        }

        adapter.add(result.ListData);
        tvCompanyName.setText(result.CompanyName);
        // Balance is formatted with the integer stored under DitTotal in MmkvUtils as its scale.
        tvBalance.setText(NumberFormatUtils.formatScale(result.Balance, MmkvUtils.getInt("DitTotal")));
        if (type == 0) {
            tvDetailTitle.setText("应收明细");
            tvBalanceLabel.setText("此前应收余额");
        } else {
            tvDetailTitle.setText("应付明细");
            tvBalanceLabel.setText("此前应付余额");
        }
    }

    @Override
    public void showLoading() {
        // post defers the change to the refresh layout's message queue, so it runs on the UI
        // thread.
        refreshLayout.post(() -> hideRefreshing());
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(() -> showRefreshing());
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Public entry for a new date range; it resets to page 0 and keeps the type and sort order.
     */
    public Unit onDateRangeChanged(String startDate, String endDate) {
        queryByDate(startDate, endDate);
        return null;
    }

    public Unit onItemClick(CompanyDetailedEntity item) {
        openDetail(item);
        return null;
    }

    private void initSortSelector() {
        sortSelector = new SingleSelector(requireActivity(), layoutDateRange, buildSortItems());
        sortSelector.setOnItemSelected(item -> onSortSelected(item));
    }

    /**
     * The descending item comes first in the list; its id 1 maps to sortAscending false.
     */
    private List<SingleSelector.Item> buildSortItems() {
        List<SingleSelector.Item> items = new ArrayList<>();
        items.add(new SingleSelector.Item(1, "按日期倒序"));
        items.add(new SingleSelector.Item(0, "按日期正序"));
        return items;
    }
}
