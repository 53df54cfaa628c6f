/*
 * Shows a paged stock list, one screen per product level. initData reads the arguments, pushes the
 * root id onto pathStack and asks StockInfoPresenter for page 0. The presenter answers through the
 * StockInfoView callbacks, where showStockInfo replaces the list on page 0 and appends on later
 * pages. Tapping an item with sub-items pushes its id and reloads, and goBack pops and reloads the
 * new top. Sort, structure, filter, search and field-setting changes each store a field, reset
 * page to 0 and reload, so buildRequest sends the current combination of all these fields. Picker
 * and scanner screens report back through onActivityResult by request code.
 */
package com.ixlevel.checkin.fragment.hh.product;

import com.blankj.utilcode.util.SizeUtils;
import android.Manifest;
import android.annotation.SuppressLint;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.HHStockAdapter;
import com.ixlevel.checkin.callback2.StockInfoView;
import com.ixlevel.checkin.entity.hh.PTypeStockInfo;
import com.ixlevel.checkin.fragment.hh.createorder.HHCommodityFiledSettingFragment;
import com.ixlevel.checkin.fragment.hh.createorder.PDAFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.StockInfoPresenter;
import com.ixlevel.checkin.utils.BundleUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.view.SingleSelector;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.GetStockInfomationIn;
import com.ixlevel.checkin.vo.out.GetStockInfomationRv;
import com.noober.background.drawable.DrawableCreator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.ixlevel.checkin.permission.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 库存信息列表
 */
@SuppressLint("CheckResult")
public class HHCommodityLibFragment extends PDAFragment implements StockInfoView {
    /**
     * Argument key that decides whether initData shows the top bar; newInstance2 sets it, and when
     * it is absent the bar is hidden.
     */
    public static final String SHOW_BACK_ARG = BundleUtils.format(HHCommodityLibFragment.class, "ShowBack");
    /**
     * Argument key that makes initData run the camera permission check and open the scanner as
     * soon as the view is set up; newInstance2 does not set it, so it has to come in the args
     * bundle passed to it.
     */
    public static final String SHOW_SCAN_ARG = BundleUtils.format(HHCommodityLibFragment.class, "ShowScan");
    //视图
    private LinearLayout backButton;
    private TextView titleView;
    private RelativeLayout topBar;
    private LinearLayout stockInfoLayout;
    private TextView qtyLabel;
    private TextView qtyText;
    private TextView amountText;
    private TextView kindText;
    private SearchEditText searchEdit;
    private ImageView scanButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout settingLayout;//设置
    //控制前进退
    private LinearLayout backLayout;
    //配置
    private int type;  //type为1是虚拟仓

    private HHStockAdapter adapter;
    private StockInfoPresenter presenter;
    private TextView sortText;
    private SingleSelector sortSelector;
    private LinearLayout sortButton;
    private TextView structureText;
    private SingleSelector structureSelector;
    private LinearLayout structureButton;
    private LinearLayout filterButton;
    private FilterView filterView;

    /**
     * Sent as StockType in every request; choosing 1 hides the back bar but leaves pathStack as it
     * is, so switching back to 0 shows the bar again when more than the root is stacked.
     */
    private int stockType; //0树形结构，1线性结构
    /**
     * Latest debounced search text; buildRequest sends it as FilterNameOrCode only when it is not
     * blank.
     */
    private String keyword;
    /**
     * Set when the search Observable is subscribed in initEvent; submitSearch pushes the box text
     * into it, and the 500 ms debounce passes only the last value to onSearchTextChanged.
     */
    private ObservableEmitter<String> searchEmitter;

    /**
     * The filter fields below are reset and rebuilt in onFilterChanged each time the filter window
     * closes.
     */
    private int filterType;   //数量过滤
    private String kTypeId = "";  // 过滤仓库ID
    /**
     * Sent as DisplayStop; it starts at 1, and onFilterChanged inverts the chosen child id, so
     * picking the child with id "1" sends 0.
     */
    private int displayStop = 1; //过滤停用
    /**
     * Product chosen in the filter window, sent as FilterPTypeID; it keeps "00000", the same value
     * used as the root of pathStack, until a product is picked.
     */
    private String filterPTypeId = "00000";  //过滤的商品ID
    /**
     * Product level currently listed; item clicks and goBack move it, and pull-to-refresh and
     * load-more request it.
     */
    private String currentPTypeId = "00000";

    /**
     * Zero-based page number; 0 makes showStockInfo replace the list and scroll to the top, any
     * higher page appends.
     */
    private int page;
    /**
     * Sort id sent as SortType; it must be one of the ids offered by getSortItems (4, 0, 1, 2, 3).
     */
    private int sortType = 4;  //4按辉煌排序

    /**
     * Product ids from the root "00000" down to the level shown, with the last entry being the
     * listed level; initData pushes the root, item clicks push deeper ids and goBack pops, and the
     * back bar is shown only while more than one entry is stacked, so the root stays.
     */
    private final LinkedList<String> pathStack = new LinkedList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must run first because initData and initEvent use the bound views, and
        // initData creates the presenter that the listeners set up in initEvent call.
        super.onViewCreated(view, savedInstanceState);
        //视图初始化
        bindViews(view);
        //数据初始化
        initData();
        //事件监听
        initEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every handled result reads extras, so a result without data is ignored.
        if (data == null)
            return;

        String KTypeID;
        String KTypeName;
        String PTypeID;
        String PTypeName;
        String barCode;
        switch (requestCode) {
            // Field settings changed: the adapter rereads its column config and page 0 of the top
            // level is reloaded.
            case 1111:  //字段设置返回
                if (presenter != null) {
                    adapter.loadConfig();
                    page = 0;
                    presenter.loadStockInfo(buildRequest(pathStack.peekLast()));
                }
                break;
            // Warehouse and product pickers hand the chosen id and name back to filterView; the
            // list reloads only later, when the filter window is dismissed and onFilterChanged
            // runs.
            case 1000:  //仓库选择返回
                KTypeID = data.getStringExtra("KTypeID");
                KTypeName = data.getStringExtra("KTypeName");
                filterView.onActivityResult(1000, resultCode, KTypeID, KTypeName);
                break;
            case 1001:  //商品选择返回
                PTypeID = data.getStringExtra("PTypeID");
                PTypeName = data.getStringExtra("PTypeName");
                filterView.onActivityResult(1001, resultCode, PTypeID, PTypeName);
                break;
            case 1002: //扫码界面返回
                // Clearing first means a barcode equal to the current text still changes the box,
                // and the text watcher set in initEvent starts the search.
                searchEdit.setText("");
                barCode = data.getStringExtra("BarCode");
                if (barCode != null) {
                    searchEdit.setText(barCode);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter exists only after initData ran with arguments, so it is checked before
        // detaching.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * 下拉刷新
     */
    private void onRefresh(RefreshLayout v) {
        // Pull-down reloads page 0 of currentPTypeId, so showStockInfo replaces the list.
        page = 0;
        presenter.loadStockInfo(buildRequest(currentPTypeId));
    }

    /**
     * 上拉加载更多
     */
    private void loadMore(RefreshLayout v) {
        // The page is advanced before the request so the response is appended; load-more stays
        // enabled only while the last response had HasNext.
        page++;
        presenter.loadStockInfo(buildRequest(currentPTypeId));
    }


    /**
     * 返回上一级
     */
    private void goBack(View v) {
        // Drops the current level and loads the one below it. Example: stack [00000, A, B] becomes
        // [00000, A], the bar stays visible and A loads from page 0; one more press leaves [00000]
        // and hides the bar.
        pathStack.pollLast();
        if (pathStack.size() <= 1) {
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
        }

        currentPTypeId = pathStack.peekLast();
        page = 0;
        presenter.loadStockInfo(buildRequest(currentPTypeId));
    }

    private void openFieldSetting(View v){
        Bundle bdl = new Bundle();
        // KEY tells the settings screen which column set to edit: XNSTOCK for type 1, HHSTOCK
        // otherwise; its result comes back as request 1111.
        if (type == 1) {
            bdl.putString("KEY", "XNSTOCK");
        } else {
            bdl.putString("KEY", "HHSTOCK");
        }
        startFragmentForResult(bdl, HHCommodityFiledSettingFragment.class, 1111);
    }

    /**
     * 显示排序选择框
     */
    private void showSortSelector(View view) {
        // Built on first use and reused, so the labels taken from type are fixed after the first
        // open.
        if (sortSelector == null) {
            sortSelector = new SingleSelector(getActivity(), filterView, getSortItems());
            sortSelector.setOnItemSelected(this::onSortItemSelected);
        }
        sortSelector.show();
    }

    /**
     * 结构选择
     */
    private void showStructureSelector(View view) {
        if (structureSelector == null) {
            structureSelector = new SingleSelector(getActivity(), filterView, getStructureItems());
            structureSelector.setOnItemSelected(this::onStructureItemSelected);
        }
        structureSelector.show();
    }

    /**
     * 过滤弹窗开始
     */
    private void onFilterClick(View view) {
        showFilterDialog();
    }


    /**
     * 过滤改变
     */
    private void onFilterChanged(List<Header> parents) {
        // Every filter field is reset before the headers are read, so a group not in the list
        // falls back to its default.
        filterPTypeId = "00000";
        kTypeId = "";
        filterType = 0;
        displayStop = 1;
        page = 0;
        for (Header selector : parents) {
            // parentID values match the group ids given in showFilterDialog; childID carries the
            // picked value.
            switch (selector.parentID) {
                case "0":  //仓库
                    kTypeId = selector.childID;
                    break;
                case "1":  //商品
                    filterPTypeId = selector.childID;
                    break;
                case "2":  //数量过滤
                    // The quantity group has one child, with id "1", so picking it sends
                    // FilterType 1.
                    filterType = Integer.parseInt(selector.childID);
                    break;
                case "3":
                    // The child id is inverted: picking "不显示禁用商品" (id 1) sends DisplayStop 0, any
                    // other value sends 1, which is also the default.
                    displayStop = Integer.parseInt(selector.childID);
                    if (displayStop == 1) {
                        displayStop = 0;
                    } else {
                        displayStop = 1;
                    }
                    break;
            }
        }

        // Rows are cleared before the request so old rows do not stay under new filters, and page
        // was reset above so the response replaces rather than appends.
        adapter.clear();
        presenter.loadStockInfo(buildRequest(pathStack.peekLast()));
        filterView.clearHeaderRecyclerView();
    }


    private void setSearchEmitter(ObservableEmitter<String> searchEmitter) {
        this.searchEmitter = searchEmitter;
    }

    /**
     * 搜索框文字变化
     */
    private void onSearchTextChanged(String s) {
        // Runs after the debounce on the main thread and reloads page 0 of the level at the top of
        // pathStack.
        keyword = s;
        page = 0;
        presenter.loadStockInfo(buildRequest(pathStack.peekLast()));
    }

    /**
     * 搜索提交事件
     */
    Unit submitSearch() {
        // Rows are cleared at once on each text change, while the request waits for the debounce,
        // so fast typing sends one request with the last text; null is returned as the Unit
        // result.
        if (adapter != null) {
            adapter.clear();
        }
        if (searchEmitter != null) {
            searchEmitter.onNext(searchEdit.getText());
        }
        return null;
    }


    /**
     * 排序选择
     */
    private void onSortItemSelected(SingleSelector.Item item) {
        // The chosen id becomes SortType and its text becomes the button label; page 0 is
        // reloaded.
        sortType = item.id;
        sortText.setText(item.text);
        page = 0;
        presenter.loadStockInfo(buildRequest(pathStack.peekLast()));
    }

    /**
     * 结构选择
     */
    private void onStructureItemSelected(SingleSelector.Item item) {
        stockType = item.id;
        structureText.setText(item.text);
        // Linear structure hides the back bar; tree structure shows it again only when a deeper
        // level is stacked.
        if (stockType == 1) {
            backLayout.setVisibility(View.GONE);
        } else if (pathStack.size() > 1) {
            backLayout.setVisibility(View.VISIBLE);
        }
        page = 0;
        presenter.loadStockInfo(buildRequest(pathStack.peekLast()));
    }


    /**
     * 扫码
     */
    private Unit scanAfterPermission() {
        // Called by the permission helper once camera access is granted.
        startScanActivity();
        return null;
    }

    /**
     * 检查相机拍照权限
     */
    private void checkCameraPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        // With permission already granted the scanner opens at once; otherwise the request
        // callbacks either open it or show a toast, and this method returns without opening it.
        if (!PermissionHelper.hasPermissions(requireContext(), permissions)) {
            PermissionHelper.requester.request(
                    this,
                    Manifest.permission.CAMERA,
                    "扫码需要相机权限，使用相机扫码",
                    this::scanAfterPermission,
                    () -> {
                        ToastUtils.show("未获取到相机权限");
                        return null;
                    });
            return;
        }
        startScanActivity();
    }

    //////////////////////////////
    ////////////过滤代码//////////
    ////////////////////////////
    private final List<Parent> filterParents = new ArrayList<>();

    private void showFilterDialog() {
        // Filter groups are built only once; later opens reuse filterParents as they are.
        if (ListUtils.isEmpty(filterParents)) {
            final FilterDialog dialog = new FilterDialog(requireActivity(), "filter");

            //仓库
            Intent intent = new Intent();
            intent.setClass(requireActivity(), FragmentContentActivity.class);
            intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
            // Extras for the warehouse picker; its result comes back as request 1000.
            intent.putExtra("notChoiceParent", false);
            intent.putExtra("IsStop", 0);
            GoodsFormatUtils.addParentWithIntent(dialog, filterParents, "0", "仓库", "所有仓库", intent, 1000, null);

            //商品
            if (type == 1) {
                Intent commodityIntent = new Intent();
                commodityIntent.setClass(requireActivity(), FragmentContentActivity.class);
                commodityIntent.putExtra("EXTRA_FRAGMENT_NAME", HHCommoditySelectFragment.class.getName());
                GoodsFormatUtils.addParentWithIntent(dialog, filterParents, "1", "商品", "所有商品", commodityIntent, 1001, null);
            }

            //////////////1、数量过滤////////////
            List<Child> stockConditionChilds = new ArrayList<>();
            // Groups without a picker screen pass a null intent and request code 0 and list their
            // own children instead.
            stockConditionChilds.add(new Child("2", "1", "不显示数量为零商品", false));
            GoodsFormatUtils.addParentWithIntent(dialog, filterParents, "2", "数量过滤", "全部", null, 0, stockConditionChilds);


            //2、禁用商品
            List<Child> showStopChilds = new ArrayList<>();
            showStopChilds.add(new Child("3", "1", "不显示禁用商品", false));
            GoodsFormatUtils.addParentWithIntent(dialog, filterParents, "3", "禁用商品", "全部", null, 0, showStopChilds);
        }
        // filterView gets the same list on every open; dismissing the window calls
        // onFilterChanged.
        filterView.setData(filterParents);
        filterView.loadDataPopHeaderRecyclerView();
        filterView.showFilter();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bdl = getArguments();
        // Without arguments the method stops here, leaving presenter unset and pathStack empty.
        if (bdl == null) return;

        if (bdl.getBoolean(SHOW_BACK_ARG, false)) {
            this.topBar.setVisibility(View.VISIBLE);
        } else {
            this.topBar.setVisibility(View.GONE);
        }

        type = bdl.getInt("Type");
        // Type 1 hides the stock summary and switches the labels to "虚拟库存"; any other value gets
        // the normal stock view.
        if (type == 1) {
            stockInfoLayout.setVisibility(View.GONE);
            qtyLabel.setText("虚拟库存");
            titleView.setText("虚拟库存");
        } else {
            stockInfoLayout.setVisibility(View.VISIBLE);
            qtyLabel.setText("库存数量");
            titleView.setText("库存信息");
        }

        if (bdl.getBoolean(SHOW_SCAN_ARG, false)) {
            checkCameraPermission();
        }

        // The root has to be stacked before the first load, because the other reloads read the
        // stack top.
        pathStack.add("00000");
        presenter = new StockInfoPresenter(this, type);
        // First request: page 0 of the root level with default sort and filters.
        presenter.loadStockInfo(buildRequest(currentPTypeId));

    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //返回按钮
        backButton.setOnClickListener(this::onBackClick);

        //排序、结构、过滤
        sortButton.setOnClickListener(this::showSortSelector);
        structureButton.setOnClickListener(this::showStructureSelector);
        filterButton.setOnClickListener(this::onFilterClick);

        filterView.setFragment(this);
        // Closing the filter window applies the chosen headers through onFilterChanged.
        filterView.setOnWindowDismiss(this::onFilterChanged);
        //搜索框
        Observable.<String>create(this::setSearchEmitter)
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSearchTextChanged);


        // Built with type from initData, so initData has to run before initEvent.
        adapter = new HHStockAdapter(this.type);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PTypeStockInfo item = (PTypeStockInfo) adapter.getItem(position);
                // An item with no sub-items opens its product detail page; one with sub-items
                // becomes the new level: its id is pushed, page reset and the back bar shown.
                if (item.PSonNum == 0) {
                    Bundle bdl = new Bundle();
                    bdl.putString("HHPRODUCT_PTYPEID", item.PTypeID);
                    bdl.putInt("HHPRODUCT_SNManCode", item.SNManCode);
                    // Type 1 also passes Index 1 to the detail page.
                    if (type == 1) {
                        bdl.putInt("Index", 1);
                    }
                    startFragment(bdl, HHProductManagerFragment.class);
                } else {
                    pathStack.add(item.PTypeID);
                    currentPTypeId = item.PTypeID;
                    page = 0;
                    presenter.loadStockInfo(buildRequest(currentPTypeId));
                    backLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 10 dp gap below every row.
                outRect.bottom = SizeUtils.dp2px(10.0F);
            }
        });
        searchEdit.setHint("名称，编号，型号，条码，规格");
        searchEdit.setSearchBackground(new DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(15.0F))
                .setSolidColor(Color.parseColor("#F5F5F5")).build());
        // Every text change calls submitSearch, which feeds the debounced search stream.
        searchEdit.addTextWatcher(this::submitSearch);
        scanButton.setOnClickListener(this::onScanClick);

        // Load-more starts enabled; showStockInfo then switches it by HasNext.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::loadMore);

        // Hidden at start because only the root level is stacked.
        backLayout.setVisibility(View.GONE);
        backLayout.setOnClickListener(this::goBack);
        settingLayout.setOnClickListener(this::openFieldSetting);
    }

    /**
     * 获取排序选项
     */
    private List<SingleSelector.Item> getSortItems() {
        List<SingleSelector.Item> items = new ArrayList<>();
        // Ids are the SortType values sent with the request; the labels for ids 0 and 1 depend on
        // type.
        items.add(new SingleSelector.Item(4, "按辉煌排序"));
        items.add(new SingleSelector.Item(0, type == 1 ? "虚拟库存正序" : "库存数量正序"));
        items.add(new SingleSelector.Item(1, type == 1 ? "虚拟库存倒序" : "库存数量倒序"));
        items.add(new SingleSelector.Item(2, "库存金额正序"));
        items.add(new SingleSelector.Item(3, "库存金额倒序"));
        return items;
    }

    /**
     * 获取结构选择
     */
    private List<SingleSelector.Item> getStructureItems() {
        List<SingleSelector.Item> items = new ArrayList<>();
        // Ids are the StockType values sent with the request.
        items.add(new SingleSelector.Item(0, "树形结构"));
        items.add(new SingleSelector.Item(1, "线性结构"));
        return items;
    }

    /**
     * 构建请求
     */
    private GetStockInfomationIn buildRequest(String ptypeId) {
        // Copies the current field values into a request; ptypeId is the product level to list.
        GetStockInfomationIn param = new GetStockInfomationIn();
        param.PTypeID = ptypeId;
        param.KTypeID = kTypeId;
        param.SortType = sortType;
        param.StockType = stockType;
        param.FilterPTypeID = filterPTypeId;
        param.FilterType = filterType;
        param.DisplayStop = displayStop;
        param.Page = page;
        // Blank search text leaves FilterNameOrCode unset instead of sending it.
        if (!StringUtils2.isBlank(keyword)) {
            param.FilterNameOrCode = keyword;
        }
        return param;
    }

    private void bindViews(View view) {
        qtyText = view.findViewById(R.id.qty_text);
        qtyLabel = view.findViewById(R.id.qty_label);
        amountText = view.findViewById(R.id.amount_text);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        topBar = view.findViewById(R.id.rl_top);
        titleView = view.findViewById(R.id.tv_title);
        kindText = view.findViewById(R.id.kind_text);
        settingLayout = view.findViewById(R.id.ll_field_setting);
        backButton = view.findViewById(R.id.backButton);
        stockInfoLayout = view.findViewById(R.id.stockInfoLayout);
        backLayout = view.findViewById(R.id.ll_back);
        sortButton = view.findViewById(R.id.sortButton);
        structureButton = view.findViewById(R.id.structureButton);
        filterButton = view.findViewById(R.id.filterButton);
        sortText = view.findViewById(R.id.sortText);
        structureText = view.findViewById(R.id.structureText);
        filterView = view.findViewById(R.id.filterView);
        scanButton = view.findViewById(R.id.scanButton);
        searchEdit = view.findViewById(R.id.searchEdit);
        filterView.setBlue(false);
    }

    /**
     * 创建实例
     */
    public static HHCommodityLibFragment newInstance2(int type, boolean showBack, Bundle args) {
        HHCommodityLibFragment fragment = new HHCommodityLibFragment();
        Bundle bundle = new Bundle();
        // args is copied first, so Type and the show-back flag overwrite any same keys in it.
        bundle.putAll(args);
        bundle.putInt("Type", type);
        bundle.putBoolean(SHOW_BACK_ARG, showBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void startScanActivity() {
        Intent intent = new Intent(getActivity(), ScanningActivity.class);
        // The scanner's result comes back as request 1002, with the code in BarCode.
        intent.putExtra("IsScan", true);
        startActivityForResult(intent, 1002);
    }


    /**
     * 返回事件
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 扫码事件
     */
    private void onScanClick(View view) {
        checkCameraPermission();
    }

    @Override
    public void showProgress() {
        // Runs only the refresh animation, without firing onRefresh.
        refreshLayout.autoRefreshAnimationOnly();
    }

    @Override
    public void hideProgress() {
        // Both indicators are ended because the same presenter call serves refresh and load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void scanResult(String result) {
        // The scanned text goes into the search box, whose text watcher starts the search.
        searchEdit.setText(result);
    }

    @Override
    public void showStockInfo(GetStockInfomationRv data) {
        // The amount is shown only when CostingAuth is 1, with the decimal count stored under
        // DitTotal; otherwise it is masked.
        if (data.CostingAuth == 1) {
            amountText.setText(String.format("￥%s", NumberFormatUtils.formatScale(data.Totoal,  MmkvUtils.getInt("DitTotal"))));
        } else {
            amountText.setText("***");
        }

        // Quantity is shown with four decimals.
        qtyText.setText(NumberFormatUtils.formatScale(data.Qty, 4));
        kindText.setText(String.valueOf(data.Kind));
        refreshLayout.setEnableLoadMore(data.HasNext);
        // Page 0 replaces rows and scrolls to the top; later pages append.
        if (page == 0) {
            adapter.refresh(data.ListData);
            recyclerView.smoothScrollToPosition(0);
        } else {
            adapter.addStocks(data.ListData);
        }
    }

}
