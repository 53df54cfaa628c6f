/*
 * Shows one operator's daily report for a selected date, with summary totals in a three-column
 * grid and a paged list of detail rows. OperatorDailyReportPresenter loads the data and reports
 * back through showData, showError, showLoading and hideLoading. The presenter's public date,
 * page, kTypeID and eTypeID fields are the shared query state. The date picker, filter panel,
 * swipe refresh and custom-field result each change them, reset or advance page, then call
 * loadData. Tapping a total opens a detail screen with the same query, and print passes the loaded
 * report to a preview screen through a sticky EventBus event.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.HHRBBAdapter2;
import com.ixlevel.checkin.adapter.handheld.HHRBBTotalAdapter;
import com.ixlevel.checkin.adapter.handheld.DailyEntity;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHETypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.fragment.hh.product.HHRBBCustomFieldFragment;
import com.ixlevel.checkin.presenter.handheld.OperatorDailyReportPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.OperatorDailyReportRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements LoadView so the presenter can push each loaded page into showData. Views are bound in
 * onViewCreated, then initData runs, then initEvent.
 */
public class HHRBBFragment extends BasestFragment implements LoadView<OperatorDailyReportRv> {
    /**
     * Filter groups for the filter panel. The list is filled only on the first showFilter call and
     * is reused by every later call.
     */
    private final List<Parent> parents = new ArrayList<>();
    /**
     * Total labels chosen for display, in display order. The same list object is handed to
     * infoAdapter and read by showData when building the total tiles.
     */
    private final List<String> sOptions = new ArrayList<>();
    private FilterDialog filterDialog;
    private OperatorDailyReportPresenter presenter;
    /**
     * ETypeID read from the cache in initData. onFilterChanged restores it whenever the handler
     * filter is absent, so clearing the filter returns to this operator.
     */
    private String defaultETypeID;
    private String eTypeName;
    private HHRBBAdapter2 infoAdapter;
    private HHRBBTotalAdapter totalAdapter;
    private TextView tvTitle;
    private RelativeLayout rlTitle;
    private FilterView filterView;
    private SwipyRefreshLayout refreshLayout;
    private RecyclerView rvInfo;
    private RecyclerView rvTotal;
    private LinearLayout llBack;
    private LinearLayout llEmpty;
    /**
     * Last report from showData. It stays null until the first load completes, and print does
     * nothing until then.
     */
    private OperatorDailyReportRv report;
    private TextView tvDate;
    private TextView tvPrint;
    private TextView tvFilter;
    private TextView tvCustomField;

    /**
     * The ShowBack flag is read in initEvent to show or hide the title bar. A fragment created
     * without arguments finishes itself there.
     */
    public static HHRBBFragment newInstance(boolean showBack) {
        Bundle args = new Bundle();
        HHRBBFragment fragment = new HHRBBFragment();
        args.putBoolean("ShowBack", showBack);
        fragment.setArguments(args);
        return fragment;
    }

    // 类型大于 0 为单据类型，0 为收款，-1 为付款
    private void openDetail(int type) {
        // Begin and end dates are both presenter.date, so the detail covers only the selected day.
        // The current warehouse and handler filters are passed along too.
        Bundle bundle = new Bundle();
        bundle.putInt("Type", type);
        bundle.putString("ETypeID", presenter.eTypeID);
        bundle.putString("ETypeName", eTypeName);
        bundle.putString("BeginDate", presenter.date);
        bundle.putString("EndDate", presenter.date);
        bundle.putString("KTypeID", presenter.kTypeID);
        if (type > 0) {
            startFragment(bundle, HHSalesRankDetailFragment.class);
        } else {
            startFragment(bundle, HHSaleReceiveOrPayDetailFragment.class);
        }

    }

    /**
     * Maps a tile label to a detail type. Only five labels open a detail; 应收合计, 预收合计 and 优惠合计
     * match no case and the tap does nothing. Returns null in place of a Unit value.
     */
    private Unit openTotalDetail(DailyEntity dailyEntity) {
        switch (dailyEntity.getName()) {
            case "销售合计":
                openDetail(VChType2.XSD.id);
                break;
            case "收款合计":
                openDetail(0);
                break;
            case "换货合计":
                openDetail(VChType2.XSHHD.id);
                break;
            case "退货合计":
                openDetail(VChType2.XSTH.id);
                break;
            case "付款合计":
                openDetail(-1);
                break;
        }
        return null;
    }

    /**
     * Setting page to 0 makes showData clear the detail list before adding rows, so the new date
     * replaces the old rows rather than appending to them.
     */
    private void onDateSelected(String date) {
        presenter.date = date;
        tvDate.setText(presenter.date);
        presenter.page = 0;
        presenter.loadData();
    }

    private void showDatePicker() {
        // The dialog is seeded with the current presenter date. updateTime is applied only when
        // that date is non-empty.
        CustomizeDatePickerDialog dialog = new CustomizeDatePickerDialog(getActivity(), presenter.date);
        dialog.setOnDateSelectedListener(date -> onDateSelected(date));

        if (!StringUtils2.isEmpty(presenter.date)) {
            dialog.updateTime(presenter.date);
        }

        dialog.show();
    }

    private void showFilter() {
        // parents is empty only before the first call, so the dialog and filter groups are built
        // once. Later calls re-show the same groups with whatever selections they hold.
        if (ListUtils.isEmpty(parents)) {
            filterDialog = new FilterDialog(requireActivity(), "filter");
            startFilterSelect();
        }

        filterView.setData(parents);
        filterView.loadDataPopHeaderRecyclerView();
        filterView.showFilter();
    }

    private void startFilterSelect() {
        // 仓库过滤
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        intent.putExtra("notChoiceParent", false);
        intent.putExtra("IsStop", 0);
        // Adds the warehouse group under parent ID "0" with request code 1000. onFilterChanged
        // matches on that ID and onActivityResult on that code, so all three must stay in step.
        GoodsFormatUtils.addParentWithIntent(filterDialog, parents, "0", "仓库", "所有仓库", intent, 1000, null);

        // 是否存在经手人
        if (CacheUtils.isETypeEnabled()) {
            // 经手人过滤
            Intent eTypeIntent = new Intent();
            eTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
            eTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHETypeSelectFragment.class.getName());
            GoodsFormatUtils.addParentWithIntent(filterDialog, parents, "1", "经手人", "所有经手人", eTypeIntent, 1001, null);
        }
    }

    private void openCustomFieldSetting() {
        // 打开自定义字段设置界面
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHRBBCustomFieldFragment.class.getName());
        // When this screen returns, request code 1002 makes onActivityResult reload the chosen
        // labels and refetch from page 0.
        startActivityForResult(intent, 1002);
    }

    /**
     * This does nothing until report has been loaded. Date and the full displayed list are
     * written onto it before it is posted. The event is posted before the preview starts so the
     * preview can pick it up.
     */
    private void openPrintPreview() {
        if (report == null) {
            return;
        }
        report.Date = presenter.date;
        // Replaces ListData with every row shown in the adapter. A print after paging therefore
        // includes all loaded pages, not just the last page the server returned.
        report.ListData = (ArrayList) infoAdapter.getReports();
        EventBus.getDefault().postSticky(new EventData<OperatorDailyReportRv>(HHPrintPreviewFragment.class.getName(), report));
        startFragment(HHPrintPreviewFragment.class);
    }

    /**
     * 初始化
     */
    private void initData() {
        // 默认显示今天
        String today = DateUtils.getToday();
        tvDate.setText(today);
        // The presenter must exist before initEvent, because listeners set there call into it.
        presenter = new OperatorDailyReportPresenter(this);
        String eTypeID = CacheUtils.getString("ETypeID");
        // The same cached ID becomes both the presenter's starting handler filter and the fallback
        // kept in defaultETypeID.
        this.defaultETypeID = eTypeID;
        presenter.eTypeID = eTypeID;
        presenter.loadData();

    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // With no arguments the screen closes and no listeners or adapters are set up.
        Bundle bundle = getArguments();
        if (bundle == null) {
            finish();
            return;
        }
        boolean showBack = bundle.getBoolean("ShowBack", false);
        if (showBack) {
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
        }
        tvDate.setOnClickListener(view -> onDateClick(view));
        tvFilter.setOnClickListener(view -> onFilterClick(view));
        tvPrint.setOnClickListener(view -> onPrintClick(view));
        llBack.setOnClickListener(view -> onCloseClick(view));
        tvCustomField.setOnClickListener(view -> onCustomFieldClick(view));

        // initRecyclerView must run before loadCustomFields, because the latter passes sOptions to
        // infoAdapter.
        initRecyclerView();
        loadCustomFields();

        refreshLayout.setOnRefreshListener(direction -> onRefresh(direction));
        filterView.setFragment(this);
        filterView.setOnWindowDismiss(list -> onFilterChanged(list));

        llEmpty.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        totalAdapter = new HHRBBTotalAdapter();
        // Totals are laid out three per row, with 10dp below each tile.
        rvTotal.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        rvTotal.setAdapter(totalAdapter);
        rvTotal.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = SizeUtils.dp2px(10f);
            }
        });
        // Tile taps go through onTotalItemClick to openTotalDetail, which uses the tile's label to
        // choose the detail type.
        totalAdapter.setOnClickItem(entity -> onTotalItemClick(entity));

        infoAdapter = new HHRBBAdapter2(requireContext());
        rvInfo.setAdapter(infoAdapter);
        rvInfo.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvInfo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = SizeUtils.dp2px(10f);
            }
        });
    }

    private void loadCustomFields() {
        // 加载自定义字段
        List<String> customFields = CacheUtils.getObject("HHRBBCustomField", List.class);
        List<String> sourceOptions = new ArrayList<>();
        // When no selection has been saved, or it is empty, every default label is shown.
        if (customFields == null || customFields.isEmpty()) {
            sourceOptions.addAll(HHRBBCustomFieldFragment.Companion.getDefaults());
        } else {
            // Keeps saved labels in their saved order, but drops any label the defaults no longer
            // contain. For example, a saved [收款合计, X] with X not in the defaults yields [收款合计]. If
            // every saved label is dropped, no tiles are shown.
            for (String option : customFields) {
                if (HHRBBCustomFieldFragment.Companion.getDefaults().contains(option)) {
                    sourceOptions.add(option);
                }
            }
        }
        sOptions.clear();
        sOptions.addAll(sourceOptions);
        // The same sOptions list is shared with the adapter and reused by showData, so it is
        // cleared and refilled rather than replaced.
        infoAdapter.setDailyDataList(sOptions);
    }

    /**
     * 绑定控件
     */
    private void bindViews(View view) {
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.rbb_sw);
        rvInfo = (RecyclerView) view.findViewById(R.id.rv_rbb_info);
        rvTotal = (RecyclerView) view.findViewById(R.id.rv_rbb_total);
        rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
        llBack = (LinearLayout) view.findViewById(R.id.ll_back);
        tvTitle = (TextView) view.findViewById(R.id.tv_header_title);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_rbb_empty);
        filterView = (FilterView) view.findViewById(R.id.fv_filter);

        tvDate = (TextView) view.findViewById(R.id.tv_date);
        tvPrint = (TextView) view.findViewById(R.id.tv_print);
        tvFilter = (TextView) view.findViewById(R.id.tv_filter);
        tvCustomField = (TextView) view.findViewById(R.id.tv_custom_field);

        filterView.setBlue(false);
    }

    // -----------------------ui事件处理分割线--------------------

    private void onDateClick(View v) {
        showDatePicker();
    }

    private void onFilterClick(View v) {
        showFilter();
    }

    private void onPrintClick(View v) {
        openPrintPreview();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onCustomFieldClick(View v) {
        openCustomFieldSetting();
    }

    // -----------------------ui事件处理分割线--------------------

    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling from the top reloads page 0. Pulling from the bottom asks for the next page,
        // which showData appends. The bottom pull is only enabled while HasNext is true.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }

        presenter.loadData();
    }

    private void onFilterChanged(List<Header> list) {
        // Every filter change first resets to page 0, no warehouse and the default handler, then
        // applies the headers still present. A header the user removed therefore clears its
        // filter. For example, only header "0" with childID K1 gives kTypeID K1 and the default
        // eTypeID.
        presenter.page = 0;
        presenter.kTypeID = "";
        presenter.eTypeID = defaultETypeID;
        for (Header header : list) {
            switch (header.parentID) {
                case "0":
                    presenter.kTypeID = header.childID;
                    break;
                case "1":
                    eTypeName = header.child;
                    presenter.eTypeID = header.childID;
                    // The title is updated at once, and showData overwrites it again with
                    // the server's EFullName.
                    tvTitle.setText(String.format("%s日报表", eTypeName));
                    break;
            }
        }

        presenter.loadData();
        // The headers are cleared after they have been copied into the presenter, so the panel is
        // ready for the next selection.
        filterView.clearHeaderRecyclerView();
    }

    @Override
    public void showError(String error) {
        ToastUtils2.showShortToast(error);
    }

    @Override
    public void showData(OperatorDailyReportRv report) {
        // Stored for openPrintPreview, which needs the latest totals and the list it writes in.
        this.report = report;

        // The title follows the operator name returned by the server, replacing any name set from
        // the filter.
        eTypeName = report.EFullName;
        tvTitle.setText(String.format("%s日报表", eTypeName));

        if (report.HasNext)
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        else refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);

        // 第一页就先清空一次
        if (presenter.page == 0) {
            // Page 0 means a fresh query, so old rows are dropped. Later pages only append.
            infoAdapter.clear();
        }
        infoAdapter.add(report.ListData);

        // The stored DitTotal value is passed unchanged to formatDecimal for every total.
        int flag = MmkvUtils.getInt("DitTotal");
        // The empty view appears only when the adapter holds no rows and this page brought none.
        llEmpty.setVisibility(infoAdapter.getItemCount() == 0 && report.ListData.isEmpty() ? View.VISIBLE : View.GONE);

        List<DailyEntity> data = new ArrayList<>();
        // Tiles are built in sOptions order. A label with no matching case adds no tile. The first
        // five cases use the blue pair of colors and the rest the orange pair.
        for (String sOption : sOptions) {
            switch (sOption) {
                case "销售合计":
                    data.add(new DailyEntity(sOption, NumberFormatUtils.formatDecimal(report.SaleTotal, flag), ColorUtils.string2Int("#4A87EC"), ColorUtils.string2Int("#144A87EC")));
                    break;
                case "应收合计":
                    data.add(new DailyEntity(sOption, NumberFormatUtils.formatDecimal(report.ArTotalSum, flag), ColorUtils.string2Int("#4A87EC"), ColorUtils.string2Int("#144A87EC")));
                    break;
                case "收款合计":
                    data.add(new DailyEntity(sOption, NumberFormatUtils.formatDecimal(report.InTotal, flag), ColorUtils.string2Int("#4A87EC"), ColorUtils.string2Int("#144A87EC")));
                    break;
                case "预收合计":
                    data.add(new DailyEntity(sOption, NumberFormatUtils.formatDecimal(report.YRTotal, flag), ColorUtils.string2Int("#F3743C"), ColorUtils.string2Int("#14F3743C")));
                    break;
                case "优惠合计":
                    data.add(new DailyEntity(sOption, NumberFormatUtils.formatDecimal(report.YHTotal, flag), ColorUtils.string2Int("#4A87EC"), ColorUtils.string2Int("#144A87EC")));
                    break;
                case "退货合计":
                    data.add(new DailyEntity(sOption, NumberFormatUtils.formatDecimal(report.SaleBackTotal, flag), ColorUtils.string2Int("#F3743C"), ColorUtils.string2Int("#14F3743C")));
                    break;

                case "换货合计":
                    data.add(new DailyEntity(sOption, NumberFormatUtils.formatDecimal(report.ExchangeTotal, flag), ColorUtils.string2Int("#F3743C"), ColorUtils.string2Int("#14F3743C")));
                    break;

                case "付款合计":
                    data.add(new DailyEntity(sOption, NumberFormatUtils.formatDecimal(report.OutTotal, flag), ColorUtils.string2Int("#F3743C"), ColorUtils.string2Int("#14F3743C")));
                    break;
            }
        }
        // Totals are replaced, not accumulated, on every page, since each response carries the
        // full totals.
        totalAdapter.clear();
        totalAdapter.add(data);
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // 仓库
                if (data == null) return;
                String kTypeID = data.getStringExtra("KTypeID");
                String kTypeName = data.getStringExtra("KTypeName");
                filterView.onActivityResult(requestCode, resultCode, kTypeID, kTypeName);
                break;
            case 1001:
                // 经手人
                if (data == null) return;
                String eTypeID = data.getStringExtra("ETypeID");
                String eTypeName = data.getStringExtra("EFullName");
                filterView.onActivityResult(requestCode, resultCode, eTypeID, eTypeName);
                break;
            // Runs whatever the result code is, re-reading the saved labels and refetching from
            // the first page.
            case 1002:
                loadCustomFields();
                presenter.page = 0;
                presenter.loadData();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_frag_rbb, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initData writes tvDate and before initEvent attaches
        // listeners.
        bindViews(view);
        initData();
        initEvent();
    }

    /**
     * Public entry point for the total adapter's click callback. It returns null in place of a
     * Unit value.
     */
    public Unit onTotalItemClick(DailyEntity dailyEntity) {
        openTotalDetail(dailyEntity);
        return null;
    }
}
