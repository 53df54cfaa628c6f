/*
 * Shows the serial numbers held for one product in one warehouse, fetched page by page from the
 * GetSnManCode service. onViewCreated binds the views and sends the first request. The result
 * callback fills the header, appends rows, and enables pull-up paging only while the service
 * reports more pages. Swipes drive the page field: a pull-down resets to page 0 and empties the
 * list, and a pull-up advances one page only when hasNext is set.
 */
package com.ixlevel.checkin.fragment.hh.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.SnCodeAdapter;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetSnManCodeIn;
import com.ixlevel.checkin.vo.in.GetSnManCodeRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class HHProductSerialNumberDetailFragment extends BasestFragment {

    private TextView productNameView;
    private TextView warehouseView;
    private TextView countView;
    private SwipyRefreshLayout refreshLayout;
    private SnCodeAdapter adapter;
    /**
     * Zero-based page sent with each request; it is 0 for the first load and a pull-down sets it
     * back to 0.
     */
    private int page;
    /**
     * Copied from the last successful response; while it is false a pull-up sends no request.
     */
    private boolean hasNext;

    /**
     * Builds the arguments buildRequest reads: both ids plus a fixed Type of 2, which is copied
     * into every request unchanged.
     */
    public static Bundle newArguments(String PTypeID, String KTypeID) {
        Bundle args = new Bundle();
        args.putString("PTypeID", PTypeID);
        args.putString("KTypeID", KTypeID);
        args.putInt("Type", 2);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hhproduct_serial_number_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        loadData();
    }

    private void bindViews(View view) {
        productNameView = view.findViewById(R.id.view_hhproduct_sn_wares);
        warehouseView = view.findViewById(R.id.view_hhproduct_sn_warehouse);
        countView = view.findViewById(R.id.view_hhproduct_sn_amount);

        RecyclerView listView = view.findViewById(R.id.hhbatchBatchDetailRecyclerview);
        refreshLayout = view.findViewById(R.id.hhBatchSwipeLayout);

        adapter = new SnCodeAdapter();
        listView.setLayoutManager(new LinearLayoutManager(requireContext()));
        listView.setAdapter(adapter);
        listView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
        // refreshListener is set by a field initializer, so it already exists here even though it
        // is declared at the end of the class.
        refreshLayout.setOnRefreshListener(refreshListener);

        view.findViewById(R.id.btnBack).setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void loadData() {
        GetSnManCodeIn request = buildRequest();
        // buildRequest returns null when either id is missing from the arguments; no call is made
        // then and the list stays as it is.
        if (request == null) return;
        BaseResultCallback<GetSnManCodeRv> postCallback = createResultCallback();
        ApiClient.getInstance().postToService("GetSnManCode", "FmcgService", request, postCallback);
    }

    private BaseResultCallback<GetSnManCodeRv> createResultCallback() {
        return new BaseResultCallback<GetSnManCodeRv>(GetSnManCodeRv.class) {
            @Override
            public void onSuccess(GetSnManCodeRv result) {
                hasNext = result.HasNext;
                showHeader(result);
                // Rows are always appended, never replaced, so a fresh first page relies on the
                // pull-down handler having cleared the list first.
                adapter.addSnCodes(result.ListData);
                // BOTH allows pull-up paging; TOP leaves only pull-down, so the user cannot page
                // past the last page.
                if (result.HasNext) {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                } else {
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the spinner stops either way.
                refreshLayout.setRefreshing(false);
            }
        };
    }

    private void showHeader(GetSnManCodeRv result) {
        if (result == null) return;
        productNameView.setText("商品：" + result.PfullName);
        warehouseView.setText("仓库：" + result.KfullName);
        countView.setText("数量：" + result.Count);
    }

    private GetSnManCodeIn buildRequest() {
        GetSnManCodeIn request = new GetSnManCodeIn();
        request.Page = page;
        request.GoodsBatchID = "";
        request.GoodsOrderID = 0;
        request.PTypeID = getArguments().getString("PTypeID");
        request.KTypeID = getArguments().getString("KTypeID");
        request.Type = getArguments().getInt("Type");

        if (request.PTypeID == null || request.KTypeID == null) {
            return null;
        } else {
            return request;
        }
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener =
            new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        page = 0;
                        // Empties the adapter's list before reloading, so onSuccess appends page 0
                        // to an empty list instead of after the old rows.
                        adapter.getSnCodes().clear();
                        loadData();
                    } else {
                        // Example: after page 0 reports HasNext true, a pull-up sends page 1 and
                        // its rows follow the first page; once HasNext is false a pull-up is
                        // ignored.
                        if (hasNext) {
                            page++;
                            loadData();
                        }
                    }
                    // Clears the spinner as soon as the request is queued; onFinish clears it
                    // again when the response arrives.
                    refreshLayout.setRefreshing(false);
                }
            };
}
