/*
 * Shows a paged list of stock alarms, filtered by alarm type (codes 0 to 3) and by warehouse. Each
 * filter row and its checkbox lead into filterAlarm. That method updates the label and the
 * checkboxes, stores the type on StockAlarmPresenter2, resets to page 0 and reloads. The presenter
 * holds the shared query state (type, page, warehouse id) and answers through showData. showData
 * replaces the rows on page 0, appends them on later pages, and enables pull-up only while more
 * pages exist. onViewCreated must call bindViews, then initData, which creates the presenter and
 * adapter, and only then initEvent, which wires them to the views.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.blankj.utilcode.util.SizeUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.StockAlarmAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.presenter.handheld.StockAlarmPresenter2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.GetStockAlarmRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class HHStockAlarmFragment extends BasestFragment implements LoadView<GetStockAlarmRv> {
    private RecyclerView recyclerView;

    /**
     * Each layout row wraps one alarm filter; initData can hide the first three depending on the
     * fragment arguments.
     */
    private LinearLayout layoutUpperLimit, layoutLowerLimit, layoutNegativeStock, layoutExpiry, layoutProductFilter, layoutEmpty;
    private CheckBox cbUpperLimit, cbLowerLimit, cbNegativeStock, cbExpiry;
    private TextView tvWarehouseName, tvAlarmType, tvTotalCount;
    private HorizontalScrollView horizontalScroll;

    private StockAlarmAdapter adapter;
    private StockAlarmPresenter2 presenter;
    private SwipyRefreshLayout refreshLayout;
    private ImageView ivIcon;

    /**
     * Must run before initData and initEvent, which use these views without null checks.
     */
    private void bindViews(View v) {
        refreshLayout = v.findViewById(R.id.refreshLayout);
        layoutUpperLimit = v.findViewById(R.id.layoutUpperLimit);
        cbUpperLimit = v.findViewById(R.id.cbUpperLimit);
        layoutLowerLimit = v.findViewById(R.id.layoutLowerLimit);
        cbLowerLimit = v.findViewById(R.id.cbLowerLimit);
        layoutNegativeStock = v.findViewById(R.id.layoutNegativeStock);
        cbNegativeStock = v.findViewById(R.id.cbNegativeStock);
        layoutExpiry = v.findViewById(R.id.layoutExpiry);
        cbExpiry = v.findViewById(R.id.cbExpiry);
        layoutProductFilter = v.findViewById(R.id.layoutProductFilter);
        tvWarehouseName = v.findViewById(R.id.tvWarehouseName);
        recyclerView = v.findViewById(R.id.recyclerView);
        tvAlarmType = v.findViewById(R.id.tvAlarmType);
        tvTotalCount = v.findViewById(R.id.tvTotalCount);
        layoutEmpty = v.findViewById(R.id.layoutEmpty);
        ivIcon = v.findViewById(R.id.ivIcon);
        horizontalScroll = v.findViewById(R.id.horizontalScroll);
    }

    /**
     * All three Auth keys are set to 1 so initData keeps every alarm row visible; any other value
     * under a key hides the matching row.
     */
    public static HHStockAlarmFragment newInstance() {
        HHStockAlarmFragment fragment = new HHStockAlarmFragment();
        Bundle args = new Bundle();
        args.putInt("Auth1", 1);
        args.putInt("Auth2", 1);
        args.putInt("Auth3", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_h_h_stock_alarm, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
        // The first load defaults to type 0: the upper-limit box is checked and page 0 is fetched.
        filterAlarm(0, "上限报警");
    }

    private void initData() {
        if (getArguments() == null) {
            finish();
        }
        // Bundle.getInt returns 0 for a missing key, so an absent Auth key hides its row;
        // layoutExpiry has no such check and always stays visible.
        int upperLimitAuth = getArguments().getInt("Auth1");
        int lowerLimitAuth = getArguments().getInt("Auth2");
        int negativeStockAuth = getArguments().getInt("Auth3");

        if (upperLimitAuth != 1) {
            layoutUpperLimit.setVisibility(View.GONE);
        }
        if (lowerLimitAuth != 1) {
            layoutLowerLimit.setVisibility(View.GONE);
        }
        if (negativeStockAuth != 1) {
            layoutNegativeStock.setVisibility(View.GONE);
        }

        presenter = new StockAlarmPresenter2(this);
        // The adapter is built with the presenter's current alarm type, so the presenter must be
        // created first.
        adapter = new StockAlarmAdapter(presenter.getAlarmType());
    }

    private void initEvent() {
        // The empty state starts hidden; showData decides its visibility from each response.
        layoutEmpty.setVisibility(View.GONE);

        layoutUpperLimit.setOnClickListener(v -> onUpperLimitLayoutClick(v));
        cbUpperLimit.setOnClickListener(v -> onUpperLimitCheckClick(v));
        layoutLowerLimit.setOnClickListener(v -> onLowerLimitLayoutClick(v));
        cbLowerLimit.setOnClickListener(v -> onLowerLimitCheckClick(v));
        layoutNegativeStock.setOnClickListener(v -> onNegativeLayoutClick(v));
        cbNegativeStock.setOnClickListener(v -> onNegativeCheckClick(v));
        layoutExpiry.setOnClickListener(v -> onExpiryLayoutClick(v));
        cbExpiry.setOnClickListener(v -> onExpiryCheckClick(v));
        layoutProductFilter.setOnClickListener(v -> onProductFilterClick(v));

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A 1dp bottom gap, used as a thin divider between rows.
                outRect.bottom = SizeUtils.dp2px(1f);
            }
        });
        refreshLayout.setOnRefreshListener(direction -> onRefresh(direction));
    }

    /**
     * A top pull resets to page 0 and replaces the list; a bottom pull asks for the next page,
     * e.g. after page 2 it loads page 3, which showData appends.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.setPage(0);
        } else {
            presenter.setPage(presenter.getPage() + 1);
        }
        presenter.loadStockAlarm();
    }

    /**
     * The row and checkbox handlers for each type do the same thing, so tapping either one selects
     * that filter.
     */
    private void onUpperLimitLayoutClick(View v) {
        filterAlarm(0, "上限报警");
    }

    private void onUpperLimitCheckClick(View v) {
        filterAlarm(0, "上限报警");
    }

    private void onLowerLimitLayoutClick(View v) {
        filterAlarm(1, "下限报警");
    }

    private void onLowerLimitCheckClick(View v) {
        filterAlarm(1, "下限报警");
    }

    private void onNegativeLayoutClick(View v) {
        filterAlarm(2, "负库存报警");
    }

    private void onNegativeCheckClick(View v) {
        filterAlarm(2, "负库存报警");
    }

    private void onExpiryLayoutClick(View v) {
        filterAlarm(3, "库存商品保质期");
    }

    private void onExpiryCheckClick(View v) {
        filterAlarm(3, "库存商品保质期");
    }

    private void onProductFilterClick(View v) {
        openStockSelect();
    }

    /**
     * The page is reset to 0 so that showData replaces the rows instead of appending results of
     * another type to them.
     */
    private void filterAlarm(int type, String name) {
        tvAlarmType.setText(name);

        updateCheckStates(type);

        presenter.setAlarmType(type);
        presenter.setPage(0);
        presenter.loadStockAlarm();
    }

    /**
     * Clears all four boxes and then checks only the one for type (0 upper limit, 1 lower limit, 2
     * negative stock, 3 expiry); any other value leaves all unchecked.
     */
    private void updateCheckStates(int type) {
        cbUpperLimit.setChecked(false);
        cbLowerLimit.setChecked(false);
        cbNegativeStock.setChecked(false);
        cbExpiry.setChecked(false);
        switch (type) {
            case 3:
                cbExpiry.setChecked(true);
                break;
            case 2:
                cbNegativeStock.setChecked(true);
                break;
            case 1:
                cbLowerLimit.setChecked(true);
                break;
            case 0:
                cbUpperLimit.setChecked(true);
                break;
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void showData(GetStockAlarmRv result) {
        // HasNext decides whether a bottom pull is allowed; on the last page only the top refresh
        // remains.
        if (result.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // The view type is updated before the rows are bound, so every row uses the layout of the
        // current alarm type.
        adapter.setViewType(presenter.getAlarmType());
        if (presenter.getPage() == 0) {
            adapter.refresh(result.ListData);
        } else {
            adapter.addItems(result.ListData);
        }
        layoutEmpty.setVisibility(adapter.getItemCount() == 0 && result.ListData.isEmpty() ? View.VISIBLE : View.GONE);
        // Shows the server's total Count, not the number of loaded rows; e.g. Count 37 with only
        // 20 rows loaded still reads 合计：37个报警商品.
        tvTotalCount.setText(String.format("合计：%d个报警商品", result.Count));
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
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
     * Opens HHStockSelectFragment inside FragmentContentActivity under request code 1000;
     * onActivityResult reads the chosen warehouse back.
     */
    private void openStockSelect() {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        intent.putExtra("notChoiceParent", true);
        intent.putExtra("IsStop", 0);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent under request code 1000 applies a
        // warehouse.
        if (requestCode == 1000 && data != null) {
            String kTypeId = data.getStringExtra("KTypeID");
            String kTypeName = data.getStringExtra("KTypeName");
            //更新仓库名称
            tvWarehouseName.setText(kTypeName);
            //触发刷新
            presenter.setKtypeId(kTypeId == null ? "" : kTypeId);
            // A warehouse change restarts at page 0 and keeps the current alarm type.
            presenter.setPage(0);
            presenter.loadStockAlarm();
        }
    }
}
