/*
 * Builds a handheld stock transfer order between a sending and a receiving warehouse, where each
 * line's price can be changed. Warehouses come from a draft passed in the arguments or from the
 * "hhDefaultSetting" cache, and products come from the picker, the scanner, the detail editor or
 * sticky EventBus lists. Those lists are only applied once GoodStockPresenter delivers the order
 * settings to showOrderSetting. Each added product triggers stock requests whose replies, in
 * showGoodStocks or showStockError, update quantities and prices and feed the shared BatchLoader.
 * The price popup and refreshTotals change line prices and the footer totals, and validateOrder
 * must pass before submitOrder posts the products sticky to the confirm page.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.HHScanningActivity;
import com.ixlevel.checkin.adapter.handheld.HHChangePriceTransAdapter;
import com.ixlevel.checkin.adapter.handheld.HistoryPriceAdapter;
import com.ixlevel.checkin.adapter.handheld.ProductPriceAdapter;
import com.ixlevel.checkin.callback2.GoodStockView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.entity.HH_PriceType;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeKPrice;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.ProductAgainDetail;
import com.ixlevel.checkin.entity.hh.CarSaleDBPTypeEntity;
import com.ixlevel.checkin.entity.hh.CarSalePTypeUnit;
import com.ixlevel.checkin.entity.hh.HHPrice;
import com.ixlevel.checkin.entity.hh.HistoryPrice;
import com.ixlevel.checkin.entity.hh.SNData;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.document.HHDeliveryDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHSalesOrderDetailFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.presenter.handheld.GoodStockPresenter;
import com.ixlevel.checkin.utils.BatchLoader;
import com.ixlevel.checkin.utils.CacheUtils2;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ui.PTypeCalcKt;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;
import com.ixlevel.checkin.vo.in.GetHistoryPriceListIn;
import com.ixlevel.checkin.vo.in.GetHistoryPriceListRv;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 【手持】变价调拨单
 */
@SuppressLint("NonConstantResourceId")
public class HHChangePriceTransFragment extends HHCreateOrderBaseFragment implements View.OnClickListener, GoodStockView, HHCreateOrderBaseFragment.OrderDataProvider {
    private RecyclerView recyclerView;     //产品集合
    private TextViewAndEditText outWarehouseField;
    private TextViewAndEditText inWarehouseField;
    private LinearLayout scanLayout, addProductLayout;
    private RelativeLayout footerLayout, emptyLayout, rootLayout;
    private TextView priceTypeTab, historyPriceTab, discountPriceTab;   //弹窗Tab
    private TextView backButton, titleText, amountLabel;
    private TextView productCountText, totalQtyText, totalAmountText;
    private SuperTextView submitButton;
    private ListView priceListView;
    private RxPermissions permissionRequester;
    /**
     * Shared loading dialog: setLoadEnabled, prepareProducts and loadHistoryPrices show it, and
     * showStockFailDialog and the history request's onFinish dismiss it.
     */
    private LoadingDialog loadingDialog3;
    /**
     * Stock for the picker, scanner, serial-number page and detail page is read from this
     * warehouse, and showGoodStocks compares each stock reply's KTypeID against it to decide which
     * quantity to update.
     */
    private String outWarehouseId;    // 出(发)仓库ID
    private String outWarehouseName;    //出(发)仓库名称
    private String inWarehouseId;    //进(收)仓库ID
    private String inWarehouseName;    //进(收)仓库名称
    /**
     * Fixed for the life of the fragment and sent with every stock, history-price, picker and
     * scanner request, so the other pages can tell which order type they serve.
     */
    private int vchType = VChType2.BJDB.id;     //单据类型
    private HHChangePriceTransAdapter productAdapter;     //产品集合适配器
    /**
     * Null until showOrderSetting runs; openProductSelect, openScanner, the price panels and
     * validateOrder all dereference it, so they depend on the settings request having succeeded
     * first.
     */
    private GetOrderSettingRv orderSetting; //获取单据设置的返回实体类
    private PopupWindow priceSelectPopup;    //价格选择弹窗对象
    private GoodStockPresenter presenter;     //商品库存请求类对象
    /**
     * These final fields read MMKV once, when the fragment is constructed; refreshTotals reads
     * "DitTotal" again each time instead of using totalDigits.
     */
    private final int totalDigits = MmkvUtils.getInt("DitTotal");     //总计（金额的小数位）
    private final int priceDigits = MmkvUtils.getInt("DitPrice");   //单价（金额的小数位）
    private final int discountDigits = MmkvUtils.getInt("DitDiscount");     // 折扣价（金额的小数位）
    private final int qtyDigits = MmkvUtils.getInt("DitQty");   //数量的小数位
    private FilterDialog defaultSetting;   //本地缓存信息
    private GetSalesOrderDraftAgainRv draftOrder;   //再次下单时的传值
    private int orderType;  //再次下单和修改单据时的类型0-新建；1-再次下单；2-修改单据
    private int showAmount;   //是否显示价格 1有权限，0无权限
    private int deliverCode;    //单据的deliverCode，为0时提交页带上原单据
    /**
     * Filled by receiveMessage from sticky events and read only in showOrderSetting, and only when
     * draftOrder is not null.
     */
    public ArrayList<ProductAgainDetail> againDetails; //再次下单的商品
    public ArrayList<PType> deliveryPTypes;//发货
    public ArrayList<CarSaleDBPTypeEntity> carSaleEntities;//车销
    private int vchCode;    //单据的VchCode
    private String orderNumber;//单据的单号
    // 加载库存失败的商品列表
    private BatchLoader<PType> stockLoader = new BatchLoader<>();

    /**
     * Returns an empty string, which onHistoryTabClick passes as the BTypeID of the history price
     * request.
     */
    @Override
    public String getBTypeId() {
        return "";
    }

    @Override
    public int getVChType() {
        return this.vchType;
    }

    /**
     * Reports the sending warehouse as the main KType to the base class, and getInKTypeId reports
     * the receiving one.
     */
    @Override
    public String getKTypeId() {
        return outWarehouseId;
    }

    @Override
    public String getInKTypeId() {
        return inWarehouseId;
    }

    @Override
    public GetOrderSettingRv getOrderSettingRv() {
        return orderSetting;
    }

    /**
     * Lets the base class show or hide the same loadingDialog3 used elsewhere, so any path here
     * may dismiss a dialog the base class showed.
     */
    @Override
    public void setLoadEnabled(boolean isEnable) {
        if (isEnable) {
            loadingDialog3.show();
        } else {
            loadingDialog3.dismiss();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hand_held_change_price_trans, container, false);
    }

    /**
     * Views must be bound before initData, which writes to the warehouse fields and title, and
     * initData must create productAdapter before initEvent attaches listeners to it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoadingDialog(view);
        initData();      //初始化数据
        initEvent();
    }

    /**
     * 初始化控件
     */
    private void initLoadingDialog(View view) {
        // Registers this fragment as the base class's OrderDataProvider before anything else, so
        // the getters above answer the base class's queries.
        setOrderDataProvider(this);
        //初始化产品集合对象
        recyclerView = view.findViewById(R.id.product_list);
        // The divider drawable replaces the default vertical divider between product rows.
        Drawable myDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.space_bg);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(myDrawable);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //主界面
        outWarehouseField = view.findViewById(R.id.hh_tv_out_warehouse);
        inWarehouseField = view.findViewById(R.id.hh_tv_in_warehouse);
        footerLayout = view.findViewById(R.id.footer);
        submitButton = view.findViewById(R.id.submit);
        scanLayout = view.findViewById(R.id.scan_layout);
        addProductLayout = view.findViewById(R.id.add_product_layout);
        emptyLayout = view.findViewById(R.id.container);
        rootLayout = view.findViewById(R.id.root);
        backButton = view.findViewById(R.id.btn_back);
        titleText = view.findViewById(R.id.tv_title);
        productCountText = view.findViewById(R.id.prodcutCount);
        totalQtyText = view.findViewById(R.id.totalQty);
        totalAmountText = view.findViewById(R.id.totalAmount);
        amountLabel = view.findViewById(R.id.amount_label);
        // RxPermissions is bound to the host activity; checkCameraAndScan uses it for the camera
        // permission only.
        permissionRequester = new RxPermissions(getActivity());    //权限申请
        loadingDialog3 = new LoadingDialog(getActivity());
        loadingDialog3.setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //接收传值对象并赋值
        orderType = getArguments().getInt("Type");
        // A null draft means a new order from cached defaults, and a non-null one fills
        // warehouses, number and codes from an existing document for order types 1 and 2.
        draftOrder = (GetSalesOrderDraftAgainRv) getArguments().getSerializable("SaleOrderDetialRv");
        defaultSetting = new FilterDialog(getActivity(), "hhDefaultSetting");
        if (draftOrder == null) {
            // Cached default warehouses are only stored here, not shown; showOrderSetting later
            // either writes them to the fields or clears them for car-sale new orders.
            inWarehouseName = defaultSetting.getObject("InWarehouseName", String.class);
            inWarehouseId = defaultSetting.getObject("InWarehouseID", String.class);
            outWarehouseName = defaultSetting.getObject("OutWarehouseName", String.class);
            outWarehouseId = defaultSetting.getObject("OutWarehouseID", String.class);
        } else {
            // In the draft, KTypeID is used as the receiving warehouse and KTypeID2 with K2Name as
            // the sending warehouse.
            inWarehouseId = draftOrder.KTypeID;
            inWarehouseName = draftOrder.KTypeName;
            inWarehouseField.setText(inWarehouseName);
            outWarehouseId = draftOrder.KTypeID2;
            outWarehouseName = draftOrder.K2Name;
            outWarehouseField.setText(outWarehouseName);
            orderNumber = draftOrder.OrderNumber;
            vchCode = draftOrder.VchCode;
            deliverCode = draftOrder.deliverCode;
            // Shows the shared loading dialog while a draft is being loaded; the title depends on
            // orderType, 2 for edit and 1 for order again, and only order again logs a page entry.
            setLoadEnabled(true);
            if (orderType == 2) {
                titleText.setText("修改" + VChType2.getTypeNameById(vchType));
            } else if (orderType == 1) {
                titleText.setText("再次下单");

                LogUploadManager.getInstance().enterPage(VChType2.getTypeNameById(vchType));
            }
            rootLayout.setVisibility(View.VISIBLE);
        }
        //初始化产品集合适配器对象
        productAdapter = new HHChangePriceTransAdapter(getContext());
        recyclerView.setAdapter(productAdapter);
        //加载商品的数据访问对象并赋值
        presenter = new GoodStockPresenter(this);
        // The presenter is created after the adapter because showOrderSetting, the reply to
        // loadOrderSetting, writes into productAdapter.
        presenter.vchType = vchType;
        // Asynchronous; until its reply arrives orderSetting stays null and no draft products are
        // added.
        presenter.loadOrderSetting();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        backButton.setOnClickListener(this);
        inWarehouseField.setOnClickListener(this);
        outWarehouseField.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        addProductLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Quantity edits inside a row refresh only the footer, while the other row actions go
        // through handleProductOperation.
        productAdapter.setItemChangeListener(this::onProductChanged);
        productAdapter.setOperationListener(this::handleProductOperation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled page with no result intent leaves the order unchanged for every request
        // code.
        if (data == null)
            return;
        ArrayList<PType> products;
        switch (requestCode) {
            // Request codes 1000 and 1001 come from openStockSelect, 1002 from openProductSelect,
            // 1003 from openScanner, 1004 from the detail page and 1005 from the serial-number
            // page.
            case 1000:     //发货仓库
                String outStockId = data.getStringExtra("KTypeID");
                String outStockName = data.getStringExtra("KTypeName");
                if (!StringUtils2.isBlank(outStockId)) {
                    outWarehouseId = outStockId;
                    outWarehouseName = outStockName;
                    outWarehouseField.setText(outStockName);
                    // A blank ID keeps the old warehouse, otherwise every listed product
                    // re-requests its stock for the new warehouse; since loadStock calls equals on
                    // it, the ID passed must not be null.
                    loadStock(null, outWarehouseId, outWarehouseName);
                }
                break;
            case 1001:     //收货仓库
                String inStockId = data.getStringExtra("KTypeID");
                String inStockName = data.getStringExtra("KTypeName");
                if (!StringUtils2.isBlank(inStockId)) {
                    inWarehouseId = inStockId;
                    inWarehouseName = inStockName;
                    inWarehouseField.setText(inStockName);
                    loadStock(null, inWarehouseId, inWarehouseName);
                }
                break;
            case 1002:    //选择商品(选择后)
            case 1003:    //扫码添加商品
                // Picker and scanner hand the selected products through CacheUtils2 under a key,
                // not through the intent, so a null data intent already stopped this branch before
                // the cache is read.
                products = (ArrayList<PType>) CacheUtils2.take("KEY_SELECT_P_TYPE");
                emptyLayout.setVisibility(View.GONE);
                // prepareProducts picks units and starts the stock batch before the products are
                // appended, so the stock replies find them already in the list.
                this.addProducts(this.prepareProducts(products));
                this.refreshTotals();
                break;
            case 1004:      //修改产品详情
                // The detail page returns the whole edited list, which replaces the adapter's
                // contents, so deletions made there also show here.
                products = (ArrayList<PType>) CacheUtils2.take("KEY_DETAIL_P_TYPE");
                productAdapter.refresh(products);
                this.refreshTotals();
                if (!ListUtils.isEmpty(products)) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1005:     //商品增加序列号
                // Pos defaults to 0 when missing, which would update the first row.
                ArrayList<SNData> snDatas = (ArrayList<SNData>) data.getSerializableExtra("SerialNum");
                int Pos = data.getIntExtra("Pos", 0);
                PType p = productAdapter.getProduct(Pos);
                p.SNDataList = snDatas;
                // An empty returned serial list keeps the current quantity; otherwise quantity
                // becomes the serial count, for example three serials gives selectCount 3.
                if (!ListUtils.isEmpty(snDatas)) {
                    p.selectCount = p.SNDataList.size();
                }
                productAdapter.notifyItemChanged(Pos);
                break;
        }
    }

    @Override
    public void onClick(@NotNull View v) {
        // The scan and add-product buttons require both warehouses first, since stock requests and
        // validateOrder read both IDs.
        switch (v.getId()) {
            case R.id.btn_back:     //返回
                onBackPressed();
                break;
            case R.id.submit:       //提交
                submitOrder();
                break;
            case R.id.hh_tv_out_warehouse:  //发货仓库
                openStockSelect(1000, 0);
                break;
            case R.id.hh_tv_in_warehouse:   //收货仓库
                openStockSelect(1001, 1);
                break;
            case R.id.scan_layout:   //打开扫码界面
                if (checkOrderParams())
                    checkCameraAndScan();
                break;
            case R.id.add_product_layout:   //手动添加商品页面
                if (checkOrderParams())
                    openProductSelect();
                break;
        }
    }


    /**
     * 检查相机权限后打开扫码界面
     */
    private void checkCameraAndScan() {
        // When the permission is already granted the scanner opens at once; otherwise the user's
        // answer decides between opening it and a toast.
        if (permissionRequester.isGranted(Manifest.permission.CAMERA)) {
            openScanner();
        } else {
            permissionRequester.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    if (aBoolean) {
                        openScanner();
                    } else {
                        ToastUtils2.showShortToast("请打开相机权限");
                    }
                }
            });
        }
    }

    /**
     * 打开仓库选择界面
     */
    private void openStockSelect(int requestCode, int isAuth) {
        // The selected warehouse comes back in onActivityResult under the same requestCode;
        // onClick passes isAuth 0 for the sending and 1 for the receiving warehouse.
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        intent.putExtra("notChoiceParent", true);    //不允许选择父级
        intent.putExtra("IsStop", 1);    //不显示停用仓库
        intent.putExtra("IsAuth", isAuth);  //是否显示没权限的仓
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开商品选择界面
     */
    private void openProductSelect() {
        Bundle bundle = new Bundle();
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", outWarehouseId);
        // Gift items are hidden in the picker unless the settings grant FreebieAuth, which the
        // scanner below gets as IS_SHOW_GIFT true only when FreebieAuth is 1.
        if (orderSetting.FreebieAuth == 0) {
            bundle.putBoolean("HIDE_GIFT", true);   //送赠列表不显示
        } else {
            bundle.putBoolean("HIDE_GIFT", false);
        }
        startFragmentForResult(bundle, HHPTypeSelectFragment.class, 1002);
    }

    /**
     * 打开扫码界面
     */
    private void openScanner() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HHScanningActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", outWarehouseId);
        bundle.putBoolean("IS_SHOW_GIFT", orderSetting.FreebieAuth == 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1003);
    }

    /**
     * 加载商品库存信息
     */
    private void loadStock(PType p, String selectStockID, String selectStock) {
        // With a null product every listed row re-requests stock for the given warehouse and
        // records it as its selectStock; with a product only that row is requested and marked
        // isGettingQTY.
        if (p == null) {
            List<PType> products = productAdapter.getProducts();
            if (!ListUtils.isEmpty(products)) {
                for (PType pType : products) {
                    GetGoodStocksIn in = new GetGoodStocksIn();
                    List<String> list = new ArrayList<String>();
                    pType.selectStock = selectStock;
                    pType.selectStockID = selectStockID;
                    // The quantity for the warehouse being queried is zeroed until the reply
                    // arrives; receiving-warehouse requests also set NeedJobNum to 1, and when
                    // both IDs are equal only the receiving branch runs.
                    if (selectStockID.equals(inWarehouseId)) {
                        pType.inStockQty = 0;
                        in.NeedJobNum = 1;
                    } else if (selectStockID.equals(outWarehouseId)) {
                        pType.outStockQty = 0;
                    }
                    list.add(pType.PTypeID);
                    in.PTypeIDs = list;
                    in.KTypeID = selectStockID;
                    in.VchType = vchType;
                    in.UnitID = pType.selectUnitID;
                    in.GoodsOrderID = pType.GoodsOrderID;
                    in.pType = pType;
                    // Each product gets its own request with a single-item PTypeIDs list, so
                    // replies arrive one per product and in.pType tells showGoodStocks which row
                    // to update.
                    presenter.loadGoodStocks(in);
                }
            }
        } else {
            // Unlike the bulk branch, this branch leaves selectStock and selectStockID unchanged,
            // so showDiscountPricePanel keeps matching the warehouse last set by a warehouse
            // change.
            p.isGettingQTY = true;
            GetGoodStocksIn in = new GetGoodStocksIn();
            List<String> list = new ArrayList<>();
            list.add(p.PTypeID);
            in.PTypeIDs = list;
            in.KTypeID = selectStockID;
            if (selectStockID.equals(inWarehouseId)) {
                p.inStockQty = 0;
                in.NeedJobNum = 1;
            } else if (selectStockID.equals(outWarehouseId)) {
                p.outStockQty = 0;
            }
            in.VchType = vchType;
            in.UnitID = p.selectUnitID;
            in.GoodsOrderID = p.GoodsOrderID;
            in.pType = p;
            presenter.loadGoodStocks(in);
        }
        // Redraws the rows so the zeroed quantities and loading flags show before any reply
        // arrives; products passed in from the convert methods are not yet in the adapter at this
        // point.
        productAdapter.refreshList();
    }

    /**
     * 商品列表变化
     */
    private void onProductChanged(int position) {
        // The position is not used; any change recomputes totals over the whole list.
        this.refreshTotals();
    }

    /**
     * 处理产品相关逻辑
     */
    private void handleProductOperation(HHChangePriceTransAdapter.OPERATION_TYPE type, Bundle bundle) {
        // Every operation reads the row position from the bundle under "product_position", and the
        // UNIT case also reads "unit_position".
        int position = bundle.getInt("product_position");     //获得点击的item的下标
        PType item = productAdapter.getProduct(position);
        switch (type) {
            case CONTENT:    //点击item(修改产品详情)
                // The detail page gets the full list as a sticky event keyed by its class name
                // plus the tapped position, and returns the edited list under request 1004.
                ArrayList<PType> products = productAdapter.getProducts();
                //将商品列表发送给详情页
                EventBus.getDefault().postSticky(new EventData<>(HHPTypeSelectDetailParentFragment.class.getName(), products));
                //跳转到商品详情页
                Bundle bundle1 = new Bundle();
                bundle1.putInt("position", position);
                bundle1.putSerializable("GetOrderSettingRv", orderSetting);
                bundle1.putInt("VChType", vchType);
                bundle1.putString("KTypeID", outWarehouseId);
                bundle1.putBoolean("isGiftAuth", orderSetting.FreebieAuth == 1);
                startFragmentForResult(bundle1, HHPTypeSelectDetailParentFragment.class, 1004);
                break;
            case MINUS:     //减少数量
                // Counting is done by the adapter; the footer is recomputed right after so totals
                // follow the new quantity.
                productAdapter.decreaseCount(position);
                this.refreshTotals();
                break;
            case ADD:    //增加数量
                productAdapter.increaseCount(position);
                this.refreshTotals();
                break;
            case UNIT:    //商品选择多单位
                // With exactly one unit a toast says there is nothing to choose, and with an empty
                // or null list nothing happens.
                if (!ListUtils.isEmpty(item.PTypeUnitList)) {
                    if (item.PTypeUnitList.size() > 1) {
                        int unitPosition = bundle.getInt("unit_position");
                        PTypeUnit unit = item.PTypeUnitList.get(unitPosition);
                        item.selectUnit = unit.Unit1;
                        item.selectUnitID = unit.OrdID;
                        item.BarCode = unit.BarCode;
                        item.selectURate = unit.URate;
                        // Switching unit clears the line price, since the old price belonged to
                        // the previous unit; the user must then choose a price again.
                        item.selectPrice = 0.0;
                        productAdapter.refreshList();
                    } else {
                        ToastUtils2.showShortToast("没有单位可选");
                    }
                }
                break;
            case SERIAL_NUM:    //点击序列号
                // Only serial-managed products, SNManCode 1, open the serial page, which gets the
                // current serials and quantity and answers under request 1005.
                if (item.SNManCode == 1) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("Pos", position);
                    bundle2.putString("PTypeID", item.PTypeID);
                    bundle2.putString("PTypeName", item.PFullName);
                    bundle2.putSerializable("SerialNum", item.SNDataList);
                    bundle2.putString("KTypeName", outWarehouseName);   //发货仓库
                    bundle2.putString("KTypeID", outWarehouseId);
                    bundle2.putInt("VchType", vchType);
                    bundle2.putDouble("QTY", item.selectCount);
                    bundle2.putString("GoodsBatchID", item.GoodsBatchID);
                    bundle2.putInt("GoodsOrderID", item.GoodsOrderID);
                    startFragmentForResult(bundle2, HHSerialNumberCreateFragment.class, 1005);
                }
                break;
            case SELECT_PRICE:    //选择价格
                showPricePopup(item);
                break;
            case DELETE:
                // When the last row is removed the empty-state layout comes back, and
                // refreshTotals then disables the submit button.
                productAdapter.removeProduct(position);
                if (productAdapter.getItemCount() == 0) {
                    this.emptyLayout.setVisibility(View.VISIBLE);
                }
                this.refreshTotals();
                break;
            default:
                break;
        }
    }

    /**
     * 显示选择价格的弹出框
     */
    private void showPricePopup(PType p) {
        // Products with PStatus 1 cannot have their price changed; showGoodStocks names those
        // lines as gifts.
        if (p.PStatus == 1) {
            return;
        }
        View priceGroup = LayoutInflater.from(getActivity()).inflate(R.layout.hh_price_type_popup_window, null);
        priceListView = (ListView) priceGroup.findViewById(R.id.lv_priceList);   //弹窗中的价格列表
        View modalView = priceGroup.findViewById(R.id.modal_view);    //半透明的背景
        //关闭价格弹出框
        modalView.setOnClickListener((v) -> this.dismissPricePopup(v));
        // The popup fills the parent and is focusable, and taps on the translucent modal view
        // close it.
        priceSelectPopup = new PopupWindow(priceGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);   //宽高为-1，填充整个父视图
        priceSelectPopup.setOutsideTouchable(true);
        priceSelectPopup.setTouchable(true);
        priceSelectPopup.setFocusable(true);
        priceSelectPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);    //软键盘弹出时平移窗口
        priceTypeTab = priceGroup.findViewById(R.id.price_tab);
        historyPriceTab = priceGroup.findViewById(R.id.history_price_tab);
        discountPriceTab = priceGroup.findViewById(R.id.discount_price_tab);
        // The view in historyPriceTab opens the per-warehouse price list through
        // onDiscountTabClick, and the view in discountPriceTab loads history prices through
        // onHistoryTabClick.
        priceTypeTab.setOnClickListener((v) -> this.onPriceTypeTabClick(p, v));
        historyPriceTab.setOnClickListener((v) -> this.onDiscountTabClick(p, v));
        discountPriceTab.setOnClickListener((v) -> this.onHistoryTabClick(p, v));
        resetTabStyles(priceTypeTab, historyPriceTab, discountPriceTab);
        // Each opening starts on the price-type tab with the selected text color and background;
        // resetTabStyles runs first so the other two tabs look unselected.
        priceTypeTab.setTextColor(-11892756);
        priceTypeTab.setBackgroundResource(R.drawable.price_tab_bg_selected);
        showPriceTypePanel(p);
        // Shown against rootLayout with the panel already filled, so the first list appears
        // without a tab tap.
        priceSelectPopup.showAtLocation(rootLayout, 0, 0, 17);
    }

    /**
     * 关闭价格弹出框
     */
    private void dismissPricePopup(View v) {
        priceSelectPopup.dismiss();
    }

    /**
     * 点击价格类型Tab
     */
    private void onPriceTypeTabClick(PType p, View v) {
        // Each tab handler resets all three tabs, marks its own as selected and refills the single
        // shared priceListView.
        resetTabStyles(priceTypeTab, historyPriceTab, discountPriceTab);
        priceTypeTab.setTextColor(-11892756);
        priceTypeTab.setBackgroundResource(R.drawable.price_tab_bg_selected);
        showPriceTypePanel(p);
    }

    /**
     * 点击折扣价Tab
     */
    private void onDiscountTabClick(PType p, View v) {
        // Here the middle tab uses a plain background color rather than a drawable, matching how
        // resetTabStyles styles it.
        resetTabStyles(priceTypeTab, historyPriceTab, discountPriceTab);
        historyPriceTab.setTextColor(-11892756);
        historyPriceTab.setBackgroundColor(-1);
        showDiscountPricePanel(p);
    }

    /**
     * 重置Tab(历史价格、折扣价、调价)的样式
     */
    private void resetTabStyles(TextView tab1, TextView tab2, TextView tab3) {
        // The left and right tabs use drawables while the middle tab gets a flat color, in both
        // the unselected and selected states.
        tab1.setTextColor(-13421773);
        tab2.setTextColor(-13421773);
        tab3.setTextColor(-13421773);
        tab1.setBackgroundResource(R.drawable.price_tab_bg_right);
        tab2.setBackgroundColor(-657931);
        tab3.setBackgroundResource(R.drawable.price_tab_bg_left);
    }

    /**
     * 填充价格类型列表
     */
    private void showPriceTypePanel(PType p) {
        // One row per price type from the settings; the price is taken from the product's price
        // list where both the type ID and the selected unit ID match, and with several matches the
        // last one wins.
        List<HHPrice> data = new ArrayList<>();
        if (!ListUtils.isEmpty(orderSetting.PriceTypeList)) {
            for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                HHPrice price = new HHPrice();
                price.name = priceType.PrDisName;
                price.PrTypeID = priceType.PrTypeID;
                if (!ListUtils.isEmpty(p.PTypePriceList)) {
                    for (PTypePrice ptPrice : p.PTypePriceList) {
                        if (ptPrice.PrTypeID.equals(priceType.PrTypeID)) {
                            // Matching on selectUnitID means a unit change in the UNIT operation
                            // shows the prices of the new unit, and types with no match keep
                            // HHPrice's default price.
                            if (ptPrice.UnitID == p.selectUnitID) {
                                price.price = ptPrice.Price;
                            }
                        }
                    }
                }
                // A row is pre-checked only when the line's current price came from this panel,
                // selectPriceType 2, with the same type ID.
                if (p.selectPriceType == 2) {
                    if (priceType.PrTypeID.equals(p.selectPriceID)) {
                        price.isChecked = true;
                    }
                }
                data.add(price);
            }
        }

        // PriceCheckAuth is passed to the adapter; showOrderSetting always forces it to 1.
        ProductPriceAdapter priceAdapter = new ProductPriceAdapter(data, orderSetting.PriceCheckAuth);
        priceListView.setAdapter(priceAdapter);
        priceListView.setOnItemClickListener((parent, view, position, id) -> this.onPriceOptionSelected(priceAdapter, p, parent, view, position, id));
    }

    /**
     * 选择价格类型
     */
    private void onPriceOptionSelected(ProductPriceAdapter priceAdapter, PType p, AdapterView parent, View view, int position, long id) {
        // Records the chosen type ID, price and name and marks the source as 2;
        // PTypeCalcKt.setPrice gets the quantity and price digit counts with the new price.
        HHPrice price = (HHPrice) priceAdapter.getItem(position);
        p.selectPriceID = price.PrTypeID;
        PTypeCalcKt.setPrice(p, price.price, qtyDigits, priceDigits);
        p.selectPriceName = price.name;
        p.selectPriceType = 2;
        // PStatus is set to 0 here, so after any manual price the line no longer counts as a gift
        // for showPricePopup or showGoodStocks.
        p.PStatus = 0;
        priceSelectPopup.dismiss();
        this.refreshTotals();
        this.productAdapter.refreshList();
    }

    /**
     * 填充当前仓库的价格列表
     */
    private void showDiscountPricePanel(PType p) {
        // Same layout as the price-type panel, but prices come from PTypeKPriceList and must also
        // match the product's selectStockID, so each warehouse has its own price.
        List<HHPrice> data = new ArrayList<>();
        if (!ListUtils.isEmpty(orderSetting.PriceTypeList)) {
            for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                HHPrice price = new HHPrice();
                price.name = priceType.PrDisName;
                price.PrTypeID = priceType.PrTypeID;
                if (!ListUtils.isEmpty(p.PTypeKPriceList)) {
                    for (PTypeKPrice ptPrice : p.PTypeKPriceList) {
                        if (ptPrice.PrTypeID.equals(priceType.PrTypeID)) {
                            if (ptPrice.UnitID == p.selectUnitID) {
                                // If selectStockID was never set by a warehouse change, equals
                                // compares against null and no warehouse price is filled.
                                if (ptPrice.KTypeID.equals(p.selectStockID)) {
                                    price.price = ptPrice.Price;
                                }
                            }
                        }
                    }
                }
                if (p.selectPriceType == 3) {
                    if (priceType.PrTypeID.equals(p.selectPriceID)) {
                        price.isChecked = true;
                    }
                }
                data.add(price);
            }
        }
        ProductPriceAdapter priceAdapter = new ProductPriceAdapter(data, orderSetting.PriceCheckAuth);
        priceListView.setAdapter(priceAdapter);
        priceListView.setOnItemClickListener((parent, view, position, id) -> this.onDiscountPriceSelected(priceAdapter, p, parent, view, position, id));
    }

    /**
     * 选择折扣价
     */
    private void onDiscountPriceSelected(ProductPriceAdapter priceAdapter, PType p, AdapterView parent, View view, int position, long id) {
        HHPrice price = (HHPrice) priceAdapter.getItem(position);
        p.selectPriceID = price.PrTypeID;
        PTypeCalcKt.setPrice(p, price.price, qtyDigits, priceDigits);
        p.selectPriceName = price.name;
        // Source 3 marks a per-warehouse price, so the next opening of this panel pre-checks the
        // same type.
        p.selectPriceType = 3;
        p.PStatus = 0;
        priceSelectPopup.dismiss();
        this.refreshTotals();
        this.productAdapter.refreshList();
    }

    /**
     * 点击历史价格
     */
    private void onHistoryTabClick(PType p, View v) {
        // Tab styling changes first and the list is refilled only after the network reply, so the
        // previous panel's rows stay visible meanwhile.
        resetTabStyles(priceTypeTab, historyPriceTab, discountPriceTab);
        discountPriceTab.setTextColor(-11892756);
        discountPriceTab.setBackgroundResource(R.drawable.price_tab_bg_left_selected);
        loadHistoryPrices(getBTypeId(), getVChType(), p);
    }

    /**
     * Sends the business type, order type and product ID to FmcgService's GetHistoryPriceList; the
     * dialog is shown before the call and dismissed in onFinish.
     */
    public void loadHistoryPrices(String btypeId, int vchType, PType p) {
        loadingDialog3.show();
        GetHistoryPriceListIn in = new GetHistoryPriceListIn();
        in.BTypeID = btypeId;
        in.VchType = vchType;
        in.PTypeID = p.PTypeID;
        Type typeT = new TypeToken<GetHistoryPriceListRv>() {
        }.getType();
        // The TypeToken gives the callback the generic response type so the reply can be parsed
        // into GetHistoryPriceListRv.
        ApiClient.getInstance().postToService("GetHistoryPriceList", "FmcgService", in, new BaseResultCallback<GetHistoryPriceListRv>(typeT) {
            @Override
            public void onFailulreResult(GetHistoryPriceListRv ret) {
                super.onFailulreResult(ret);
            }

            @Override
            public void onSuccess(GetHistoryPriceListRv ret) {
                // The reply is cached on the product before the panel is filled; a failed call
                // leaves the list and the previous panel unchanged.
                p.HistoryPriceList = ret.HistoryPriceList;
                showHistoryPricePanel(p);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog3.dismiss();
            }
        });
    }

    /**
     * 填充历史价格到列表
     */
    private void showHistoryPricePanel(PType p) {
        // Only history entries in the line's selected unit are listed; for example, with
        // selectUnit "box" a "piece" entry is skipped.
        List<HistoryPrice> data = new ArrayList<>();
        if (!ListUtils.isEmpty(p.HistoryPriceList)) {
            for (HistoryPrice price : p.HistoryPriceList) {
                if (price.Unit1.equals(p.selectUnit)) {
                    // Check marks are cleared unless the current price came from history,
                    // selectPriceType 1, so only the last chosen history entry stays checked.
                    if (p.selectPriceType != 1) {
                        price.isChecked = false;
                    }
                    data.add(price);
                }
            }
        }
        HistoryPriceAdapter priceAdapter = new HistoryPriceAdapter(data, orderSetting.PriceCheckAuth);
        priceListView.setAdapter(priceAdapter);
        priceListView.setOnItemClickListener((parent, view, position, id) -> this.onHistoryPriceSelected(priceAdapter, p, parent, view, position, id));
    }

    /**
     * 选择商品的历史价格
     */
    private void onHistoryPriceSelected(HistoryPriceAdapter priceAdapter, PType p, AdapterView parent, View view, int position, long id) {
        // Clears all checks first so only the tapped entry is checked; the flag lives on the
        // cached HistoryPrice objects, so it survives reopening.
        priceAdapter.clearChecked();
        HistoryPrice price = (HistoryPrice) priceAdapter.getItem(position);
        // The line price is the entry's AssDiscountPrice; selectPriceID is left as it was, and the
        // name becomes the fixed recent-price label.
        PTypeCalcKt.setPrice(p, price.AssDiscountPrice, qtyDigits, priceDigits);
        p.selectPriceName = "最近价格";
        p.selectPriceType = 1;
        p.PStatus = 0;
        price.isChecked = true;
        priceSelectPopup.dismiss();
        this.refreshTotals();
        this.productAdapter.refreshList();
    }

    /**
     * 校验后提交单据
     */
    private void submitOrder() {
        // Codes map to toasts; codes 4 and 7 show nothing here because checkOrderParams and the
        // serial check inside validateOrder already showed their own toasts.
        int orderState = validateOrder();
        if (orderState == 1) {
            ToastUtils2.showShortToast("商品数量不能为0");
        } else if (orderState == 2) {
            ToastUtils2.showShortToast("单个商品总价不能大于10亿");
        } else if (orderState == 3) {
            ToastUtils2.showShortToast("发货与收货仓库不能相同");
        } else if (orderState == 4) {
        } else if (orderState == 5) {
            ToastUtils2.showShortToast("当天仓库账面库存不为0；请把此仓库进行清零");
        } else if (orderState == 6) {
            ToastUtils2.showShortToast("请配置单据表头默认收货仓库");
        } else if (orderState == 7) {

        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("VChType", vchType);
            // Only edits, orderType 2, pass the original VchCode so the confirm page can work on
            // that document.
            if (orderType == 2) {
                bundle.putInt("VChCode", vchCode);
            }
            // The product list travels as a sticky event keyed by this class name, while
            // warehouses, settings and codes go in the bundle.
            EventBus.getDefault().postSticky(new EventData<>(HHChangePriceTransFragment.class.getName(), productAdapter.getProducts()));  //将商品列表发送给确认页
            bundle.putString("inStockID", inWarehouseId);
            bundle.putString("outStockID", outWarehouseId);
            bundle.putInt("DeliverCode", deliverCode);
            bundle.putSerializable("OrderSetting", orderSetting);
            // A deliverCode of 0 sends the original draft along; with a null draft, as for new
            // orders, that value is null.
            if (deliverCode == 0) {
                bundle.putSerializable("GetSalesOrderDraftAgainRv", draftOrder);
            }
            // When the confirm page reports success, its result is passed up and the host activity
            // closes.
            this.startFragmentForResult(bundle, HHChangePriceTransSureFragment.class, new BasestFragment.OnResultOKListener() {
                @Override
                public void onResultOK(Intent data) {
                    setResult(data);
                    getActivity().finish();
                }
            });
        }
    }


    /**
     * 订单校验
     */
    private int validateOrder() {
        // Checks run in this order: warehouses chosen, default-warehouse setup, then each product
        // for zero quantity, total limit, receiving stock and serial count, and equal warehouses
        // last, so a product error wins over code 3.
        if (!checkOrderParams()) {
            return 4;
        } else {
            boolean isDefaultWarehouse = false;
            // The default receiving warehouse is read again from the cache, not from
            // inWarehouseId, so a later change in the picker does not alter which warehouse must
            // be empty.
            String inStockId = defaultSetting.getObject("InWarehouseID", String.class);   //默认收货仓库ID
            if (orderSetting.CarSaleGenerateAuth == 1) {
                if (inWarehouseId.equals(inStockId)) {
                    if (orderSetting.TDGoodsIsZeroAuth != 0) {
                        isDefaultWarehouse = true;
                    }
                }
            }
            // With car-sale generation and the zero-stock rule both on, a missing cached default
            // receiving warehouse fails the whole order with code 6 before any product is checked.
            if (orderSetting.CarSaleGenerateAuth == 1) {
                if (orderSetting.TDGoodsIsZeroAuth != 0) {
                    if (StringUtils2.isBlank(inStockId)) {
                        return 6;
                    }
                }
            }
            // With an empty list the loop does nothing and only the equal-warehouse check remains;
            // refreshTotals keeps the submit button disabled in that case.
            int snCount = 0;
            List<PType> products = productAdapter.getProducts();
            for (PType pType : products) {
                double qty = pType.selectCount;
                // A line fails at 1e9 or more, for example price 2,000,000 times quantity 500
                // gives exactly 1,000,000,000 and code 2.
                double total = pType.selectPrice * qty;
                if (qty == 0)
                    return 1;
                if (total >= 1000000000)
                    return 2;
                // When the receiving warehouse is the default one under the zero-stock rule, any
                // line whose receiving stock is not 0 yields code 5.
                if (isDefaultWarehouse) {
                    if (pType.inStockQty != 0) {
                        return 5;
                    }
                }
                snCount = 0;
                if (!(ListUtils.isEmpty(pType.SNDataList))) {
                    snCount = pType.SNDataList.size();
                }
                // Serial-managed lines need one serial per unit, for example quantity 3 with two
                // serials fails with code 7.
                if (pType.SNManCode == 1) {
                    if (pType.selectCount != snCount) {
                        ToastUtils2.showShortToast("\"" + pType.PFullName + "\"数量和序列号数量不等");
                        return 7;
                    }
                }
            }
            // Same IDs on both sides give code 3; otherwise 0 lets submitOrder proceed.
            return inWarehouseId.equals(outWarehouseId) ? 3 : 0;
        }
    }

    /**
     * 检查是否已选择发货和收货仓库
     */
    private boolean checkOrderParams() {
        // The sending warehouse is checked first, so with both missing only its toast shows.
        if (StringUtils2.isBlank(outWarehouseId)) {
            ToastUtils2.showShortToast("请先选择发货仓库");
            return false;
        } else if (StringUtils2.isBlank(inWarehouseId)) {
            ToastUtils2.showShortToast("请先选择收货仓库");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据得到的数据刷新界面
     */
    @Override
    public void showOrderSetting(GetOrderSettingRv setting) {
        // Price permission and price display are both forced on regardless of what the server
        // returned.
        setting.PriceCheckAuth = 1;   //价格权限
        orderSetting = setting;
        //是否显示价格
        showAmount = 1;
        productAdapter.setPriceMode(1);
        // For a new car-sale order the default warehouses from the cache are discarded and must be
        // chosen by hand; in every other case any warehouse with both an ID and a name is written
        // to its field.
        if (orderSetting.CarSaleGenerateAuth == 1 && orderType == 0) {
            inWarehouseId = "";
            outWarehouseId = "";
            inWarehouseName = "";
            outWarehouseName = "";
        } else {
            if (!StringUtils2.isBlank(inWarehouseId) && !StringUtils2.isBlank(inWarehouseName)) {
                inWarehouseField.setText(inWarehouseName);
            }
            if (!StringUtils2.isBlank(outWarehouseId) && !StringUtils2.isBlank(outWarehouseName)) {
                outWarehouseField.setText(outWarehouseName);
            }
        }
        //订单编号
        if (orderType == 2 && !StringUtils2.isBlank(orderNumber)) {
            // Edits keep their original number by copying it into the settings the confirm page
            // receives.
            orderSetting.OrderNumber = orderNumber;
        }
        //获取单据设置之后，填充商品(再次下单或者发货)
        if (null != draftOrder) {
            // Draft products are added only now, after settings arrive; the first non-empty list
            // wins, in the order order-again details, delivery products, car-sale entities.
            emptyLayout.setVisibility(View.GONE);
            //填充商品
            if (!ListUtils.isEmpty(againDetails)) {
                productAdapter.addProducts(convertAgainDetails(againDetails));
            } else if (!ListUtils.isEmpty(deliveryPTypes)) {
                productAdapter.addProducts(convertDeliveryPTypes(deliveryPTypes));
            } else if (!ListUtils.isEmpty(carSaleEntities)) {
                productAdapter.addProducts(convertCarSaleEntities(carSaleEntities));
            }
            this.refreshTotals();   //刷新底部
        }
    }

    /**
     * 扫码得到商品：列表中已有则累加数量（序列号商品追加序列号），否则新增
     */
    @Override
    public void onProductSelected(PType p) {
        // Products match by GoodsFormatUtils.goodsKey; a match increases the existing row, and
        // only an unmatched product is added as a new row.
        String key = GoodsFormatUtils.goodsKey(p);
        List<PType> products = productAdapter.getProducts();
        for (int i = 0; i < products.size(); i++) {
            PType item = products.get(i);
            if (key.equals(GoodsFormatUtils.goodsKey(item))) {
                // A scanned serial item carries one serial in the first slot; if the row lacks it,
                // it is appended and the quantity rises by 1, for example serials A with qty 1
                // plus B gives A, B with qty 2, while scanning A again only shows a toast.
                if (!ListUtils.isEmpty(p.SNDataList)) {
                    if (ListUtils.isEmpty(item.SNDataList)) {
                        item.SNDataList = new ArrayList<>();
                    }
                    String snNo = p.SNDataList.get(0).SNNo;
                    boolean exists = false;
                    for (SNData snData : item.SNDataList) {
                        if (snData.SNNo.equals(snNo)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        item.SNDataList.add(p.SNDataList.get(0));
                        item.selectCount += 1.0;
                    } else {
                        ToastUtils2.showShortToast("序列号已存在");
                    }
                } else {
                    item.selectCount += 1.0;
                }
                productAdapter.refreshList();
                refreshTotals();
                return;
            }
        }
        // A new product goes through the same preparation as picker results, so its unit is set
        // and its stock loaded.
        emptyLayout.setVisibility(View.GONE);
        ArrayList<PType> list = new ArrayList<>(1);
        list.add(p);
        addProducts(prepareProducts(list));
        refreshTotals();
    }

    /**
     * 库存加载成功后更新商品的库存和价格
     */
    @Override
    public void showGoodStocks(BaseObjRV<List<GoodStock>> rv, GetGoodStocksIn param) {
        // The reply carries the requested product in param.pType, so the row is updated directly;
        // the price name is reset to the gift or default label on every reply.
        PType p = param.pType;
        p.isGettingQTY = false;
        if (p.PStatus == 1) {
            p.selectPriceName = "赠品";
        } else {
            p.selectPriceName = "默认价格";
        }
        if (!ListUtils.isEmpty(rv.Obj)) {
            // When the reply lists several entries, the first one matching the product by
            // GoodsFormatUtils.isSameGoods is used, and otherwise the first entry.
            GoodStock stock = rv.Obj.get(0);
            //返回同一种商品多条数据
            for (GoodStock goodStock : rv.Obj) {
                if (GoodsFormatUtils.isSameGoods(p, goodStock)) {
                    stock = goodStock;
                    break;
                }
            }
            // The stock's KTypeID decides which quantity to set; if both warehouses have the same
            // ID, both quantities are set from one reply.
            if (stock.KTypeID.equals(inWarehouseId)) {
                p.inStockQty = stock.Qty;
            }
            if (stock.KTypeID.equals(outWarehouseId)) {
                p.outStockQty = stock.Qty;
                p.GoodPrice = stock.Price;
                // isUpdate keeps a price carried over from order again through its first
                // sending-warehouse reply and is then cleared, while other lines have their price
                // reset to 0.
                if (p.isUpdate) {
                    p.isUpdate = false;
                } else {
                    p.selectPrice = 0;
                }
            }
        } else {
            // An empty reply means no stock: the quantity for the queried warehouse is 0, and for
            // the sending warehouse the stock price is also 0, with the same isUpdate rule.
            if (param.KTypeID.equals(inWarehouseId)) {
                p.inStockQty = 0;
            }
            if (param.KTypeID.equals(outWarehouseId)) {
                p.outStockQty = 0;
                p.GoodPrice = 0;
                if (p.isUpdate) {
                    p.isUpdate = false;
                } else {
                    p.selectPrice = 0;
                }
            }
        }
        productAdapter.refreshList();
        refreshTotals();
        // 更新库存：注意，如果加载库存失败，会走showStockError，不会走这个。
        stockLoader.tick();
    }

    /**
     * 接收商品详情和再次下单的数据，转化为产品集合对象
     */
    private ArrayList<PType> convertAgainDetails(ArrayList<ProductAgainDetail> againDetails) {
        // Each detail becomes a new PType with isUpdate set, so its carried price survives the
        // stock reply; stock for both warehouses is requested while converting.
        ArrayList<PType> products = new ArrayList<>();
        for (ProductAgainDetail detail : againDetails) {     //遍历商品集合
            PType p = new PType();
            p.isUpdate = true;
            p.PTypeID = detail.PTypeID;     //商品ID
            p.PFullName = detail.ProductName;   // 商品名称
            p.Standard = detail.Standard;   // 规格
            p.Type = detail.Type;   // 型号
            p.PUserCode = detail.PUserCode; // 编号
            p.PStatus = detail.PStatus;
            p.JobNumber = detail.BlockNo;   // 商品批号
            p.CostMode = detail.CostMode;   // 计价方式
            p.OutFactoryDate = detail.ProDate;  //出厂日期
            p.GoodsOrder = detail.GoodSno;  //GoodSNO
            p.UsefulEndDate = detail.UsefulEndDate; //有效期
            p.GoodsOrderID = 0;
            p.PJobManCode = detail.PJobManCode; // 生产商ID
            p.PPFullName = detail.PPFullName;   // 生产商名称
            p.GoodsBatchID = detail.GoodsBatchID;
            p.remark = detail.Reamrk;
            p.PTypeUnitList = detail.PTypeUnitList; //计量单位
            p.selectUnit = detail.UnitName; //选择的计量单位
            //根据数据中的单位和返回的单位集合，匹配出已选的那个单位
            for (PTypeUnit unit : p.PTypeUnitList) {
                // The unit ID, rate and barcode come from the unit whose name equals the detail's
                // UnitName; there is no break, so with duplicate names the last match wins.
                if (unit.Unit1.equals(p.selectUnit)) {
                    p.selectUnitID = unit.OrdID;
                    p.selectURate = unit.URate;
                    p.BarCode = unit.BarCode;
                }
            }
            p.outStockQty = 0;   //发货仓库数量
            p.inStockQty = 0;   //收货仓库数量
            p.selectCount = detail.Qty; //选择数量
            p.selectPrice = detail.Price;   //选择价格
            // 以下再次下单带过来的
            p.createOrderDiscountedPrice = detail.DiscountPrice;    //折扣单价
            p.createOrderPriceWithTax = detail.TaxPrice;    //含税单价
            p.createOrderAmount = detail.Total; //含税总额
            p.createOrderDiscountedAmount = detail.DisCountTotal;   //折扣总额
            p.SNManCode = detail.SNManCode; // 序列号
            p.SNDataList = detail.SNDataList;   // 序列号集合
            p.PTypeDefList = detail.PTypeDefList;   //自定义属性
            p.PTypePriceList = detail.PTypePriceList;   //商品价格
            p.ImageList = detail.ImageList; //商品图片
            p.UsefulLifeDay = String.valueOf(detail.UsefulLifeDay);    //保质期
            products.add(p);
            // Both quantities were zeroed above and are filled in by showGoodStocks once the two
            // requests return.
            loadStock(p, inWarehouseId, inWarehouseName);
            loadStock(p, outWarehouseId, outWarehouseName);
        }
        return products;
    }

    /**
     * 接收发货的数据，转化为产品集合对象
     */
    private ArrayList<PType> convertDeliveryPTypes(ArrayList<PType> deliveryPTypes) {
        // The delivery objects themselves are changed and reused, not copied; their stock becomes
        // the sending quantity and no stock request is made.
        ArrayList<PType> products = new ArrayList<>();
        for (PType p : deliveryPTypes) {
            p.outStockQty = p.stockQty;
            // The line price is the base stock price times the unit rate, for example 2.5 per
            // piece with a rate of 12 gives 30.
            p.selectPrice = NumberFormatUtils.multiply2(p.GoodPrice, p.selectURate);
            products.add(p);
        }
        return products;
    }

    /**
     * 接收车销的数据，转化为产品集合对象
     */
    private ArrayList<PType> convertCarSaleEntities(ArrayList<CarSaleDBPTypeEntity> carSaleEntities) {
        // Car-sale entities become new PTypes with copied units, sale quantity as count and a zero
        // price.
        ArrayList<PType> products = new ArrayList<>();
        for (CarSaleDBPTypeEntity entity : carSaleEntities) {
            PType p = new PType();
            p.PTypeID = entity.PTypeID;
            p.PFullName = entity.PFullName;
            p.Standard = entity.Standard;
            p.Type = entity.Type;
            p.PUserCode = entity.PUserCode;
            p.JobNumber = entity.JobNumber;
            p.CostMode = entity.CostMode;
            p.OutFactoryDate = entity.OutFactoryDate;
            p.GoodsOrder = entity.GoodsOrder;
            p.UsefulEndDate = entity.UsefulEndDate;
            p.GoodsBatchID = entity.GoodsBatchID;
            p.GoodsOrderID = entity.GoodsOrderID;
            // Units are rebuilt as PTypeUnit so unit selection works like it does for other
            // sources; a null or empty unit list gives an empty list and leaves the unit ID unset.
            ArrayList<PTypeUnit> list = new ArrayList<>();
            if (!ListUtils.isEmpty(entity.PUnitList)) {
                for (CarSalePTypeUnit unit : entity.PUnitList) {
                    PTypeUnit PTUnit = new PTypeUnit();
                    PTUnit.PTypeID = unit.PTypeID;
                    PTUnit.Unit1 = unit.Unit1;
                    PTUnit.URate = unit.URate;
                    PTUnit.IsBase = unit.IsBase;
                    PTUnit.OrdID = unit.OrdID;
                    list.add(PTUnit);
                }
            }
            p.PTypeUnitList = list;
            p.selectUnit = entity.Unit1;
            for (PTypeUnit unit : list) {
                if (unit.Unit1.equals(p.selectUnit)) {
                    p.selectUnitID = unit.OrdID;
                    p.selectURate = unit.URate;
                    p.BarCode = unit.BarCode;
                }
            }
            p.outStockQty = 0;   //发货仓库数量
            p.inStockQty = 0;   //收货仓库数量
            p.selectCount = entity.SaleQty;
            p.selectPrice = 0;
            p.UsefulLifeDay = String.valueOf(entity.UsefulLifeDay);    //保质期
            products.add(p);
            // Only sending-warehouse stock is requested here; the receiving quantity stays 0.
            loadStock(p, outWarehouseId, outWarehouseName);
        }
        return products;
    }

    /**
     * 刷新底部合计
     */
    private void refreshTotals() {
        // Sums use add2 and multiply2 from NumberFormatUtils; for example 2 at 3.5 plus 1.5 at 10
        // gives quantity 3.5 and amount 22.
        List<PType> products = productAdapter.getProducts();
        double totalQty = 0;
        double totalAmount = 0;
        for (PType p : products) {
            totalQty = NumberFormatUtils.add2(totalQty, p.selectCount);
            totalAmount = NumberFormatUtils.add2(totalAmount, NumberFormatUtils.multiply2(p.selectCount, p.selectPrice));
        }
        productCountText.setText(String.valueOf(products.size()));
        // Quantity is shown with 4 decimals, while the amount uses the "DitTotal" setting, or a
        // masked "***" when showAmount is not 1.
        totalQtyText.setText(NumberFormatUtils.formatScale(totalQty, 4));
        if (showAmount == 1) {
            amountLabel.setVisibility(View.VISIBLE);
            totalAmountText.setText(NumberFormatUtils.formatScale(totalAmount, MmkvUtils.getInt("DitTotal")));
        } else {
            amountLabel.setVisibility(View.GONE);
            totalAmountText.setText("***");
        }
        // Submit is enabled and themed only while at least one product is listed, so validateOrder
        // never runs on an empty list from the button.
        if (products.size() > 0) {
            submitButton.setEnabled(true);
            submitButton.setSolid(CommonHelpersKt.getColorById(R.color.theme_color));
        } else {
            submitButton.setEnabled(false);
            submitButton.setSolid(CommonHelpersKt.getColorById(R.color.gray_ccd2dc));
        }
    }

    /**
     * 设置商品的默认计量单位，并加载收货仓库库存
     */
    private ArrayList<PType> prepareProducts(ArrayList<PType> shortProducts) {
        // The dialog stays up until the stock batch finishes, when the BatchLoader callback calls
        // showStockFailDialog, which dismisses it.
        loadingDialog3.show();
        //初始化加载库存的失败对象
        stockLoader.start(shortProducts.size(), (failItems) -> {
            this.showStockFailDialog(failItems);
        });
        ArrayList<PType> products = new ArrayList<>();
        for (PType PType : shortProducts) {
            //outStockQty库存
            PType.outStockQty = PType.Qty;
            //判断循环默认计量单位
            if (!ListUtils.isEmpty(PType.PTypeUnitList)) {
                // The default unit is the first unit whose OrdID equals CurruntUnitID; if none
                // matches, the selected unit fields keep their earlier values.
                for (PTypeUnit PTypeUnit : PType.PTypeUnitList) {
                    if (PTypeUnit.OrdID == PType.CurruntUnitID) {
                        PType.selectUnit = PTypeUnit.Unit1;
                        PType.selectUnitID = PTypeUnit.OrdID;
                        PType.selectURate = PTypeUnit.URate;
                        PType.BarCode = PTypeUnit.BarCode;
                        break;
                    }
                }
            }
            // Prices start at 0 and showGoodStocks resets them again, so a price must be chosen in
            // the popup.
            PType.selectPrice = 0;
            products.add(PType);
            // Only receiving-warehouse stock is requested; the sending quantity comes from the
            // product's own Qty set above.
            loadStock(PType, inWarehouseId, inWarehouseName);
        }
        return products;
    }

    /**
     * 商品增加方法
     */
    private void addProducts(ArrayList<PType> products) {
        productAdapter.addProducts(products);
        // Scrolls toward the end of the list so the newly appended rows come into view.
        recyclerView.smoothScrollToPosition(productAdapter.getItemCount());
    }

    /**
     * 请求出错
     */
    @Override
    public void showStockError(String errMsg, GetGoodStocksIn param) {
        // Failures only record the product in the batch; quantities stay at the zero set by
        // loadStock and no tick is made for this reply.
        stockLoader.add(param.pType);
    }

    /**
     * 接收再次下单、发货的商品数据
     */
    @SuppressWarnings("rawtypes")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventData<ArrayList> data) {
        // Sticky events keyed by the sender's class name; each match is removed so it is not
        // delivered again, and its list waits in a field for showOrderSetting.
        if (data != null) {
            if (data.key.equals(HHSalesOrderDetailFragment.class.getName())) {
                EventBus.getDefault().removeStickyEvent(data);
                this.againDetails = data.data;
            } else if (data.key.equals(HHCreateDeliveryFragment.class.getName())) {
                EventBus.getDefault().removeStickyEvent(data);
                this.deliveryPTypes = data.data;
            } else if (data.key.equals(HHDeliveryDetailFragment.class.getName())) {
                EventBus.getDefault().removeStickyEvent(data);
                this.carSaleEntities = data.data;
            }
        }
    }

    /**
     * 显示加载库存失败的列表
     */
    private void showStockFailDialog(List<PType> failItems) {
        // The dialog is dismissed even when no product failed, since this callback marks the end
        // of the stock batch.
        loadingDialog3.dismiss();
        if (!failItems.isEmpty()) {
            StringBuilder items = new StringBuilder();
            for (PType p : failItems) {
                items.append(p.PFullName);
                items.append("、");
            }
            // Names are joined with "、" and the trailing separator removed, for example A and B
            // give "A、B".
            if (items.length() > 0) {
                items.deleteCharAt(items.length() - 1);
            }
            // The dialog's confirm action is HHChangePriceTransResetAction.INSTANCE.
            CommonHelpersKt.showSureDialog(this.requireContext(),
                    "提示",
                    "以下商品获取库存失败：" + items.toString(),
                    "知道了",
                    HHChangePriceTransResetAction.INSTANCE);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the presenter after the fragment is destroyed stops stock and settings replies
        // from reaching this view.
        presenter.detach();
    }
}
