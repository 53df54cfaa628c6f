/*
 * Shows a paged list of serial-number tracking records and lets the user narrow it by serial
 * number, date range and a filter panel. Every query input (typed or scanned serial, picked dates,
 * filter choices) is written into fields on the presenter, which is the only holder of query
 * state, and then presenter.loadData() is called. The presenter reports back through showLoading,
 * showData, hideLoading and showError. onViewCreated must bind views first, then create the
 * presenter and wire listeners, and only then load the first page with the picker's current dates.
 * Results from the scanner and from the filter selection screens come back through
 * onActivityResult, keyed by request code.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.HHSerialNumberTrackingAdapter2;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.SerialOrderInfo;
import com.ixlevel.checkin.fragment.hh.createorder.PDAFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHETypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.presenter.handheld.SerialNumberPresenter;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.SnManCodeTailRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import com.ixlevel.checkin.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 手持端=>报表 序列号跟踪（过滤版）
 */
@SuppressLint("CheckResult")
public class HHSerialNumberTrackingFilterFragment extends PDAFragment implements LoadView<SnManCodeTailRv> {

    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private PickDateView pickDateView;
    private ImageView scanIcon;
    private SearchEditText searchEditText;

    private FilterView filterView;
    private HHSerialNumberTrackingAdapter2 adapter;
    /**
     * Created in initEvent and read by nearly every method; its page, snNo, date, type-id and
     * state fields together form the current query.
     */
    private SerialNumberPresenter presenter;

    private LinearLayout filterButton;
    //筛选的视图管理类
    private FilterDialog filterManager;
    /**
     * Built once, on the first opening of the filter panel, and reused afterwards, so the same
     * Parent entries and FilterDialog stay in use for the fragment's lifetime.
     */
    private final List<Parent> filterList = new ArrayList<>();

    private LinearLayout emptyView;

    private LinearLayout searchLayout;
    private TextView resetText;

    private void applySearch(String value) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cg_fragment_search_bar, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter exists here only because initEvent ran in onViewCreated; detaching keeps
        // later results from touching views that are gone.
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initEvent needs the bound views, and initData needs the presenter that
        // initEvent creates.
        bindViews(view);
        initEvent();
        initData();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        refreshLayout = view.findViewById(R.id.search_swp);
        pickDateView = view.findViewById(R.id.date_range);
        scanIcon = view.findViewById(R.id.scan);
        searchEditText = view.findViewById(R.id.search_et);
        searchLayout = view.findViewById(R.id.ll_search_box);
        resetText = view.findViewById(R.id.reset_search);
        filterButton = view.findViewById(R.id.filter);
        emptyView = view.findViewById(R.id.empty);
        filterView = view.findViewById(R.id.filter_view);
        filterView.setBlue(false);
    }

    private void initEvent() {
        presenter = new SerialNumberPresenter(this);
        adapter = new HHSerialNumberTrackingAdapter2();

        resetText.setOnClickListener(v -> resetQuery());
        scanIcon.setOnClickListener(v -> startScan());
        applySearch("");
        searchEditText.setHint("录入您要查询的序列号");
        searchEditText.addTextWatcher(new SerialTrackingFilterClearAction(this));
        searchEditText.addOnEditorActionListener(new SerialNumberTrackingFilterAction(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 1dp gap under every row, which acts as the divider between records.
                outRect.bottom = SizeUtils.dp2px(1.0F);
            }
        });
        // Row taps are handed an object built on this fragment, which can call openOrderDetail to
        // open the tapped record's order.
        adapter.setOnClickItem(new SerialTrackingOrderHandler(this));
        //设置时间选择的监听
        pickDateView.setOnPickDate(new SerialTrackingFilterPairHandler(this));

        filterButton.setOnClickListener(v -> {
            showFilterPanel();
        });
        filterView.setFragment(this);
        // When the filter popup closes, its selected headers are applied to the query and the list
        // reloads.
        filterView.setOnWindowDismiss(filterList -> onFilterChanged(filterList));
        refreshLayout.setOnRefreshListener(direction -> onRefreshDirection(direction));
        emptyView.setVisibility(View.GONE);
    }

    /**
     * A pull from the top restarts at page 0, which makes showData replace the list; any other
     * pull asks for the next page, which showData appends. For example, after two bottom pulls
     * page is 2 and the third page's rows are added below the first two.
     */
    private void onRefreshDirection(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            presenter.page++;
        }
        presenter.loadData();
    }

    public static HHSerialNumberTrackingFilterFragment newInstance() {
        return new HHSerialNumberTrackingFilterFragment();
    }

    /**
     * The first query has no serial number and uses whatever range the date picker shows when the
     * view is created.
     */
    private void initData() {
        presenter.page = 0;
        presenter.snNo = "";
        presenter.beginDate = pickDateView.getBeginDate();
        presenter.endDate = pickDateView.getEndDate();
        presenter.loadData();
    }

    private void openScanner() {
        Intent intentScan = new Intent(getActivity(), ScanningActivity.class);
        intentScan.putExtra("IsScan", true);
        // Request code 1 is matched by case 1 in onActivityResult, which copies the returned
        // barcode into the search box.
        startActivityForResult(intentScan, 1);
    }

    /**
     * Only restarts at page 0; the serial number, dates and filters already on the presenter are
     * kept.
     */
    private void resetQuery() {
        reloadData();
    }

    private void startScan() {
        //首先检查是否有相机权限，如果有就执行扫码 如果没有就再次申请
        checkCameraPermission();
    }

    private void checkCameraPermission() {
        List<String> strings = new ArrayList<>();
        strings.add("android.permission.CAMERA");
        // With camera permission already granted the scanner opens at once; otherwise a request is
        // made with one handler for the granted case and one for the denied case.
        if (PermissionHelper.hasPermissions(requireContext(), strings)) {
            openScanner();
        } else {
            PermissionHelper.requestPermission(
                    this,
                    android.Manifest.permission.CAMERA,
                    "扫码需要相机权限，使用相机扫码",
                    new SerialTrackingFilterRefresher(this),
                    SerialTrackingFilterAction.INSTANCE
            );
        }
    }

    // 相机权限被拒绝时的提示
    static Unit onCameraPermissionDenied() {
        ToastUtils2.showShortToast("未获取到相机权限");
        return null;
    }

    private Unit startScanAfterPermission() {
        openScanner();
        return null;
    }

    public Unit onCameraPermissionGranted() {
        startScanAfterPermission();
        return null;
    }

    public Unit submitSearch() {
        onSearchSubmit();
        return null;
    }

    private Unit onSearchSubmit() {
        // The serial number is read from the box only at submit time, so text typed without
        // submitting does not change the query.
        presenter.snNo = searchEditText.getText();
        reloadData();
        return null;
    }

    public Unit reloadList() {
        refreshList();
        return null;
    }

    private Unit refreshList() {
        reloadData();
        return null;
    }

    /**
     * Shared by reset, submit and refresh; it changes nothing but the page, so every other query
     * field stays as it was.
     */
    private void reloadData() {
        presenter.page = 0;
        presenter.loadData();
    }

    public Unit openOrderDetail(SerialOrderInfo serialOrderInfo) {
        startOrderFragment(serialOrderInfo);
        return null;
    }

    private Unit startOrderFragment(SerialOrderInfo serialOrderInfo) {
        startFragment(serialOrderInfo.VchType, serialOrderInfo.VchCode, false, false);
        return null;
    }

    public Unit setDateRange(String beginDate, String endDate) {
        applyDateRange(beginDate, endDate);
        return null;
    }

    /**
     * A new date range starts again from page 0, so showData replaces the list instead of
     * appending.
     */
    private Unit applyDateRange(String beginDate, String endDate) {
        presenter.page = 0;
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.loadData();
        return null;
    }

    private void showFilterPanel() {
        // The list is empty only before the first opening, so the FilterDialog and the filter
        // groups are created once and reused later.
        if (ListUtils.isEmpty(filterList)) {
            filterManager = new FilterDialog(requireActivity(), "filter");
            initFilterTypes();
        }
        filterView.setData(filterList);
        filterView.loadDataPopHeaderRecyclerView();
        filterView.showFilter();
    }

    //筛选条件改变之后 调用接口重新联网加载数据
    private void onFilterChanged(List filterList) {
        presenter.page = 0;
        presenter.bTypeId = "";
        presenter.pTypeId = "";
        presenter.eTypeId = "";
        presenter.kTypeId = "";
        presenter.state = 0;
        List<Header> list = filterList;
        for (Header header : list) {
            // The parent IDs match those given in initFilterTypes. For example, a header with
            // parentID "4" and childID "2" sets state to 2, the outbound choice. parseInt is only
            // safe because the state children use the numeric IDs "1" to "3".
            switch (header.parentID) {
                case "0":
                    presenter.bTypeId = header.childID;
                    break;
                case "1":
                    presenter.pTypeId = header.childID;
                    break;
                case "2":
                    presenter.eTypeId = header.childID;
                    break;
                case "3":
                    presenter.kTypeId = header.childID;
                    break;
                case "4":
                    presenter.state = Integer.parseInt(header.childID);
                    break;
                default:
                    break;
            }
        }
        // Clearing here empties the list at once while the new query loads, instead of waiting for
        // showData.
        adapter.clear();
        presenter.loadData();
        this.filterView.clearHeaderRecyclerView();
    }

    @Override
    public void showError(String message) {
        ToastUtils2.showShortToast(message);
    }

    @Override
    public void showData(SnManCodeTailRv snManCodeTailRv) {
        // The bottom pull is enabled only while the server says more pages exist, so no request is
        // made past the last page.
        if (snManCodeTailRv.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // Page 0 means a fresh query, so old rows are dropped; later pages are appended.
        if (presenter.page == 0) adapter.clear();
        adapter.add(snManCodeTailRv.ListData);
        // The empty view shows only when nothing is listed after adding this page's rows; an empty
        // later page leaves earlier rows visible and the empty view hidden.
        emptyView.setVisibility(
                adapter.getItemCount() == 0 && snManCodeTailRv.ListData.isEmpty()
                        ? View.VISIBLE
                        : View.GONE
        );
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }


    /**
     * Each group gets a parent ID that onFilterChanged maps to a presenter field and a request
     * code that onActivityResult handles: handler "2"/5, business unit "0"/2, warehouse "3"/4,
     * product "1"/3. The status group "4" has no selection screen (null intent, code 0) and offers
     * three fixed choices instead.
     */
    private void initFilterTypes() {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHETypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterManager, filterList, "2", "经手人", "所有经手人", intent, 5, null);

        intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterManager, filterList, "0", "往来单位", "所有往来单位", intent, 2, null);

        intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        intent.putExtra("notChoiceParent", false);
        intent.putExtra("IsStop", 0);
        GoodsFormatUtils.addParentWithIntent(filterManager, filterList, "3", "仓库", "所有仓库", intent, 4, null);

        //构建跳转商品列表的Intent
        intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHCommoditySelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterManager, filterList, "1", "商品", "所有商品", intent, 3, null);

        List<Child> childList = new ArrayList<>();
        // Child IDs "1" to "3" become presenter.state through Integer.parseInt in onFilterChanged.
        Child stockInChild = new Child("4", "1", "入库", false);
        Child stockOutChild = new Child("4", "2", "出库", false);
        Child reversalChild = new Child("4", "3", "红冲", false);
        childList.add(stockInChild);
        childList.add(stockOutChild);
        childList.add(reversalChild);
        GoodsFormatUtils.addParentWithIntent(filterManager, filterList, "4", "状态", "所有状态", null, 0, childList);
    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, for example when a screen is closed without a result, is ignored for
        // every request code.
        if (data == null) {
            return;
        }
        String id;
        String name;
        switch (requestCode) {
            // A scan started from this fragment only fills the search box; presenter.snNo is not
            // updated here, unlike in scanResult.
            case 1: {
                String barCode = data.getStringExtra("BarCode");
                searchEditText.setText(barCode == null ? "" : barCode);
            }
            break;
            case 2: {
                id = data.getStringExtra("BTypeID");
                name = data.getStringExtra("BTypeName");
                // resultCode is passed through unchecked, so filterView decides what to do with a
                // cancelled selection.
                filterView.onActivityResult(2, resultCode, id, name);
            }
            break;
            case 5: {
                id = data.getStringExtra("ETypeID");
                name = data.getStringExtra("EFullName");
                filterView.onActivityResult(5, resultCode, id, name);
            }
            break;
            case 4: {
                id = data.getStringExtra("KTypeID");
                name = data.getStringExtra("KTypeName");
                filterView.onActivityResult(4, resultCode, id, name);
            }
            break;
            case 3: {
                id = data.getStringExtra("PTypeID");
                name = data.getStringExtra("PTypeName");
                filterView.onActivityResult(3, resultCode, id, name);
            }
            break;
        }
    }

    @Override
    public void scanResult(String barCode) {
        this.searchEditText.setText(barCode);
        onSearchSubmit();
    }
}
