/*
 * Shows a paged list of serial-number stock records that the user narrows by warehouse, product
 * and a typed or scanned serial number. Every filter change, search, pull or scan result sets
 * query fields on the shared SnManCodePresenter (page, kTypeId, pTypeId, snNo) and then calls
 * loadSnCodes. The fragment is handed to the presenter as its LoadView, and showData either
 * replaces or appends rows depending on whether page is 0. Filter groups are built only on the
 * first filter tap, and their pickers report back through onActivityResult, which forwards them to
 * the FilterView.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.blankj.utilcode.util.SizeUtils;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.HHSerialNumberStockAdapter2;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.presenter.handheld.SnManCodePresenter;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.GetSnManCodeRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 序列号库存
 */
@SuppressLint("CheckResult")
public class HHSerialNumberStockFilterFragment extends BasestFragment implements LoadView<GetSnManCodeRv> {

    /**
     * Filter groups shown in the popup. The list stays empty until the first filter tap fills it,
     * and that emptiness is what tells showFilterPopup to build it.
     */
    private final List<Parent> parents = new ArrayList<>();
    private LinearLayout empty;
    private SwipyRefreshLayout swipe;
    private RecyclerView recycler;
    private LinearLayout llFilter;
    /**
     * Created only together with the filter groups, on the first popup.
     */
    private FilterDialog filterDialog;
    private FilterView filterView;
    private ImageView imgArrows;
    private ImageView imgScan;
    private HHSerialNumberStockAdapter2 adapter;
    private SearchEditText edtSearch;
    /**
     * Holds the query state that every loadSnCodes call reads: the page number, the warehouse and
     * product ids, and the serial-number text.
     */
    private SnManCodePresenter presenter;

    /**
     * 添加仓库、商品筛选项
     */
    private void startFilterSelect() {
        // Builds two groups with parent IDs "0" for warehouse and "1" for product; onFilterDismiss
        // maps these same IDs back to kTypeId and pTypeId. The 2 and 3 passed with each intent
        // match the request codes that onActivityResult uses for warehouse and product picks.
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        intent.putExtra("notChoiceParent", false);
        intent.putExtra("IsStop", 0);
        GoodsFormatUtils.addParentWithIntent(filterDialog, parents, "0", "仓库"
                , "所有仓库"
                , intent
                , 2
                , null);

        Intent pTypeIntent = new Intent();
        pTypeIntent.setClass(requireActivity(), FragmentContentActivity.class);
        pTypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHCommoditySelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterDialog, parents, "1", "商品"
                , "所有商品"
                , pTypeIntent
                , 3
                , null);
    }

    private void bindViews(View view) {
        empty = view.findViewById(R.id.empty);
        llFilter = view.findViewById(R.id.ll_filter);
        filterView = view.findViewById(R.id.filterview);
        imgArrows = view.findViewById(R.id.img_arrows);
        imgScan = view.findViewById(R.id.img_scan);
        edtSearch = view.findViewById(R.id.edt_search);
        swipe = view.findViewById(R.id.swipe);
        recycler = view.findViewById(R.id.recycler);
        filterView.setBlue(false);
    }

    /**
     * Request code 1 sends the scanned barcode back to onActivityResult, which writes it into the
     * search box.
     */
    private void startScan() {
        Intent intent = new Intent(getActivity(), ScanningActivity.class);
        intent.putExtra("IsScan", true);
        startActivityForResult(intent, 1);
    }

    private void initData() {
        // The presenter and adapter must exist before initEvent runs, because it attaches this
        // adapter to the RecyclerView and wires listeners that use the presenter.
        presenter = new SnManCodePresenter(this);
        adapter = new HHSerialNumberStockAdapter2();
        // Page 0 makes showData clear the adapter before adding rows.
        presenter.page = 0;
        presenter.loadSnCodes();
    }

    private void initEvent() {
        // The placeholder stays hidden until the first showData decides whether there are rows.
        empty.setVisibility(View.GONE);
        imgScan.setOnClickListener(this::onScanClick);
        edtSearch.setHint("录入您要查询的序列号");
        edtSearch.addTextWatcher(new SerialNumberStockFilterAction(this));
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Leaves a 1 dp gap under every row, which acts as a divider.
                outRect.bottom = SizeUtils.dp2px(1.0F);
            }
        });
        llFilter.setOnClickListener(this::onFilterClick);
        filterView.setFragment(this);
        filterView.setOnWindowDismiss(this::onFilterDismiss);
        swipe.setOnRefreshListener(this::onRefresh);
    }

    private void onScanClick(View view) {
        checkCameraPermissionAndScan();
    }

    /**
     * Copies the current search text into snNo. Only non-empty text starts a reload, posted 100 ms
     * later. Clearing the box empties snNo without reloading, so the next pull or filter change
     * queries with no serial number.
     */
    private Unit searchTextChanged() {
        presenter.snNo = edtSearch.getText();
        if (!StringUtils2.isEmpty(presenter.snNo)) {
            edtSearch.postDelayed(this::refreshData, 100);
        }
        return null;
    }

    private void onFilterClick(View view) {
        showFilterPopup();
    }

    /**
     * Resets the page and both ids to empty first, so a group missing from the list means no
     * filter on it. Headers with parent IDs other than "0" or "1" are ignored, and if an ID
     * repeats, the last one wins. Example: a single Header with parentID "1" and childID "P5"
     * gives kTypeId "" and pTypeId "P5".
     */
    private void onFilterDismiss(List list) {
        presenter.page = 0;
        presenter.pTypeId = "";
        presenter.kTypeId = "";

        for (Object o : list) {
            Header header = (Header) o;
            switch (header.parentID) {
                case "0": {
                    presenter.kTypeId = header.childID;

                    break;
                }

                case "1": {
                    presenter.pTypeId = header.childID;

                    break;
                }
            }
        }

        presenter.loadSnCodes();
        // Clears the header row only after the load has been requested with the new ids.
        filterView.clearHeaderRecyclerView();
    }

    /**
     * A top pull reloads page 0. A bottom pull, offered only when the swipe direction is BOTH,
     * loads the next page.
     */
    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            presenter.page++;
        } else {
            presenter.page = 0;
        }
        presenter.loadSnCodes();
    }

    /**
     * Called through the delayed post from searchTextChanged. It restarts at page 0 so showData
     * replaces the list instead of appending to it.
     */
    private void refreshData() {
        presenter.page = 0;
        presenter.loadSnCodes();
    }

    private void onCameraPermissionResult(Boolean granted) {
        if (granted) {
            startScan();
        } else {
            ToastUtils2.showShortToast("请打开相机权限");
        }
    }

    private void checkCameraPermissionAndScan() {
        // A new RxPermissions is made on every scan tap. If the camera permission is already held,
        // the scanner opens at once; otherwise the request result goes to
        // onCameraPermissionResult.
        RxPermissions rxPermissions = new RxPermissions(requireActivity());
        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            startScan();
        } else {
            rxPermissions.request(Manifest.permission.CAMERA).subscribe(this::onCameraPermissionResult);
        }
    }

    private void showFilterPopup() {
        // Builds the dialog and the groups only once, so later taps reuse the same parents list.
        if (ListUtils.isEmpty(parents)) {
            filterDialog = new FilterDialog(requireActivity(), "filter");
            startFilterSelect();
        }
        filterView.setData(parents);
        filterView.loadDataPopHeaderRecyclerView();
        filterView.showFilter();
    }

    /**
     * Public entry that runs searchTextChanged.
     */
    public Unit onSearchRequested() {
        searchTextChanged();
        return null;
    }

    @Override
    public void showError(String message) {
        ToastUtils2.showShortToast(message);
    }

    @Override
    public void hideLoading() {
        swipe.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        swipe.setRefreshing(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing is read when a picker or the scanner returns no Intent.
        if (data == null) {
            return;
        }

        String  id;
        String name;

        switch (requestCode) {
            case 1: {
                id    = data.getStringExtra("BarCode");
                // A missing barcode clears the search box rather than passing null to it.
                edtSearch.setText(id == null ? "" : id);
                break;
            }

            case 2: {

                id   = data.getStringExtra("KTypeID");
                name = data.getStringExtra("KTypeName");
                filterView.onActivityResult(2, resultCode, id, name);

                break;
            }

            case 3: {

                id   = data.getStringExtra("PTypeID");
                name = data.getStringExtra("PTypeName");
                filterView.onActivityResult(3, resultCode, id, name);

                break;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview2, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter created in onViewCreated, so each new view gets its own
        // presenter.
        presenter.detach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void showData(GetSnManCodeRv rv) {
        // HasNext turns on the bottom pull that onRefresh treats as "next page". Without it, only
        // a top pull (reload page 0) is offered.
        if (rv.HasNext) {
            swipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            swipe.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        if (presenter.page == 0) {
            // Page 0 means a fresh query, so old rows are dropped before the new ones are added.
            adapter.clear();
        }

        adapter.add(rv.ListData);
        // The placeholder shows only when the adapter has no rows and this response was empty. For
        // example, an empty page 2 after 20 rows keeps it hidden.
        empty.setVisibility(adapter.getItemCount() == 0 && rv.ListData.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
