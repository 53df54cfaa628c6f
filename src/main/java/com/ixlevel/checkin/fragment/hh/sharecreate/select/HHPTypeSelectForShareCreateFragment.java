/*
 * Shows a paged product list that the user can drill into, lets the user pick one product to
 * replace the current one, and returns the pick to the previous page. Arguments from the previous
 * page configure a PTypeListPresenter, which sends list requests and reports back through the
 * HHPTypeListView methods. Search text, barcode scans, filter dialog choices, pull-to-refresh and
 * load-more each change presenter fields and then call loadList. Tapping a leaf product or a sub
 * item opens a confirm dialog, and confirming stamps the order id on the product and finishes with
 * it as the result. bindViews, initData and initEvent must run in that order, because each uses
 * fields set by the one before.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.select;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.HhCommodityAdapter;
import com.ixlevel.checkin.callback2.HHPTypeListView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.hh.HHCommodityFiled;
import com.ixlevel.checkin.entity.hh.SelectPTypeForShareCreateEntity;
import com.ixlevel.checkin.entity.hh.SelectPTypeResultEntity;
import com.ixlevel.checkin.fragment.hh.commodity.HHCommodityNewAndUpdateFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCommodityFiledSettingFragment;
import com.ixlevel.checkin.fragment.hh.createorder.PDAFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.newhh.home.HomeAuth;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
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

/**
 * 选择用于替换的商品页
 */
public class HHPTypeSelectForShareCreateFragment extends PDAFragment implements HHPTypeListView<GetHH_PTypeListRv>, View.OnClickListener {

    private TextView searchBackButton;
    private SearchEditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private TextView cancelButton;
    private TextView newCommodityButton;
    private TextView settingButton;

    /**
     * 过滤弹窗
     */
    private FilterView filterView;
    private ImageView scanButton;
    private PTypeListPresenter loader;
    private HhCommodityAdapter adapter;
    /**
     * Set by onSearchBackClick so the old list is cleared only when the parent level's reply
     * arrives; onPTypeListLoaded resets it.
     */
    private boolean clearPending;
    private AppCompatButton filterButton;
    /**
     * Filter groups that showFilterDialog builds once and then reuses, so the dialog gets the same
     * Parent objects every time it opens.
     */
    private List<Parent> filterParents = new ArrayList<>();

    /**
     * 存储商品选择页上一页传递的参数
     */
    private int orderId = 0;
    /**
     * Document type taken from the arguments; ZHTJXSD and ZHTJXSDD add a product attribute group
     * to the filter and set kit query type 1 as the default on dismiss.
     */
    private int vchType;
    private String bTypeId;
    private String kTypeId;

    /**
     * 存储选中的商品
     */
    private PType selectedItem;

    public HHPTypeSelectForShareCreateFragment() {
    }

    @Override
    public void showError(String message) {
        ToastUtils2.showShortToast(message);
    }

    /**
     * Receives each successful reply. Page 0 replaces the list, or shows the empty layout when
     * ListData is empty. Later pages append, and load-more stays enabled only while HasNext is
     * true.
     */
    @Override
    public void onPTypeListLoaded(GetHH_PTypeListRv rv) {
        adapter.updatePriceTypes(rv.PriceTypeList);
        // A clear requested by going up a level happens here, after the reply, so the old rows
        // stay visible while the request runs.
        if (clearPending) {
            adapter.clear();
            clearPending = false;
        }
        refreshLayout.setEnableLoadMore(rv.HasNext);
        // Reads the presenter's current page to choose between replace and append; onRefresh,
        // search and the filter set it to 0, and onLoadMore increments it.
        if (loader.page == 0) {
            if (ListUtils.isEmpty(rv.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                adapter.refresh(rv.ListData);
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            adapter.addItems(rv.ListData);
        }
    }

    /**
     * 结束刷新和加载动画
     */
    @Override
    public void showLoading() {
        // The presenter calls this when a request succeeds or fails, so both animations stop,
        // whichever gesture started the load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void hideLoading() {
        // The presenter calls this before each request; it plays only the refresh animation
        // without firing onRefresh, so it does not start a second load.
        refreshLayout.autoRefreshAnimationOnly();
    }

    @Override
    public void startRefresh() {
        // The presenter calls this when goBack reaches the root level: the level back button hides
        // and the field settings button shows. stopRefresh does the reverse for sub levels.
        searchBackButton.setVisibility(View.GONE);
        settingButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRefresh() {
        searchBackButton.setVisibility(View.VISIBLE);
        settingButton.setVisibility(View.GONE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // The presenter passes true on returning to the root, which enables the search field
        // again.
        searchEdit.setEnabled(enabled);
    }

    @Override
    public void loadMore() {
        // The presenter calls this on each goBack, which also empties its filterName, so the field
        // matches the query being sent.
        searchEdit.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without an Intent are ignored.
        if (data == null) return;
        switch (requestCode) {
            // 新建商品返回
            case 1000:
                // A new product was created: its full name becomes the search text, and the list
                // reloads filtered by it.
                PType pType = (PType) data.getSerializableExtra("PType");
                if (pType != null) {
                    String pFullName = pType.PFullName;
                    searchEdit.setText(pFullName);
                    loader.search(pFullName);
                }
                break;
            // 商品字段设置返回
            case 1001:
                if (loader != null) {
                    // Field settings changed: the adapter re-reads the saved field config, the
                    // physical stock flag follows that config, and the list reloads from page 0.
                    HHCommodityFiled commodityFiled = adapter.loadCommodityFiled();
                    //需要显示实时库存
                    loader.needPhysicalQty = commodityFiled.PhysicalQty;
                    //刷新商品列表
                    loader.page = 0;
                    loader.loadList();
                }
                break;
            // 扫码返回
            case 1002:
                // The scanned barcode becomes the search text and the filter for a fresh page 0
                // load.
                String bCode = data.getStringExtra("BarCode");
                searchEdit.setText(bCode);
                loader.search(bCode);
                break;
            default:
                break;
        }
    }

    /**
     * 扫码、新建商品、字段设置的点击
     */
    @Override
    public void onClick(View v) {
        // Each action uses its own request code so onActivityResult can tell the results apart;
        // both scan actions pass the camera permission check first.
        switch (v.getId()) {
            case R.id.tv_scanning:
                checkCameraPermissionAndScan(1003);
                break;
            case R.id.hh_commodity_scan:
                checkCameraPermissionAndScan(1002);
                break;
            case R.id.tv_commodity_new:
                startFragmentForResult(HHCommodityNewAndUpdateFragment.class, 1000);
                break;
            case R.id.tv_commodity_setting:
                Bundle bundle = new Bundle();
                bundle.putString("KEY", "HHCommodityFiled");
                // Passes the price types from the latest loaded reply so the settings page can
                // list them.
                bundle.putSerializable("FILED_PRICE_TYPE_KEY", loader.priceTypes);
                startFragmentForResult(bundle, HHCommodityFiledSettingFragment.class, 1001);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_sharecreate_commodity_select, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // bindViews must come before initData, which uses the views, and initData must come before
        // initEvent, which attaches listeners to the adapter and presenter that initData creates.
        super.onViewCreated(view, savedInstanceState);
        setShowBackTip("返回操作将丢失所选商品");
        bindViews(view);
        initData();
        initEvent();
    }

    /**
     * 扫描结果处理
     */
    @Override
    public void scanResult(String barcode) {
        // Handled the same way as the camera scan result in onActivityResult: the barcode fills
        // the field and the list reloads from page 0, filtered by it.
        searchEdit.setText(barcode);
        loader.search(barcode);
    }

    private void bindViews(View view) {
        filterButton = view.findViewById(R.id.filter_bt);
        searchEdit = view.findViewById(R.id.hh_commodity_search);
        scanButton = view.findViewById(R.id.hh_commodity_scan);
        //返回点击事件
        cancelButton = view.findViewById(R.id.commodity_detail_cancel);
        //新建商品点击事件
        newCommodityButton = view.findViewById(R.id.tv_commodity_new);
        //设置商品点击事件
        settingButton = view.findViewById(R.id.tv_commodity_setting);
        //商品的列表
        recyclerView = view.findViewById(R.id.hh_commodity_recyclerView);
        //列表空白布局
        emptyLayout = view.findViewById(R.id.hh_commodity_emptyLayout);
        searchBackButton = view.findViewById(R.id.commodity_returnBackBt);
        //列表刷新控件
        refreshLayout = view.findViewById(R.id.hh_commodity_refreshLayout);
        searchEdit.setHint("名称，编号，型号，条码，规格");
        //过滤
        filterView = view.findViewById(R.id.filf);

        DividerItemDecoration divider = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.divider));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(divider);
        HomeAuth homeAuth = new HomeAuth();
        //判断是否拥有新建商品权限
        if (homeAuth.getAddAuth(203)) {
            newCommodityButton.setVisibility(View.VISIBLE);
        } else {
            newCommodityButton.setVisibility(View.GONE);
        }

        filterView.setBlue(false);
    }

    private void initData() {
        // requireArguments throws if the fragment was started without arguments, and the SELECT
        // entity must be present or the getters below fail.
        Bundle arguments = requireArguments();
        SelectPTypeForShareCreateEntity entity = (SelectPTypeForShareCreateEntity) arguments.getSerializable("SELECT");

        orderId = entity.getOrderId();
        vchType = entity.getVchType();
        bTypeId = entity.getBTypeId();
        kTypeId = entity.getKTypeId();

        // The presenter gets the same document type, customer and warehouse ids before the first
        // load, because buildRequest copies them into every request.
        PTypeListPresenter loader = this.loader = new PTypeListPresenter(this);
        loader.isStop = 1;
        loader.vchType = vchType;
        loader.bTypeId = bTypeId;
        loader.kTypeId = kTypeId;
        //初始化数据显示
        HhCommodityAdapter adapter = this.adapter = new HhCommodityAdapter("HHCommodityFiled");
        recyclerView.setAdapter(adapter);
        //默认标准字段
        loader.needPhysicalQty = adapter.getCommodityFiled().PhysicalQty;
        //商品过滤框中的默认的字符串
        searchEdit.setText(StringUtils2.nullToEmpty(entity.getPTypeName()));
        //过滤关键字
        loader.filterName = entity.getPTypeName();
        // First load: page 0 at the root parent level.
        loader.loadList();
    }

    private void initEvent() {
        //新建商品的点击监听
        newCommodityButton.setOnClickListener(this);
        //商品字段的设置
        settingButton.setOnClickListener(this);
        //扫描按钮
        scanButton.setOnClickListener(this);

        // Load-more starts enabled; each reply then sets it from HasNext.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        cancelButton.setOnClickListener(this::onBackClick);
        searchBackButton.setOnClickListener(this::onSearchBackClick);

        //商品条目点击回调
        adapter.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A row with children (PSonNum above 0) drills into that level. A row with a
                // JobNumberInfoList is chosen through its sub items, so a tap on the row itself
                // does nothing. Any other row opens the replace dialog.
                PType pType = (PType) adapter.getItem(position);
                if (pType.PSonNum > 0) {
                    loader.drillIntoParent(pType.PTypeID);
                } else {
                    // 有子条目时不弹窗
                    if (!ListUtils.isEmpty(pType.JobNumberInfoList)) {
                        return;
                    }
                    selectedItem = pType;
                    // 普通商品直接弹窗
                    showReplaceDialog(selectedItem);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        //商品子条目的点击回调
        adapter.setSubItemClickListener(this::onChildItemClick);
        //搜索框回车，软击搜索
        searchEdit.addOnEditorActionListener(new SearchEditorAction(this));
        searchEdit.addDeleteClick(new SearchDeleteAction(this));
        //商品子条目点击回调
        adapter.setChildClickListener(this::onItemChildClick);
        //商品过滤弹窗关闭的回调
        filterView.setOnWindowDismiss(this::onFilterWindowDismiss);
        filterButton.setOnClickListener(this::onFilterButtonClick);
    }

    /**
     * 商品返回点击，不保存返回的数据
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 返回上一级商品分类
     */
    private void onSearchBackClick(View view) {
        // The list is not cleared here but in onPTypeListLoaded, when the parent level arrives.
        clearPending = true;
        loader.goBack();
    }

    /**
     * 商品下拉刷新
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the first page with the current filters, and onPTypeListLoaded
        // then replaces the list.
        loader.page = 0;
        loader.loadList();
    }

    /**
     * 商品上拉加载
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more requests the next page; because page is then above 0, the reply is appended.
        loader.page++;
        loader.loadList();
    }

    /**
     * 商品子条目的点击回调
     */
    private void onChildItemClick(int groupPosition, int childPosition) {
        PType pType = (PType) adapter.getItem(groupPosition);
        // Only products with sub items respond here, and the chosen sub item, not the group, is
        // offered for replacement.
        if (!ListUtils.isEmpty(pType.JobNumberInfoList)) {
            selectedItem = pType.JobNumberInfoList.get(childPosition);
            showReplaceDialog(selectedItem);
        }
    }

    /**
     * 搜索框，软击回车的搜索事件
     */
    public Unit onSearchEditorAction() {
        // Returns null as Unit, as the Function0 wrapper that calls it expects.
        resetAndSearch();
        return null;
    }

    /**
     * 搜索框，点击删除的搜索事件
     */
    public Unit onSearchDeleteClick() {
        resetAndSearchOnDelete();
        return null;
    }

    private Unit resetAndSearch() {
        // Clears the rows shown first so stale results do not stay while the new search runs;
        // search itself resets page to 0.
        if (null != adapter) {
            adapter.clear();
        }
        loader.search(searchEdit.getText());
        return null;
    }

    private Unit resetAndSearchOnDelete() {
        if (null != adapter) {
            adapter.clear();
        }
        loader.search(searchEdit.getText());
        return null;
    }

    /**
     * 商品子条目item的点击回调
     */
    private void onItemChildClick(int position, View view) {
        PType pType;
        // A tap on the name opens the dialog for the group product. A tap on the image opens it
        // for the sub item whose index is kept in the view's tag, which must be an Integer.
        switch (view.getId()) {
            case R.id.tv_name:
                pType = (PType) adapter.getItem(position);
                break;
            case R.id.commodity_item_image:
                int subPosition = (int) view.getTag();
                pType = ((PType) adapter.getItem(position)).JobNumberInfoList.get(subPosition);
                break;
            default:
                pType = null;
                break;
        }
        showReplaceDialog(pType);
    }

    /**
     * 过滤窗口关闭回调
     */
    private void onFilterWindowDismiss(List<Header> parentList) {
        // Starts from defaults, then lets each selected header override them: kit document types
        // default to kit query 1, other types to 0, and zero-quantity rows are shown. Example: for
        // ZHTJXSD with children 2 and 4 selected, tjQueryType becomes 2 and notDisplayQtyZero
        // becomes 1.
        loader.page = 0;
        loader.notDisplayQtyZero = 0;
        if (vchType == VChType2.ZHTJXSD.id || vchType == VChType2.ZHTJXSDD.id) {
            loader.tjQueryType = 1;
        } else {
            loader.tjQueryType = 0;
        }
        for (Header parent : parentList) {
            Header header = (Header) parent;
            // childID must be numeric or parseInt throws. Ids 0, 1 and 2 map to tjQueryType 1, 0
            // and 2, and ids 3 and 4 map to notDisplayQtyZero 0 and 1, matching the children built
            // in showFilterDialog; a later header wins.
            switch (Integer.parseInt(header.childID)) {
                case 0:
                    loader.tjQueryType = 1;
                    break;
                case 1:
                    loader.tjQueryType = 0;
                    break;
                case 2:
                    loader.tjQueryType = 2;
                    break;
                case 3:
                    loader.notDisplayQtyZero = 0;
                    break;
                case 4:
                    loader.notDisplayQtyZero = 1;
                    break;
                default:
                    break;
            }
        }
        // Clearing before the page 0 load keeps filtered rows from being shown alongside the old
        // list.
        adapter.clear();
        loader.loadList();
    }

    /**
     * 过滤按钮点击事件
     */
    private void onFilterButtonClick(View v) {
        showFilterDialog();
    }

    /**
     * 通过弹窗来过滤商品
     */
    private void showFilterDialog() {
        // Groups are built only while filterParents is empty. The children marked true, kit
        // products and all quantities, match the defaults that onFilterWindowDismiss sets.
        if (ListUtils.isEmpty(filterParents)) {
            FilterDialog filterDialog = new FilterDialog(requireActivity(), "filter");
            if (vchType == VChType2.ZHTJXSD.id || vchType == VChType2.ZHTJXSDD.id) {
                List<Child> attributeChildren = new ArrayList<>();
                attributeChildren.add(new Child("0", "0", "套件商品", true));
                attributeChildren.add(new Child("0", "1", "普通商品", false));
                attributeChildren.add(new Child("0", "2", "全部商品", false));
                GoodsFormatUtils.addParentWithChildList(filterDialog, filterParents, "0", "商品属性", attributeChildren);
            }
            List<Child> qtyFilterChildren = new ArrayList<>();
            qtyFilterChildren.add(new Child("1", "3", "全部", true));
            qtyFilterChildren.add(new Child("1", "4", "数量为0的不显示", false));
            GoodsFormatUtils.addParentWithChildList(filterDialog, filterParents, "1", "数量过滤", qtyFilterChildren);
        }
        //填充数据到弹窗内
        filterView.setDataAndShow(filterParents);
    }

    /**
     * 申请相机权限并启动扫描：已有权限时直接启动扫描页面，否则先申请权限
     *
     * @param requestCode 扫描请求代码
     */
    private void checkCameraPermissionAndScan(int requestCode) {
        // With permission the scanner starts at once. Otherwise PermissionHelper asks with the
        // given reason and later calls either ScanGrantedAction, which starts the scanner with the
        // same request code, or CameraDeniedAction.
        if (PermissionHelper.INSTANCE.hasPermission(requireContext(), Manifest.permission.CAMERA)) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), ScanningActivity.class);
            intent.putExtra("IsScan", true);
            startActivityForResult(intent, requestCode);
        } else {
            PermissionHelper.INSTANCE.requestPermission(
                    this,
                    Manifest.permission.CAMERA,
                    "扫码需要相机权限",
                    new ScanGrantedAction(this, requestCode),
                    CameraDeniedAction.INSTANCE
            );
        }
    }

    /**
     * 权限通过执行的回调，见自定义对象 [com.ixlevel.checkin.fragment.hh.sharecreate.select.ScanGrantedAction]
     */
    public Unit onCameraPermissionGranted(int requestCode) {
        // Keeps the request code from the original tap, so the scan result reaches the matching
        // onActivityResult case.
        launchScanner(requestCode);
        return null;
    }

    /**
     * 权限拒绝执行的回调，见自定义对象 [com.ixlevel.checkin.fragment.hh.sharecreate.select.CameraDeniedAction]
     */
    static Unit onCameraPermissionDenied() {
        // Static so the shared CameraDeniedAction singleton can call it without holding a
        // fragment.
        ToastUtils2.showShortToast("未获取到相机权限，请到设置中开启");
        return null;
    }

    /**
     * 启动扫描页面
     */
    private Unit launchScanner(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), ScanningActivity.class);
        intent.putExtra("IsScan", true);
        startActivityForResult(intent, requestCode);
        return null;
    }

    /**
     * 确认是否替换商品
     */
    private void confirmReplaceProduct(PType subSelectItem, DialogInterface dialog, int which) {
        // A null choice only shows a toast, and nothing is returned.
        if (subSelectItem == null) {
            ToastUtils2.showShortToast("请选择商品");
            return;
        }
        // Stamps the order id from the arguments on the chosen product, wraps it in a one-item
        // list and finishes, returning it under PRODUCT_DATA.
        subSelectItem.OrderID = orderId;
        List<PType> list = new ArrayList<>();
        list.add(subSelectItem);
        setResultAndFinish(new SelectPTypeResultEntity(list, 0), "PRODUCT_DATA");
    }

    /**
     * 确认是否替换商品
     */
    private void showReplaceDialog(PType subSelectItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("确认替换商品？");
        builder.setMessage(String.format("是否将当前商品替换为%s?", subSelectItem.PFullName));
        // A null listener only dismisses the dialog, so only the positive button returns a result.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> {
            confirmReplaceProduct(subSelectItem, dialog, which);
        });
        builder.show();
    }
}
