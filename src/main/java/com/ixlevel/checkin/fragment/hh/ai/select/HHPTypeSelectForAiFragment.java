/*
 * Screen that lets the user pick one product to replace an existing one on an order. onViewCreated
 * finds the views, reads the order and query values from the arguments, and builds a
 * PTypeListLoader for which this fragment is also the view. The loader fetches pages, and the
 * callbacks here fill the adapter, switch the empty view and drive the refresh layout. Search
 * text, barcode scans, filters, pull-to-refresh and folder navigation all change loader fields and
 * reload. Tapping a leaf product or one of its sub-items opens a confirm dialog, and confirming
 * returns that single product, stamped with the order id, as the result.
 */
package com.ixlevel.checkin.fragment.hh.ai.select;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.HhCommodityAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.hh.HHCommodityFiled;
import com.ixlevel.checkin.entity.hh.SelectPTypeForAiEntity;
import com.ixlevel.checkin.entity.hh.SelectPTypeResultEntity;
import com.ixlevel.checkin.fragment.hh.commodity.HHCommodityNewAndUpdateFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCommodityFiledSettingFragment;
import com.ixlevel.checkin.fragment.hh.createorder.PDAFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.callback2.HHPTypeListView;
import com.ixlevel.checkin.newhh.home.HomeAuth;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.GetHH_PTypeListRv;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.ixlevel.checkin.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class HHPTypeSelectForAiFragment extends PDAFragment implements HHPTypeListView<GetHH_PTypeListRv>, View.OnClickListener {

    private AppCompatButton filterButton;
    private ImageView scanButton;
    private TextView backView;
    private TextView addButton;
    private TextView settingButton;
    private RecyclerView recyclerView;
    private TextView clearButton;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    private SearchEditText searchEdit;
    private FilterView filterView;
    /**
     * Filter groups shown by filterView; they are built on the first filter click and reused
     * afterwards.
     */
    private List<Parent> filterParents = new ArrayList<>();
    /**
     * Order id from the arguments, written into the chosen product before it is returned.
     */
    private int orderId = 0;


    private PTypeListLoader ptypeLoader;
    private HhCommodityAdapter adapter;

    private int vchType;
    private String bTypeId;
    private String kTypeId;
    /**
     * Last product chosen by a row or sub-item tap; the confirm dialog is also given it directly.
     */
    private PType selectPType;
    /**
     * Set by the clear button so that the next loaded page empties the adapter first;
     * onPTypeListLoaded resets it.
     */
    private boolean isClitck;

    /**
     * Must run after initViews, since it uses recyclerView and searchEdit, and before initEvent,
     * which attaches listeners to the adapter and loader created here. requireArguments throws if
     * the fragment was started without arguments.
     */
    private void initData() {
        Bundle arguments = requireArguments();
        SelectPTypeForAiEntity selectPType = (SelectPTypeForAiEntity) arguments.getSerializable("SELECT");
        orderId = selectPType.getOrderId();
        vchType = selectPType.getVchType();
        bTypeId = selectPType.getBTypeId();
        kTypeId = selectPType.getKTypeId();

        // The loader gets this fragment as its view, so its results come back through
        // onPTypeListLoaded and the other overrides below.
        ptypeLoader = new PTypeListLoader(this);
        ptypeLoader.isStop = 1;
        ptypeLoader.vchType = vchType;
        ptypeLoader.bTypeId = bTypeId;
        ptypeLoader.kTypeId = kTypeId;

        adapter = new HhCommodityAdapter("HHCommodityFiled");
        recyclerView.setAdapter(adapter);

        // Set before the first load because buildRequest reads it; the field settings come from
        // the adapter built with the "HHCommodityFiled" key.
        ptypeLoader.needPhysicalQty = adapter.getCommodityFiled().PhysicalQty;

        // The search box and the loader both start from the product name in the arguments, so the
        // first page is already a search for it; filterName is set directly instead of through
        // setFilterName, so only the single loadPTypes call below loads.
        searchEdit.setText(StringUtils2.nullToEmpty(selectPType.getPTypeName()));
        ptypeLoader.filterName = selectPType.getPTypeName();
        ptypeLoader.loadPTypes();

    }

    /**
     * Connects the click, refresh, search and filter callbacks to the handlers below; adapter,
     * ptypeLoader and the views must already be set.
     */
    private void initEvent() {
        addButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        // Load more starts enabled; each loaded page then sets it from HasNext.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnRefreshListener((RefreshLayout refresh) -> onRefresh(refresh));
        refreshLayout.setOnLoadMoreListener((RefreshLayout refresh) -> onLoadMore(refresh));

        //返回
        backView.setOnClickListener(view -> onBackClick(view));
        //清除
        clearButton.setOnClickListener(view -> onClearClick(view));

        //子项点击
        adapter.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Object item = adapter.getItem(position);
                PType ptype = (PType) item;
                // A product with PSonNum above zero is a folder, so the tap opens it instead of
                // selecting. A leaf opens the confirm dialog only when it has no
                // JobNumberInfoList; leaves with sub-items are chosen through their sub-item taps.
                if (ptype.PSonNum > 0) {
                    ptypeLoader.enterFolder(ptype.PTypeID);
                } else {
                    if (ListUtils.isEmpty(ptype.JobNumberInfoList)) {
                        selectPType = ptype;
                        showReplaceDialog(selectPType);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        adapter.setSubItemClickListener((position, subPosition) -> onJobNumberClick(position, subPosition));


        //搜索框确认与清除时
        searchEdit.addOnEditorActionListener(new SearchEditorAction(this));
        searchEdit.addDeleteClick(new SearchDeleteAction(this));
        adapter.setChildClickListener((position, view) -> handleItemClick(position, view));
        // When the filter popup closes, the chosen headers are turned into loader fields and the
        // list reloads.
        filterView.setOnWindowDismiss(list -> applyFilterResult(list));

        filterButton.setOnClickListener(view -> onFilterClick(view));
    }

    private void initViews(View rootView) {
        filterButton = rootView.findViewById(R.id.filterButton);
        scanButton = rootView.findViewById(R.id.scanButton);
        backView = rootView.findViewById(R.id.backView);
        addButton = rootView.findViewById(R.id.addButton);
        settingButton = rootView.findViewById(R.id.settingButton);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        clearButton = rootView.findViewById(R.id.clearButton);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        emptyView = rootView.findViewById(R.id.emptyView);
        searchEdit = rootView.findViewById(R.id.searchEdit);
        filterView = rootView.findViewById(R.id.filterView);

        searchEdit.setHint("名称，编号，型号，条码，规格");
        androidx.recyclerview.widget.DividerItemDecoration decoration = new androidx.recyclerview.widget.DividerItemDecoration(requireActivity(), OrientationHelper.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.item_decoration_hh_outbound));

        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(decoration);
        HomeAuth homeAuth = new HomeAuth();
        // The add button is shown only when HomeAuth grants add rights for 203.
        if (homeAuth.getAddAuth(203)) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        filterView.setBlue(false);
    }

    /**
     * Handles buttons inside a row: the price-detail button picks the row's product, and the
     * add-to-cart button picks the sub-item whose index is stored in the button's tag. For
     * example, tag 2 on row 5 selects JobNumberInfoList.get(2) of the product at position 5.
     * Either pick goes to the confirm dialog.
     */
    private void handleItemClick(int position, View view) {
        PType ptype = null;
        switch (view.getId()) {
            case R.id.getDetailPriceButton:
                ptype = (PType) adapter.getItem(position);
                break;
            case R.id.addToCartButton:
                int jobNumberPosition = (int) view.getTag();
                PType itemPType = (PType) adapter.getItem(position);
                ptype = itemPType.JobNumberInfoList.get(jobNumberPosition);
                break;
        }
        showReplaceDialog(ptype);
    }

    //子商品点击
    private void onJobNumberClick(int parentPosition, int jobNumberPosition) {
        // Picks sub-item jobNumberPosition of the product at parentPosition; a row without
        // sub-items does nothing.
        PType itemPType = (PType) adapter.getItem(parentPosition);
        if (!ListUtils.isEmpty(itemPType.JobNumberInfoList)) {
            selectPType = itemPType.JobNumberInfoList.get(jobNumberPosition);
            showReplaceDialog(selectPType);
        }
    }


    //过滤点击
    private void onFilterClick(View view) {
        buildFilters();
    }

    /**
     * Rebuilds the query flags from scratch on every filter close: page and notDisplayQtyZero
     * reset to 0, and tjQueryType falls back to 1 for the ZHTJXSD and ZHTJXSDD types and 0
     * otherwise. Each chosen header then overrides these by its childID.
     */
    private void applyFilterResult(List result) {
        ptypeLoader.page = 0;
        ptypeLoader.notDisplayQtyZero = 0;

        if (vchType == VChType2.ZHTJXSD.id || vchType == VChType2.ZHTJXSDD.id) {
            ptypeLoader.tjQueryType = 1;
        } else {
            ptypeLoader.tjQueryType = 0;
        }

        // childID 对应 buildFilters 中添加的过滤项
        for (Object item : result) {
            // Headers apply in list order, so a later one wins, and childID must be a number
            // string. For example, choosing 普通商品 and 数量为0的不显示 gives childIDs 1 and 4, so
            // tjQueryType becomes 0 and notDisplayQtyZero becomes 1.
            Header header = (Header) item;
            switch (Integer.parseInt(header.childID)) {
                case 0:
                    ptypeLoader.tjQueryType = 1;
                    break;
                case 1:
                    ptypeLoader.tjQueryType = 0;
                    break;
                case 2:
                    ptypeLoader.tjQueryType = 2;
                    break;
                case 3:
                    ptypeLoader.notDisplayQtyZero = 0;
                    break;
                case 4:
                    ptypeLoader.notDisplayQtyZero = 1;
                    break;
            }
        }
        // The adapter is cleared first so no old rows remain if the new first page comes back
        // empty, where onPTypeListLoaded only shows the empty view.
        adapter.clear();
        ptypeLoader.loadPTypes();
    }

    //搜索
    private Unit searchByText() {
        if (adapter != null) {
            adapter.clear();
        }
        ptypeLoader.setFilterName(searchEdit.getText());
        return null;
    }

    //清除搜索关键字时
    private Unit resetAndSearch() {
        if (adapter != null) {
            adapter.clear();
        }
        ptypeLoader.setFilterName(searchEdit.getText());
        return null;
    }

    //构建过滤项
    private void buildFilters() {
        // Groups are built only while filterParents is empty. The 商品属性 group (childIDs 0 to 2) is
        // added only for the ZHTJXSD and ZHTJXSDD types, and the 数量过滤 group (childIDs 3 and 4) is
        // always added; these ids must match the switch in applyFilterResult.
        if (ListUtils.isEmpty(filterParents)) {
            FilterDialog dialog = new FilterDialog(requireActivity(), "filter");
            if (vchType == VChType2.ZHTJXSD.id || vchType == VChType2.ZHTJXSDD.id) {
                List<Child> items = new ArrayList<>();
                Child taoZhuangItem = new Child("0", "0", "套装商品", true);
                Child normalItem = new Child("0", "1", "普通商品", false);
                Child allGoodsItem = new Child("0", "2", "全部商品", false);

                items.add(taoZhuangItem);
                items.add(normalItem);
                items.add(allGoodsItem);

                GoodsFormatUtils.addParentWithChildList(dialog, filterParents, "0", "商品属性", items);
            }
            List<Child> items = new ArrayList<>();
            Child allItem = new Child("1", "3", "全部", true);
            Child zeroItem = new Child("1", "4", "数量为0的不显示", false);

            items.add(allItem);
            items.add(zeroItem);

            GoodsFormatUtils.addParentWithChildList(dialog, filterParents, "1", "数量过滤", items);
        }
        filterView.setDataAndShow(filterParents);
    }

    //刷新
    private void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the first page with the current filters, which onPTypeListLoaded
        // uses to replace the list.
        ptypeLoader.page = 0;
        ptypeLoader.loadPTypes();
    }

    //加载更多
    private void onLoadMore(RefreshLayout refreshLayout) {
        // Moves to the next page; onPTypeListLoaded appends it because page is no longer 0.
        ptypeLoader.page++;
        ptypeLoader.loadPTypes();
    }

    //返回按钮点击
    private void onBackClick(View view) {
        onBackPressed();
    }

    //清除按钮点击
    private void onClearClick(View view) {
        // The clear button goes up one folder. The flag makes the next result empty the adapter
        // first, and goBack clears the search text and reloads the parent folder.
        isClitck = true;
        ptypeLoader.goBack();
    }

    private void showReplaceDialog(PType pType) {
        // Asks the user to confirm replacing the current product with pType's full name; cancel
        // only closes the dialog, and confirm passes the same product to confirmReplace.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("确认替换商品？");
        builder.setMessage("是否将当前商品替换为" + pType.PFullName + "?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> confirmReplace(pType, dialog, which));
        builder.show();

    }

    private void confirmReplace(PType pType, DialogInterface dialog, int which) {
        // A null product shows a toast asking the user to choose one and returns nothing.
        // Otherwise the product gets this order's id and is returned alone in a one-item list
        // under the "PRODUCT_DATA" key through setResultAndFinish.
        if (pType == null) {
            ToastUtils2.showShortToast("请选择商品");
            return;
        }
        pType.OrderID = orderId;
        List<PType> plist = new ArrayList<>();
        plist.add(pType);
        setResultAndFinish(new SelectPTypeResultEntity(plist, 0), "PRODUCT_DATA");
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void onPTypeListLoaded(GetHH_PTypeListRv result) {
        // Called by the loader for each successful page. Price types are updated first, then the
        // pending clear from the clear button is applied.
        adapter.updatePriceTypes(result.PriceTypeList);
        if (isClitck) {
            adapter.clear();
            isClitck = false;
        }

        // Load more stays on only while the server reports HasNext.
        refreshLayout.setEnableLoadMore(result.HasNext);
        // Page 0 replaces the list and scrolls to the top, or shows the empty view in place of the
        // list when nothing came back; later pages are appended.
        if (ptypeLoader.page == 0) {
            if (ListUtils.isEmpty(result.ListData)) {
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                adapter.refresh(result.ListData);
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            adapter.addItems(result.ListData);
        }
    }

    @Override
    public void showLoading() {
        // The loader calls this when a request ends, on success or failure, so both the refresh
        // and load-more indicators stop here.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

    }

    @Override
    public void hideLoading() {
        // The loader calls this just before each request, so the refresh animation plays without
        // firing onRefresh again.
        refreshLayout.autoRefreshAnimationOnly();
    }

    @Override
    public void startRefresh() {
        // goBack calls this once it is back at the root folder: the clear button is hidden and the
        // field-setting button is shown.
        clearButton.setVisibility(View.GONE);
        settingButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRefresh() {
        // Called when a folder is entered, or when goBack still leaves a non-root folder open: the
        // clear button appears so the user can go up, and the setting button is hidden.
        clearButton.setVisibility(View.VISIBLE);
        settingButton.setVisibility(View.GONE);
    }

    @Override
    public void setLoadMoreEnabled(boolean b) {
        // Only enables or disables the search box; goBack calls it with true on reaching the root.
        searchEdit.setEnabled(b);
    }

    /**
     * goBack calls this so that the emptied search box matches its cleared filterName.
     */
    @Override
    public void loadMore() {
        // 清空 searchEdit 文字
        searchEdit.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. Codes 1000 (new product) and 1002 (scan) put the
        // returned name or barcode into the box and search it from page 0. Code 1001 (field
        // settings) reloads the field settings from the adapter, updates needPhysicalQty and
        // reloads page 0.
        if (data != null) {
            switch (requestCode) {
                // 新增商品返回
                case 1000:
                    PType ptype = (PType) data.getSerializableExtra("PType");
                    if (ptype != null) {
                        String name = ptype.PFullName;
                        searchEdit.setText(name);
                        ptypeLoader.setFilterName(name);
                    }
                    break;
                // 字段设置返回
                case 1001:
                    if (ptypeLoader != null) {
                        HHCommodityFiled commodityFiled = adapter.loadCommodityFiled();
                        ptypeLoader.needPhysicalQty = commodityFiled.PhysicalQty;
                        ptypeLoader.page = 0;
                        ptypeLoader.loadPTypes();
                    }
                    break;
                // 扫码返回
                case 1002:
                    String barCode = data.getStringExtra("BarCode");
                    searchEdit.setText(barCode);
                    ptypeLoader.setFilterName(barCode);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The scan and camera buttons both go through the permission check, with different request
        // codes. Add opens the new-product screen for code 1000, and settings opens the
        // field-setting screen with the loader's latest price types for code 1001.
        switch (view.getId()) {

            case R.id.scanButton:
                requestCameraAndScan(1002);
                break;
            case R.id.cameraButton:
                requestCameraAndScan(1003);
                break;
            case R.id.addButton:
                startFragmentForResult(HHCommodityNewAndUpdateFragment.class, 1000);
                break;
            case R.id.settingButton:
                Bundle data = new Bundle();
                data.putString("KEY", "HHCommodityFiled");
                data.putSerializable("FILED_PRICE_TYPE_KEY", ptypeLoader.priceTypeList);
                startFragmentForResult(data, HHCommodityFiledSettingFragment.class, 1001);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_ptype_select_for_ai_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The three init steps run in this order because each uses what the previous one set up.
        super.onViewCreated(view, savedInstanceState);
        // Sets the back prompt, which warns that going back loses the chosen product.
        setShowBackTip("返回操作将丢失所选商品");
        initViews(view);
        initData();
        initEvent();

    }

    /**
     * With camera permission already granted, the scanner starts at once. Otherwise
     * PermissionHelper asks with a rationale and is passed ScanLaunchAction, which starts the scan
     * with the same code, and CameraPermissionDeniedAction, which shows the denial toast.
     */
    private void requestCameraAndScan(int requestCode) {
        PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
        if (permissionHelper.hasPermission(requireContext(), "android.permission.CAMERA")) {
            startScanActivity(requestCode);
            return;
        }
        permissionHelper.requestPermission(
                this,
                "android.permission.CAMERA",
                "扫码需要相机权限",
                new ScanLaunchAction(this, requestCode),
                CameraPermissionDeniedAction.INSTANCE
        );
    }

    private void startScanActivity(int requestCode) {
        // Opens ScanningActivity with IsScan set; for code 1002 the barcode comes back in
        // onActivityResult under "BarCode".
        Intent scanIntent = new Intent();
        scanIntent.setClass(requireActivity(), ScanningActivity.class);
        scanIntent.putExtra("IsScan", true);
        startActivityForResult(scanIntent, requestCode);
    }

    @Override
    public void scanResult(String result) {
        // A scan result delivered here is searched the same way as a barcode returned for code
        // 1002.
        searchEdit.setText(result);
        ptypeLoader.setFilterName(result);
    }

    /**
     * Public entry for ScanLaunchAction; returns null for the Function0 wrapper.
     */
    public Unit startScan(int requestCode) {
        startScanActivity(requestCode);
        return null;
    }

    /**
     * Entry for SearchEditorAction.
     */
    public Unit onEditorAction() {
        return searchByText();
    }

    /**
     * Entry for SearchDeleteAction.
     */
    public Unit onDeleteClick() {
        return resetAndSearch();
    }
}
