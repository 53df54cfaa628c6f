/*
 * Shows a paged, filterable list of sales receipt or sales payment detail rows for one date. The
 * rows come from a DailyReportPresenter, which reports back through the LoadView callbacks.
 * Fragment arguments set the type, date and ids; initData copies them into the presenter's public
 * fields and asks for the first load. Swipe refresh, the date picker and the filter panel each
 * change presenter fields such as page, beginDate, kTypeId or bTypeId, then call loadReport again.
 * showData either replaces or appends rows depending on page, and filter picks come back from
 * picker screens through onActivityResult.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.content.Intent;
import android.graphics.Color;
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.InTotalAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.presenter.handheld.DailyReportPresenter;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.InTotalDeailReportRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LoadView so the presenter can push results, errors and the loading state back into
 * this fragment.
 */
public class HHSaleReceiveOrPayDetailFragment extends BasestFragment implements LoadView<InTotalDeailReportRv> {
    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private ImageView imageView;
    private SwipyRefreshLayout refreshLayout;
    private TextView dateText;
    private RelativeLayout headerLayout;
    private TextView totalText;
    private TextView titleText;
    private LinearLayout emptyLayout;
    private InTotalAdapter reportAdapter;
    private DailyReportPresenter presenter;
    private CustomizeDatePickerDialog dateDialog;
    //筛选
    private LinearLayout filterLayout;
    private FilterView filterView;
    private FilterDialog filterDialog;
    /**
     * Filter groups are built only on the first open of the panel, since an empty list is what
     * triggers building them. The same list instance is then handed to filterView on every open.
     */
    private final List<Parent> filterParents = new ArrayList<>();

    //标题
    private String typeName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_handheld_in_total_detail_report, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter stays null when initData returned early because there were no arguments, so
        // detaching is skipped in that case.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first because both later steps use the bound fields. initEvent runs
        // before initData so the adapter and listeners exist before the presenter can deliver
        // data.
        bindViews(view);
        initEvent();
        initData();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.swipyrefreshlayout);
        headerLayout = view.findViewById(R.id.headerLayout);
        totalText = view.findViewById(R.id.totalText);
        backLayout = view.findViewById(R.id.backLayout);
        dateText = view.findViewById(R.id.dateText);
        titleText = view.findViewById(R.id.titleText);
        imageView = view.findViewById(R.id.imageView);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        filterView = view.findViewById(R.id.filterView);
        filterLayout = view.findViewById(R.id.filterLayout);
    }


    private void initData() {
        // Without arguments there is nothing to load, so the host activity is closed and no
        // presenter is created.
        if (getArguments() == null) {
            requireActivity().finish();
            return;
        }

        // getInt gives 0 when "Type" is absent. Only -1 selects the payment title; any other
        // value, including that 0, selects the receipt title.
        int nType = getArguments().getInt("Type");
        String beginDate = getArguments().getString("BeginDate");
        String eTypeName = getArguments().getString("ETypeName");
        String eTypeID = getArguments().getString("ETypeID");
        String KTypeID = getArguments().getString("KTypeID");

        //设置标题
        if (nType == -1) {
            typeName = "销售付款明细";
        } else {
            typeName = "销售收款明细";
        }
        // Temporary title from the argument name; showData replaces it with EFullName from the
        // response. A missing ETypeName would print as "null" through String.format.
        titleText.setText(String.format("%s%s", eTypeName, typeName));
        dateText.setText(beginDate);

        //加载数据
        presenter = new DailyReportPresenter(this, nType);
        // The presenter is configured only through public fields, so they are all assigned before
        // the first loadReport call.
        presenter.eTypeId = eTypeID;
        presenter.beginDate = beginDate;
        presenter.kTypeId = KTypeID;
        presenter.loadReport();
    }

    private void initEvent() {
        // Hidden at start; showData decides later whether the empty view appears.
        emptyLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(this::onBackClick);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        dateText.setOnClickListener(this::showDatePicker);
        filterLayout.setOnClickListener(this::onFilterClick);

        filterView.setFragment(HHSaleReceiveOrPayDetailFragment.this);
        filterView.setFilterBackgroundColor(Color.parseColor("#269F9F"));
        filterView.setFilterItemBackgroundColor(Color.parseColor("#4A87EC"));
        filterView.setFilterTitleTextColor(Color.parseColor("#F5F5F5"));
        filterView.setFilterSubTitleTextColor(Color.parseColor("#F5F5F5"));
        filterView.setOnWindowDismiss(this::onFilterDismiss);
        reportAdapter = new InTotalAdapter();
        recyclerView.setAdapter(reportAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a 1dp top gap, which draws thin separators
                // between rows with none above the list.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = SizeUtils.dp2px(1.0F);
                }
            }
        });
    }

    /**
     * 返回列表
     */
    private void onBackClick(View view) {
        requireActivity().finish();
    }

    /**
     * 下拉加载
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull resets page to 0, which makes showData replace the list. A bottom pull bumps
        // page so results append. For example, after two bottom pulls page is 2, and a top pull
        // sets it back to 0.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.loadReport();
    }

    /**
     * 显示日历
     */
    private void showDatePicker(View view) {
        // The dialog is created lazily once and reused; later opens only move it to the
        // presenter's current beginDate.
        if (dateDialog == null) {
            dateDialog = new CustomizeDatePickerDialog(getActivity(), presenter.beginDate);
            dateDialog.setOnDateSelectedListener(this::onDateSelected);
        } else {
            dateDialog.updateTime(presenter.beginDate);
        }
        dateDialog.show();
    }

    /**
     * 显示顶部筛选
     */
    private void onFilterClick(View view) {
        showFilterPanel();
    }

    /**
     * 筛选窗口关闭
     */
    private void onFilterDismiss(List data) {
        // Both ids are reset first, so any filter missing from the returned headers is cleared.
        // This includes a KTypeID that came in through the arguments.
        presenter.page = 0;
        presenter.kTypeId = "";
        presenter.bTypeId = "";

        for (Header header : (List<Header>) data) {
            // Parent ids "0" and "1" match the groups added in startFilterSelection. Other ids are
            // ignored, and if an id repeats, the last header wins.
            switch (header.parentID) {
                case "0":
                    presenter.kTypeId = header.childID;
                    break;
                case "1":
                    presenter.bTypeId = header.childID;
                    break;
            }
        }

        // The filter bar is shown only while at least one filter is chosen.
        if (data.isEmpty()) {
            filterView.setVisibility(View.GONE);
        } else {
            filterView.setVisibility(View.VISIBLE);
        }

        // The list is cleared right away, rather than waiting for the page-0 response, so stale
        // rows do not show during the reload.
        reportAdapter.clear();
        presenter.loadReport();
    }

    /**
     * 日历结果
     */
    private void onDateSelected(String selectedDate) {
        // Page is reset here, so a new date loads from the first page;
        // showData clears the list only when page is 0.
        presenter.page = 0;
        presenter.beginDate = selectedDate;
        dateText.setText(selectedDate);
        presenter.loadReport();
    }


    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }


    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void showFilterPanel() {
        // filterDialog is created only here, on the first open, together with the filter groups.
        if (ListUtils.isEmpty(filterParents)) {
            filterDialog = new FilterDialog(requireActivity(), "filter");
            startFilterSelection();
        }
        filterView.setData(filterParents);
        filterView.loadDataPopHeaderRecyclerView();
        filterView.showFilter();
    }

    @Override
    public void showData(InTotalDeailReportRv o) {
        String eTypeName = o.EFullName;
        titleText.setText(String.format("%s%s", eTypeName, typeName));

        // A bottom pull is enabled only while the server reports more pages; otherwise only a top
        // refresh is allowed.
        if (o.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // Page 0 replaces the rows; any later page appends to them.
        if (presenter.page == 0) {
            reportAdapter.clear();
        }
        reportAdapter.add(o.ListData);

        // The empty view appears only when the adapter holds no rows after the add and this
        // response's list is also empty.
        emptyLayout.setVisibility(reportAdapter.getItemCount() == 0 && o.ListData.isEmpty() ? View.VISIBLE : View.GONE);
        // The grand total is formatted with the number of decimals stored in MMKV under
        // "DitTotal".
        totalText.setText(NumberFormatUtils.formatDecimal(o.AllTotal, MmkvUtils.getInt("DitTotal")));
    }

    @Override
    public void showError(String errMsg) {
        ToastUtils2.showShortToast(errMsg);
    }

    @Override
    public void showLoading() {
        // Posted to the view so the spinner change runs on the UI thread's queue, whichever thread
        // calls this.
        refreshLayout.post(this::startRefreshing);
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(this::stopRefreshing);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. Request codes 1000 and 1001 match the pickers set up
        // in startFilterSelection, and each one forwards the picked id and name to filterView
        // together with resultCode.
        if (data == null) return;
        switch (requestCode) {
            case 1000:
                String stockId = data.getStringExtra("KTypeID");
                String stockName = data.getStringExtra("KTypeName");
                filterView.onActivityResult(1000, resultCode, stockId, stockName);
                break;
            case 1001:
                String bTypeID = data.getStringExtra("BTypeID");
                String bTypeName = data.getStringExtra("BTypeName");
                filterView.onActivityResult(1001, resultCode, bTypeID, bTypeName);
                break;
        }
    }

    //用于筛选
    private void startFilterSelection() {
        // Builds two filter groups. Group "1" opens the counterparty picker with request code
        // 1001, and group "0" opens the warehouse picker with request code 1000. Both pickers are
        // hosted in FragmentContentActivity and are named by class in the intent.
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterParents, "1", "往来单位", "所有往来单位", intent, 1001, null);
        Intent kTypeIntent = new Intent();
        kTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
        kTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        // These two extras are passed unchanged to the warehouse picker.
        kTypeIntent.putExtra("notChoiceParent", false);
        kTypeIntent.putExtra("IsStop", 0);
        GoodsFormatUtils.addParentWithIntent(filterDialog, filterParents, "0", "仓库", "所有仓库", kTypeIntent, 1000, null);
    }
}
