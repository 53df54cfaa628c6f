/*
 * Lists the stock order detail rows of one product in one warehouse for a date range that starts
 * as today. StockDetailPresenter loads them and calls back through the StockOrderDetailView
 * methods showDetails, showLoading and hideLoading. The fragment keeps the query state (ids,
 * dates, page) and rebuilds a request from it on every load. A date pick or a pull-down restarts
 * at page 0, and a pull-up asks for the next page. onViewCreated must run bindViews, initData and
 * initEvent in that order: presenter callbacks touch the views, and initEvent wires up the adapter
 * created in initData.
 */
package com.ixlevel.checkin.fragment.hh.product;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.StockOrderDetailAdapter;
import com.ixlevel.checkin.callback2.StockOrderDetailView;
import com.ixlevel.checkin.entity.hh.StockOrderDetail;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.StockDetailPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetStockDetailIn;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import kotlin.Unit;

public class HHStockDetailFragment
        extends BasestFragment
        implements StockOrderDetailView {
    private PickDateView datePicker;
    private LinearLayout backLayout;
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private StockDetailPresenter presenter;
    private StockOrderDetailAdapter adapter;
    /**
     * Zero-based; showDetails replaces the list when it is 0 and appends otherwise.
     */
    private int page;
    private String pTypeId;
    private String kTypeId;
    private String beginDate;
    private String endDate;

    /**
     * Snapshots the current fields, so callers must update the dates or the page before calling
     * it.
     */
    private GetStockDetailIn buildRequest() {
        GetStockDetailIn getStockDetailIn = new GetStockDetailIn();
        getStockDetailIn.PTypeID = pTypeId;
        getStockDetailIn.KTypeID = kTypeId;
        getStockDetailIn.BeginDate = beginDate;
        getStockDetailIn.EndDate = endDate;
        getStockDetailIn.Page = page;
        return getStockDetailIn;
    }

    private void initData() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Ids come from the arguments set by the opening screen; either one is null if its key is
        // absent.
        pTypeId = (String) args.get("PTypeID");
        kTypeId = (String) args.get("KTypeID");
        presenter = new StockDetailPresenter(this);
        adapter = new StockOrderDetailAdapter();
        // Both ends start at today, so the first load covers a single day.
        beginDate = endDate = DateUtils.getToday();

        presenter.loadStockDetails(buildRequest());
    }

    private void initEvent() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Adds a 5 dp gap under every row.
                        outRect.bottom = DensityUtils.dp2px(requireContext(), 5f);
                    }
                });

        datePicker.setOnPickDate(new StockDetailPairInvoker(this));

        backLayout.setOnClickListener(this::onBackClicked);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setOnItemClickListener(
                new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        StockOrderDetail detail = (StockOrderDetail) adapter.getDetail(position);
                        // Opens the page for the tapped row's VChType and VChCode.
                        startFragment(detail.VChType, detail.VChCode, true, false);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                });
    }

    private void bindViews(View view) {
        datePicker = view.findViewById(R.id.stockDetailPickDate);
        backLayout = view.findViewById(R.id.btnBack);
        refreshLayout = view.findViewById(R.id.hHstockDetailShowSwipeLayout);
        recyclerView = view.findViewById(R.id.stockDetailShowRecycler);
        emptyView = view.findViewById(R.id.view_empty);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    // 依据选择的时间重新获取数据
    private Unit setDateRange(String beginDate, String endDate) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        // Resetting the page makes showDetails replace the previous range's rows instead of
        // appending the new range after them.
        page = 0;
        presenter.loadStockDetails(buildRequest());
        return null;
    }

    private void onBackClicked(View view) {
        requireActivity().finish();
    }

    /**
     * 下拉刷新回到第一页，上拉加载下一页
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
        } else {
            // A pull-up is only possible when the last response had HasNext, because showDetails
            // switches the layout to BOTH only then.
            page++;
        }
        presenter.loadStockDetails(buildRequest());
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_hhstock_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void showDetails(BaseListRV<StockOrderDetail> result) {
        if (result.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // Example: a date change sets page 0, so the adapter is refreshed; a later pull-up that
        // reaches page 3 has its rows appended.
        if (page == 0) {
            adapter.refresh(result.ListData);
        } else {
            adapter.addDetails(result.ListData);
        }
        // Shown only when the list holds nothing and the latest page is empty; an empty later page
        // after earlier rows keeps it hidden.
        emptyView.setVisibility(adapter.getItemCount() == 0 && result.ListData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        refreshLayout.post(this::stopRefreshing);
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(this::startRefreshing);
    }

    /**
     * Public wrapper around setDateRange for callers outside the class; returns null for its
     * Kotlin Unit return type.
     */
    public Unit onDatePicked(String beginDate, String endDate) {
        setDateRange(beginDate, endDate);
        return null;
    }
}
