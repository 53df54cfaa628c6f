/*
 * Shows order statistics rows for one product, with order, complete and uncomplete counts in a
 * header, all configured from the fragment arguments. initData copies the date range, the three
 * type ids, the product id and the status code into OrderStatisticalPresenter, fixes queryType at
 * 1 and starts the first load. The presenter answers through showLoading, hideLoading, showError
 * and showData. Pull refresh pages through the results by changing presenter.page before each
 * load.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.blankj.utilcode.util.SizeUtils;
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
import com.ixlevel.checkin.adapter.handheld.HHMerchandiseSaleOrderRvAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.presenter.handheld.OrderStatisticalPresenter;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.OrderStatisticalRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class HHMerchandiseSaleOrderDetailFragment extends BasestFragment implements LoadView<OrderStatisticalRv>, View.OnClickListener {
    private LinearLayout backLayout;
    private TextView productNameView, orderNumView, completeNumView, unCompleteNumView;
    private HHMerchandiseSaleOrderRvAdapter adapter;
    private RecyclerView recyclerView;
    private SwipyRefreshLayout refreshLayout;
    private OrderStatisticalPresenter presenter;


    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        backLayout = view.findViewById(R.id.backLayout);
        productNameView = view.findViewById(R.id.productNameView);
        orderNumView = view.findViewById(R.id.orderNumView);
        completeNumView = view.findViewById(R.id.completeNumView);
        unCompleteNumView = view.findViewById(R.id.unCompleteNumView);
    }

    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }


    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is configured: no adapter, no presenter and no first load.
        if (bundle == null) return;

        // Bundle.getInt returns 0 when StatusCode is absent.
        int businessType = bundle.getInt("StatusCode");
        String beginDate = bundle.getString("BeginDate");
        String endDate = bundle.getString("EndDate");
        String departmentID = bundle.getString("ETypeID");
        String warehouseID = bundle.getString("KTypeID");
        String clientID = bundle.getString("BTypeID");
        String productID = bundle.getString("PTypeID");
        // The product name is used only for the header label.
        String productName = bundle.getString("PFullName");

        productNameView.setText(productName);

        adapter = new HHMerchandiseSaleOrderRvAdapter(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        // Leaves a 10dp gap below each row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = SizeUtils.dp2px(10);
            }
        });

        presenter = new OrderStatisticalPresenter(this);
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.eTypeId = departmentID;
        presenter.kTypeId = warehouseID;
        presenter.bTypeId = clientID;
        presenter.pTypeId = productID;
        presenter.statusCode = businessType;
        // queryType is fixed for this screen; every other query field comes from the arguments
        // above.
        presenter.queryType = 1;
        presenter.loadStatistics();
    }

    private void initEvent() {
        backLayout.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * A pull from the top reloads page 0, and a pull from the bottom requests the next page.
     * showData clears the list only when page is 0.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.loadStatistics();
    }

    private void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils2.showShortToast(errorMsg);
    }

    @Override
    public void hideLoading() {
        // Both loading calls are posted to refreshLayout, so the indicator changes on the UI
        // thread in a later message rather than inline in the caller.
        refreshLayout.post(this::stopRefresh);
    }

    @Override
    public void showLoading() {
        refreshLayout.post(this::startRefresh);
    }

    /**
     * Cost display is enabled only when PriceAuth is 1. Bottom pulls stay enabled only while
     * HasNext is true. Page 0 results replace the list and later pages append. The three counts
     * are overwritten on every load, not summed.
     */
    @Override
    public void showData(OrderStatisticalRv orderStatisticalRv) {
        // 成本权限
        adapter.setShowCost(orderStatisticalRv.PriceAuth == 1);
        if (orderStatisticalRv.HasNext) {
            // 上拉+下拉
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            // 仅下拉
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // 下拉刷新时清空数据
        if (presenter.page == 0) {
            adapter.clear();
        }

        adapter.add(orderStatisticalRv.ListData);
        orderNumView.setText(GoodsFormatUtils.formatDecimal4(orderStatisticalRv.OrderNum));
        completeNumView.setText(GoodsFormatUtils.formatDecimal4(orderStatisticalRv.CompleteNum));
        unCompleteNumView.setText(GoodsFormatUtils.formatDecimal4(orderStatisticalRv.UnCompleteNum));

    }


    @Override
    public void onClick(View v) {
        // The back control finishes the whole host activity, not just this fragment.
        if (v.getId() == R.id.backLayout) {
            // 返回
            requireActivity().finish();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_merchandise_sale_report_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached in onDestroy, which follows onDestroyView.
        presenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initEvent, so the adapter and presenter exist before the refresh
        // listener can fire.
        bindViews(view);
        initData();
        initEvent();
    }
}
