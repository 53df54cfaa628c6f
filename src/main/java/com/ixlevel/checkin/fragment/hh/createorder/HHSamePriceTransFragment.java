/*
 * Builds a same-price transfer order on the handheld: the user picks a shipping and a receiving
 * warehouse, adds products through a picker or a camera scanner, and goes on to a confirmation
 * screen. Each product row is held by productAdapter, and stock is asked for per product through
 * goodStockPresenter, whose replies arrive in showGoodStocks and fill the warehouse quantities and
 * the cost price used for totals. The order settings load asynchronously and arrive in
 * showOrderSetting, which also turns products handed over by sticky EventBus events in
 * receiveMessage into rows. onViewCreated must bind views, then read arguments and create the
 * adapter, then attach listeners, in that order. Screens opened for a result come back through
 * request codes 1000 to 1005 in onActivityResult, or through cache keys.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.HHScanningActivity;
import com.ixlevel.checkin.adapter.handheld.HHSamePriceTransAdapter;
import com.ixlevel.checkin.callback2.GoodStockListView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.ProductAgainDetail;
import com.ixlevel.checkin.entity.hh.CarSaleDBPTypeEntity;
import com.ixlevel.checkin.entity.hh.CarSalePTypeUnit;
import com.ixlevel.checkin.entity.hh.SNData;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.document.HHDeliveryDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHSalesOrderDetailFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.presenter.handheld.GoodStockListPresenter;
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
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;
import com.coorchice.library.SuperTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手持端 同价调拨开单
 */
public class HHSamePriceTransFragment extends HHCreateOrderBaseFragment implements View.OnClickListener,
        GoodStockListView, HHCreateOrderBaseFragment.OrderDataProvider {

    private RecyclerView recyclerView;
    /**
     * Shipping warehouse picker (request 1000, no auth); the receiving one below uses request 1001
     * with auth.
     */
    private TextViewAndEditText outStockView;
    private TextViewAndEditText inStockView;
    private LinearLayout addProductLayout;
    private LinearLayout selectProductLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout headerLayout;
    private RelativeLayout bottomLayout;
    private TextView actionTextView;
    private TextView titleView;
    // 件数
    private TextView countView;
    // 总数量
    private TextView totalCountView;
    // 金额标签
    private TextView amountLabel;
    // 总金额
    private TextView totalAmountView;
    // 下一步按钮
    private SuperTextView confirmButton;

    // fragment Type
    private int fragmentType;
    // 单号
    private String orderNumber;
    /**
     * Owns the working product list; totals, validation, stock requests and the confirmation
     * hand-off all read it.
     */
    private HHSamePriceTransAdapter productAdapter;

    /**
     * Receiving warehouse, filled from KTypeID of a draft; queryStock and showGoodStocks compare
     * warehouse ids against this and outStockId to decide which quantity a stock figure belongs
     * to.
     */
    private String inStockName;
    private String inStockId;
    /**
     * Shipping warehouse, filled from KTypeID2 of a draft; its stock reply also sets GoodPrice, so
     * it drives the row price.
     */
    private String outStockName;
    private String outStockId;
    // 单据类型
    private int vchType = VChType2.TJDB.id;
    /**
     * Copied from a draft and sent to the confirmation screen only when fragmentType is 2.
     */
    private int vchCode;
    private RxPermissions permissionRequester;
    // 查看价格权限
    private int priceCheckAuth;
    /**
     * Null until showOrderSetting runs; checkOrderValidity and the provider getter read it.
     */
    private GetOrderSettingRv orderSetting;
    private GoodStockListPresenter goodStockPresenter;
    /**
     * Counts stock requests started by prepareProducts; showGoodStocks reports successes and
     * showStockError reports failures, and failed products reach showStockFailure.
     */
    private BatchLoader<PType> batchLoader = new BatchLoader<>();
    private LoadingDialog loadingDialog;
    /**
     * Stored handheld defaults read by key; gives the starting warehouses and the default
     * receiving warehouse used by the zero-stock rule.
     */
    private FilterDialog defaultSettings;

    /**
     * These three lists are filled by receiveMessage and read once in showOrderSetting; the first
     * non-empty one, in field order, becomes the product list.
     */
    public ArrayList<ProductAgainDetail> salesOrderDetails;
    public ArrayList<PType> deliveryProducts;
    public ArrayList<CarSaleDBPTypeEntity> deliveryDetailProducts;

    /**
     * Non-null means the screen was opened from an earlier document; it is forwarded to
     * confirmation only when deliverCode is 0.
     */
    private GetSalesOrderDraftAgainRv salesOrderDraft;
    private int deliverCode;

    /**
     * Change listener from the adapter; the position is ignored and only the totals are rebuilt.
     */
    private void onAdapterPosition(int position) {
        refreshSummary();
    }

    /**
     * Handles row actions from the adapter; the Bundle carries "product_position" and, for UNIT,
     * "unit_position". The product is fetched before the switch, so DELETE reads it before
     * removal.
     */
    private void handleOperation(HHSamePriceTransAdapter.OPERATION_TYPE operationType, Bundle obj) {
        int position = obj.getInt("product_position");
        PType product = productAdapter.getProduct(position);
        switch (operationType) {
            case MINUS:
                productAdapter.decreaseCount(position);
                refreshSummary();
                break;
            case ADD:
                productAdapter.increaseCount(position);
                refreshSummary();
                break;
            case DELETE:
                productAdapter.removeProduct(position);
                // The empty view is shown when the last row is removed; adding rows elsewhere
                // hides it.
                if (productAdapter.getItemCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                refreshSummary();
                break;
            case UNIT:
                // A product with no unit list is left unchanged and the totals are not refreshed.
                if (ListUtils.isEmpty(product.PTypeUnitList)) {
                    return;
                }
                if (product.PTypeUnitList.size() > 1) {
                    int unit_position = obj.getInt("unit_position");
                    PTypeUnit unit = product.PTypeUnitList.get(unit_position);
                    product.selectUnit = unit.Unit1;
                    product.selectUnitID = unit.OrdID;
                    product.BarCode = unit.BarCode;
                    product.selectURate = unit.URate;
                    // Price follows the chosen unit: GoodPrice 2.5 with URate 12 gives selectPrice
                    // 30.
                    product.selectPrice = product.GoodPrice * product.selectURate;
                    productAdapter.refreshView();
                    refreshSummary();
                } else {
                    ToastUtils2.showShortToast("没有单位可选");
                }
                break;
            // 点击进入多属性
            case CONTENT:
                // The whole list goes out as a sticky event keyed by the detail screen's class
                // name; the edited list returns under cache key "KEY_DETAIL_P_TYPE" in request
                // 1004.
                ArrayList list = productAdapter.getProducts();
                EventBus.getDefault().postSticky(new EventData(HHPTypeSelectDetailParentFragment.class.getName(), list));
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putSerializable("GetOrderSettingRv", orderSetting);
                bundle.putInt("VChType", vchType);
                bundle.putString("KTypeID", outStockId);
                startFragmentForResult(bundle, HHPTypeSelectDetailParentFragment.class, 1004);
                break;
            // 序列号选择
            case SERIAL_NUM:
                // Only products with SNManCode 1 open serial entry; the result returns as request
                // 1005 carrying the same "Pos".
                if (product.SNManCode == 1) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("Pos", position);
                    bundle2.putString("PTypeID", product.PTypeID);
                    bundle2.putString("PTypeName", product.PFullName);
                    bundle2.putSerializable("SerialNum", product.SNDataList);
                    bundle2.putString("KTypeName", outStockName);
                    bundle2.putString("KTypeID", outStockId);
                    bundle2.putInt("VchType", vchType);
                    bundle2.putDouble("QTY", product.selectCount);
                    bundle2.putString("GoodsBatchID", product.GoodsBatchID);
                    bundle2.putInt("GoodsOrderID", product.GoodsOrderID);
                    startFragmentForResult(bundle2, HHSerialNumberCreateFragment.class, 1005);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Failure callback passed to batchLoader.start; it closes the loading dialog before the empty
     * check, so the dialog also closes when nothing failed.
     */
    private void showStockFailure(List<PType> data) {
        loadingDialog.dismiss();
        if (data.isEmpty()) return;
        // Joins names with "、"; the separator after the last name is removed, so products A and B
        // show as "A、B".
        StringBuilder builder = new StringBuilder();
        for (PType pType : data) {
            builder.append(pType.PFullName).append("、");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        CommonHelpersKt.showSureDialog(requireContext(),
                "提示",
                "以下商品获取库存失败：" + builder.toString(),
                "知道了",
                () -> null);
    }

    /**
     * Request 1002; the shipping warehouse id is passed along with HIDE_GIFT, and the picked
     * products come back under cache key "KEY_SELECT_P_TYPE".
     */
    private void openProductSelect() {
        Bundle bundle = new Bundle();
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", outStockId);
        bundle.putBoolean("HIDE_GIFT", true);
        startFragmentForResult(bundle, HHPTypeSelectFragment.class, 1002);
    }

    /**
     * Opens the scanner at once if camera access is held; otherwise it asks first, and opens it
     * only when granted.
     */
    private void requestCameraAndScan() {
        if (permissionRequester.isGranted("android.permission.CAMERA")) {
            //手机已经获取了权限，可以做想做的事
            openScanner();
        } else {
            //动态申请权限
            permissionRequester
                    .request("android.permission.CAMERA")
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) {
                            if (granted) {//申请成功
                                openScanner();
                            } else {
                                ToastUtils2.showShortToast("请打开相机权限");
                            }
                        }
                    });
        }
    }

    /**
     * Opens HHStockSelectFragment inside FragmentContentActivity; onClick uses request 1000 with
     * IsAuth 0 for shipping and 1001 with IsAuth 1 for receiving, and the reply carries KTypeID
     * and KTypeName.
     */
    private void openStockSelect(int requestCode, int isAuth) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        intent.putExtra("notChoiceParent", true);
        intent.putExtra("IsStop", 1);
        intent.putExtra("IsAuth", isAuth);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Turns checkOrderValidity codes into messages; codes 4 and 7 return silently because their
     * message was already shown during the check.
     */
    private void submitOrder() {
        int result = checkOrderValidity();
        if (result == 2) {
            ToastUtils2.showShortToast("单个商品总价不能大于10亿");
            return;
        }
        if (result == 1) {
            ToastUtils2.showShortToast("商品数量不能为0");
            return;
        }
        if (result == 3) {
            ToastUtils2.showShortToast("发货与收货仓库不能相同");
            return;
        }
        if (result == 4) {
            return;
        }
        if (result == 5) {
            ToastUtils2.showShortToast("当天仓库账面库存不为0；请把此仓库进行清零");
            return;
        }
        if (result == 6) {
            ToastUtils2.showShortToast("请配置单据表头默认收货仓库");
            return;
        }
        if (result == 7) {
            return;
        }
        // Only code 0 reaches here; the product list goes to the confirmation screen as a sticky
        // event keyed by this class name.
        Bundle bundle = new Bundle();
        bundle.putInt("VChType", vchType);
        if (fragmentType == 2) {
            bundle.putInt("VChCode", vchCode);
        }
        EventBus.getDefault().postSticky(new EventData(HHSamePriceTransFragment.class.getName(), productAdapter.getProducts()));
        bundle.putString("inStockID", inStockId);
        bundle.putString("outStockID", outStockId);
        bundle.putInt("DeliverCode", deliverCode);
        bundle.putSerializable("OrderSetting", orderSetting);
        if (deliverCode == 0) {
            bundle.putSerializable("GetSalesOrderDraftAgainRv", salesOrderDraft);
        }
        // When confirmation returns OK, its result is passed to this fragment's caller and the
        // host activity is closed.
        startFragmentForResult(bundle, HHSamePriceTransSureFragment.class, new BasestFragment.OnResultOKListener() {
            @Override
            public void onResultOK(Intent data) {
                setResult(data);
                getActivity().finish();
            }
        });
    }

    /**
     * Keeps the incoming PType objects and changes them in place: shipping stock comes from
     * stockQty and price from GoodPrice × selectURate. Unlike the other converters, it sends no
     * stock request.
     */
    private ArrayList<PType> convertDeliveryProducts(ArrayList<PType> allgoods) {
        ArrayList<PType> products = new ArrayList<>();
        for (PType good : allgoods) {
            good.outStockQty = good.stockQty;
            good.selectPrice = NumberFormatUtils.multiply2(good.GoodPrice, good.selectURate);
            products.add(good);
        }
        return products;
    }

    /**
     * Copies car-sale entities into new PType rows, rebuilding the unit list, then asks both
     * warehouses for stock per row so quantities and price are filled by showGoodStocks.
     */
    private ArrayList<PType> convertCarSaleProducts(ArrayList<CarSaleDBPTypeEntity> allgoods) {
        ArrayList<PType> products = new ArrayList<>();
        for (CarSaleDBPTypeEntity good : allgoods) {
            PType product = new PType();
            product.PTypeID = good.PTypeID;
            product.PFullName = good.PFullName;
            product.Standard = good.Standard;
            product.Type = good.Type;
            product.PUserCode = good.PUserCode;
            product.JobNumber = good.JobNumber;
            product.CostMode = good.CostMode;
            product.OutFactoryDate = good.OutFactoryDate;
            product.GoodsOrder = good.GoodsOrder;
            product.UsefulEndDate = good.UsefulEndDate;
            product.GoodsBatchID = good.GoodsBatchID;
            product.GoodsOrderID = good.GoodsOrderID;
            ArrayList<PTypeUnit> pTypeUnits = new ArrayList<>();
            if (!ListUtils.isEmpty(good.PUnitList)) {
                for (CarSalePTypeUnit unit : good.PUnitList) {
                    PTypeUnit pTypeUnit = new PTypeUnit();
                    pTypeUnit.PTypeID = unit.PTypeID;
                    pTypeUnit.Unit1 = unit.Unit1;
                    pTypeUnit.URate = unit.URate;
                    pTypeUnit.IsBase = unit.IsBase;
                    pTypeUnit.OrdID = unit.OrdID;
                    pTypeUnits.add(pTypeUnit);
                }
            }
            product.PTypeUnitList = pTypeUnits;
            product.selectUnit = good.Unit1;
            // The loop does not break, so the last unit whose name equals Unit1 wins; with no
            // match, the unit id and rate keep the PType defaults.
            for (PTypeUnit unit : pTypeUnits) {
                if (unit.Unit1.equals(product.selectUnit)) {
                    product.selectUnitID = unit.OrdID;
                    product.selectURate = unit.URate;
                    product.BarCode = unit.BarCode;
                }
            }
            // Quantities and price start at zero and are filled when the stock replies arrive; the
            // shipping warehouse reply sets the price.
            product.outStockQty = 0;
            product.inStockQty = 0;
            product.selectCount = good.SaleQty;
            product.selectPrice = 0;
            product.UsefulLifeDay = String.valueOf(good.UsefulLifeDay);
            products.add(product);
            queryStock(product, inStockId, inStockName);
            queryStock(product, outStockId, outStockName);
        }
        return products;
    }

    /**
     * Like convertCarSaleProducts for re-order details, but also carries serial numbers, property
     * definitions, images and remarks, and reuses the detail's unit list as is.
     */
    private ArrayList<PType> convertAgainDetails(ArrayList<ProductAgainDetail> details) {
        ArrayList<PType> products = new ArrayList<>();
        for (ProductAgainDetail detail : details) {
            PType product = new PType();
            product.PTypeID = detail.PTypeID;
            product.PFullName = detail.ProductName;
            product.Standard = detail.Standard;
            product.Type = detail.Type;
            product.PUserCode = detail.PUserCode;
            product.JobNumber = detail.BlockNo;
            product.CostMode = detail.CostMode;
            product.OutFactoryDate = detail.ProDate;
            product.GoodsOrder = detail.GoodSno;
            product.UsefulEndDate = detail.UsefulEndDate;
            product.GoodsOrderID = detail.GoodsOrderID;
            product.PJobManCode = detail.PJobManCode;
            product.PPFullName = detail.PPFullName;
            product.GoodsBatchID = detail.GoodsBatchID;
            product.remark = detail.Reamrk;
            product.PTypeUnitList = detail.PTypeUnitList;
            product.selectUnit = detail.UnitName;
            for (PTypeUnit unit : product.PTypeUnitList) {
                if (unit.Unit1.equals(product.selectUnit)) {
                    product.selectUnitID = unit.OrdID;
                    product.selectURate = unit.URate;
                    product.BarCode = unit.BarCode;
                }
            }
            product.outStockQty = 0;
            product.inStockQty = 0;
            product.selectCount = detail.Qty;
            product.selectPrice = 0;
            product.SNManCode = detail.SNManCode;
            product.SNDataList = detail.SNDataList;
            product.PTypeDefList = detail.PTypeDefList;
            product.ImageList = detail.ImageList;
            product.UsefulLifeDay = String.valueOf(detail.UsefulLifeDay);
            products.add(product);
            queryStock(product, inStockId, inStockName);
            queryStock(product, outStockId, outStockName);
        }
        return products;
    }

    /**
     * Prepares newly picked or scanned products: it shows the loading dialog and starts
     * batchLoader with one slot per product, matching the single receiving-warehouse stock query
     * made per product below.
     */
    private ArrayList<PType> prepareProducts(ArrayList<PType> pTypes) {
        loadingDialog.show();
        batchLoader.start(pTypes.size(), this::showStockFailure);
        ArrayList<PType> goods = new ArrayList<>();
        for (PType pType : pTypes) {
            // Shipping stock comes from the picker's Qty, so only the receiving warehouse needs a
            // query here.
            pType.outStockQty = pType.Qty;
            if (!ListUtils.isEmpty(pType.PTypeUnitList)) {
                for (PTypeUnit unit : pType.PTypeUnitList) {
                    // The first unit whose OrdID equals CurruntUnitID is selected; with no match,
                    // the unit fields stay as they arrived.
                    if (unit.OrdID == pType.CurruntUnitID) {
                        pType.selectUnit = unit.Unit1;
                        pType.selectUnitID = unit.OrdID;
                        pType.selectURate = unit.URate;
                        pType.BarCode = unit.BarCode;
                        break;
                    }
                }
            }
            // GoodPrice 4 with URate 6 gives selectPrice 24.
            pType.selectPrice = pType.GoodPrice * pType.selectURate;
            goods.add(pType);
            queryStock(pType, inStockId, inStockName);
        }
        return goods;
    }

    /**
     * Reads "Type" and the optional draft from the arguments. Without a draft, warehouses come
     * from saved defaults and their names are shown later in showOrderSetting. With a draft,
     * receiving is KTypeID and shipping is KTypeID2.
     */
    private void initData() {
        fragmentType = getArguments().getInt("Type");
        salesOrderDraft = (GetSalesOrderDraftAgainRv) getArguments().getSerializable("SaleOrderDetialRv");
        // 获取仓库
        defaultSettings = new FilterDialog(getActivity(), "hhDefaultSetting");
        if (salesOrderDraft == null) {
            inStockName = defaultSettings.getObject("InWarehouseName", String.class);
            inStockId = defaultSettings.getObject("InWarehouseID", String.class);
            outStockName = defaultSettings.getObject("OutWarehouseName", String.class);
            outStockId = defaultSettings.getObject("OutWarehouseID", String.class);
        } else {
            inStockId = salesOrderDraft.KTypeID;
            inStockName = salesOrderDraft.KTypeName;
            inStockView.setText(inStockName);

            outStockId = salesOrderDraft.KTypeID2;
            outStockName = salesOrderDraft.K2Name;
            outStockView.setText(outStockName);

            orderNumber = salesOrderDraft.OrderNumber;
            vchCode = salesOrderDraft.VchCode;
            deliverCode = salesOrderDraft.deliverCode;
            // Shows the loading dialog while draft data loads; the header row is shown only for
            // drafts.
            setLoadEnabled(true);
            if (fragmentType == 2) {
                actionTextView.setText("修改" + VChType2.getTypeNameById(vchType));
            } else if (fragmentType == 1) {
                actionTextView.setText("再次下单");
                LogUploadManager.getInstance().enterPage(VChType2.getTypeNameById(vchType));
            }
            headerLayout.setVisibility(View.VISIBLE);
        }

        // The adapter is created here, so initEvent, which registers adapter listeners, must run
        // after this method.
        productAdapter = new HHSamePriceTransAdapter(getContext());
        recyclerView.setAdapter(productAdapter);

        // Order settings load asynchronously and arrive in showOrderSetting.
        goodStockPresenter = new GoodStockListPresenter(this);
        goodStockPresenter.vchType = vchType;
        goodStockPresenter.loadOrderSetting();
    }

    private void initEvent() {
        titleView.setOnClickListener(this);
        inStockView.setOnClickListener(this);
        outStockView.setOnClickListener(this);
        addProductLayout.setOnClickListener(this);
        selectProductLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        productAdapter.setChangeListener(this::onAdapterPosition);
        productAdapter.setOperationListener(this::handleOperation);
    }

    /**
     * Shipping is checked before receiving, so only the first missing warehouse is reported.
     */
    private boolean checkWarehouses() {
        if (StringUtils2.isBlank(outStockId)) {
            ToastUtils2.showShortToast("请先选择发货仓库");
            return false;
        }

        if (StringUtils2.isBlank(inStockId)) {
            ToastUtils2.showShortToast("请先选择收货仓库");
            return false;
        }

        return true;
    }

    /**
     * Binds every view, registers this fragment as the order data provider, and builds the
     * permission helper and the loading dialog that later steps use.
     */
    private void initLoadingDialog(View view) {
        setOrderDataProvider(this);
        recyclerView = view.findViewById(R.id.rv_products);
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider_1dp);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        outStockView = view.findViewById(R.id.tv_out_stock);
        inStockView = view.findViewById(R.id.tv_in_stock);
        addProductLayout = view.findViewById(R.id.ll_add_prodcut);
        selectProductLayout = view.findViewById(R.id.ll_select_prodcut);
        emptyLayout = view.findViewById(R.id.layout_empty);
        headerLayout = view.findViewById(R.id.rl_header);

        titleView = view.findViewById(R.id.tv_title);
        actionTextView = view.findViewById(R.id.tv_action);

        bottomLayout = view.findViewById(R.id.rl_bottom);
        countView = view.findViewById(R.id.tv_product_num);
        totalCountView = view.findViewById(R.id.tv_total_num);
        totalAmountView = view.findViewById(R.id.tv_total_amount);
        confirmButton = view.findViewById(R.id.tv_confirm_order);

        amountLabel = view.findViewById(R.id.tv_amount);
        permissionRequester = new RxPermissions(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void addProducts(ArrayList<PType> pTypes) {
        productAdapter.addProducts(pTypes);
        // Scrolls toward the end so newly added rows come into view.
        recyclerView.smoothScrollToPosition(productAdapter.getItemCount());
    }

    /**
     * 重新计算件数、总数量和总金额
     */
    private void refreshSummary() {
        // Row count, summed quantity and summed quantity × price: rows (2 × 3.5) and (1 × 10) give
        // 2 rows, quantity 3 and amount 17.
        List<PType> products = productAdapter.getProducts();
        double totalCount = 0;
        double totalAmount = 0;
        for (PType product : products) {
            totalCount = NumberFormatUtils.add2(totalCount, product.selectCount);
            totalAmount = NumberFormatUtils.add2(totalAmount, NumberFormatUtils.multiply2(product.selectCount, product.selectPrice));
        }

        countView.setText(String.valueOf(products.size()));
        // Quantity shows up to 4 decimal places; the amount's scale comes from the stored
        // "DitTotal" value.
        totalCountView.setText(NumberFormatUtils.formatScale(totalCount, 4));
        // Amounts are shown only when PriceCheckAuth is 1; otherwise "***" is shown and the label
        // is hidden.
        if (priceCheckAuth == 1) {
            amountLabel.setVisibility(View.VISIBLE);
            totalAmountView.setText(NumberFormatUtils.formatScale(totalAmount, MmkvUtils.getInt("DitTotal")));
        } else {
            amountLabel.setVisibility(View.GONE);
            totalAmountView.setText("***");
        }
        // Submitting needs at least one row; the button colour follows its enabled state.
        if (products.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setSolid(CommonHelpersKt.getColorById(R.color.colorPrimary));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setSolid(CommonHelpersKt.getColorById(R.color.colorUnCheck));
        }
    }

    /**
     * passed return 0
     * vch qty is 0 return 1
     * vch amount not less than 1e9 return 2
     * in and out stock is the same return 3
     * warehouse not selected return 4
     * TDGoodsIsZeroAuth != 0 and inStockQty != 0 return 5
     * default in warehouse is blank return 6
     * sn count not equal qty return 7
     */
    private int checkOrderValidity() {
        // Checks run in this order: warehouses, default receiving warehouse, then each product in
        // list order, then same warehouse last, so product problems are reported before a shared
        // warehouse.
        if (!checkWarehouses()) {
            return 4;
        }
        String defalutWarehouseID = defaultSettings.getObject("InWarehouseID", String.class);
        // When car-sale generation is on, the receiving warehouse is the saved default, and
        // TDGoodsIsZeroAuth is nonzero, every product must have zero stock there (code 5).
        boolean deliverToNoWarehouseAuth = orderSetting.CarSaleGenerateAuth == 1 && inStockId.equals(defalutWarehouseID) && orderSetting.TDGoodsIsZeroAuth != 0;
        // With those two settings on and no saved default receiving warehouse, code 6 is returned
        // before any product is looked at.
        if (orderSetting.CarSaleGenerateAuth == 1 && orderSetting.TDGoodsIsZeroAuth != 0 && StringUtils2.isBlank(defalutWarehouseID)) {
            return 6;
        }
        List<PType> products = productAdapter.getProducts();
        for (PType pType : products) {
            double vchQty = pType.selectCount;
            double vchAmount = vchQty * pType.selectPrice;
            if (vchQty == 0) return 1;
            // Quantity 100 at price 10,000,000 gives exactly 1e9 and returns 2.
            if (vchAmount >= 1000000000) return 2;
            if (deliverToNoWarehouseAuth && pType.inStockQty != 0) return 5;
            int snsize = 0;
            if (!ListUtils.isEmpty(pType.SNDataList)) {
                snsize = pType.SNDataList.size();
            }
            // Serial-managed rows need one serial per unit: quantity 3 with 2 serials shows a
            // message and returns 7.
            if (pType.SNManCode == 1 && pType.selectCount != snsize) {
                ToastUtils2.showShortToast("\"" + pType.PFullName + "\"" + "数量和序列号数量不等");
                return 7;
            }
        }
        if (inStockId.equals(outStockId)) return 3;
        return 0;
    }

    /**
     * With a null product, every row is asked for again against the given warehouse, as after a
     * warehouse change. Otherwise only that product is queried and marked as loading. The matching
     * quantity is zeroed first, so an old figure never stays on screen.
     */
    private void queryStock(PType pType, String selectStockID, String selectStock) {
        if (pType == null) {
            List<PType> products = productAdapter.getProducts();
            if (!ListUtils.isEmpty(products)) {
                for (PType product : products) {
                    GetGoodStocksIn getGoodStocksIn = new GetGoodStocksIn();
                    ArrayList<String> tmpList = new ArrayList<>();
                    product.selectStock = selectStock;
                    product.selectStockID = selectStockID;
                    // If both warehouses share this id, only the receiving branch runs and
                    // shipping stock is left as it was.
                    if (selectStockID.equals(inStockId)) {
                        product.inStockQty = 0;
                        // NeedJobNum is set only for receiving-warehouse requests.
                        getGoodStocksIn.NeedJobNum = 1;
                    } else if (selectStockID.equals(outStockId)) {
                        product.outStockQty = 0;
                    }
                    tmpList.add(product.PTypeID);
                    getGoodStocksIn.PTypeIDs = tmpList;
                    getGoodStocksIn.KTypeID = selectStockID;
                    getGoodStocksIn.VchType = vchType;
                    getGoodStocksIn.UnitID = product.selectUnitID;
                    getGoodStocksIn.GoodsOrderID = product.GoodsOrderID;
                    // The request keeps the product reference, so showGoodStocks can update the
                    // right row.
                    getGoodStocksIn.pType = product;
                    goodStockPresenter.loadGoodStocks(getGoodStocksIn);
                }

            }
        } else {
            pType.isGettingQTY = true;
            GetGoodStocksIn getGoodStocksIn = new GetGoodStocksIn();
            ArrayList<String> tmpList = new ArrayList<>();
            tmpList.add(pType.PTypeID);
            getGoodStocksIn.PTypeIDs = tmpList;
            getGoodStocksIn.KTypeID = selectStockID;
            if (selectStockID.equals(inStockId)) {
                pType.inStockQty = 0;
                getGoodStocksIn.NeedJobNum = 1;
            } else if (selectStockID.equals(outStockId)) {
                pType.outStockQty = 0;
            }
            getGoodStocksIn.VchType = vchType;
            getGoodStocksIn.UnitID = pType.selectUnitID;
            getGoodStocksIn.GoodsOrderID = pType.GoodsOrderID;
            getGoodStocksIn.pType = pType;
            goodStockPresenter.loadGoodStocks(getGoodStocksIn);
        }
        productAdapter.refreshView();
    }

    //打开扫描界面
    private void openScanner() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getActivity(), HHScanningActivity.class);
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", outStockId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1003);
    }

    @Override
    public GetOrderSettingRv getOrderSettingRv() {
        return orderSetting;
    }

    /**
     * This provider method returns an empty string.
     */
    @Override
    public String getBTypeId() {
        return "";
    }

    @Override
    public String getInKTypeId() {
        return inStockId;
    }

    @Override
    public String getKTypeId() {
        return outStockId;
    }

    /**
     * Called with true in initData for drafts; false closes the loading dialog.
     */
    @Override
    public void setLoadEnabled(boolean enabled) {
        if (enabled) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public int getVChType() {
        return vchType;
    }

    /**
     * Merges a picked or scanned product with an existing row whose goodsKey matches. Without
     * serials, the count goes up by one. With serials, only the first incoming serial is added,
     * and the count rises only if that serial is new. Scanning the same plain item twice gives
     * count 2.
     */
    @Override
    public void onProductSelected(PType p) {
        String goodsKey = GoodsFormatUtils.goodsKey(p);
        boolean isOldGoodid = false;
        List<PType> products = productAdapter.getProducts();
        for (PType product : products) {
            String productKey = GoodsFormatUtils.goodsKey(product);
            if (goodsKey.equals(productKey)) {
                isOldGoodid = true;
                if (!ListUtils.isEmpty(p.SNDataList)) {
                    if (ListUtils.isEmpty(product.SNDataList)) {
                        product.SNDataList = new ArrayList<>();
                    }
                    String scanningSN = p.SNDataList.get(0).SNNo;
                    boolean isOldSN = false;
                    for (SNData snData : product.SNDataList) {
                        if (snData.SNNo.equals(scanningSN)) {
                            isOldSN = true;
                            break;
                        }
                    }
                    if (!isOldSN) {
                        product.SNDataList.add(p.SNDataList.get(0));
                        product.selectCount++;
                    } else {
                        ToastUtils2.showShortToast("序列号已存在");
                    }
                } else {
                    product.selectCount++;
                }
                break;
            }
        }

        // A product not yet listed becomes a new row through prepareProducts, which also queries
        // its receiving stock.
        if (isOldGoodid) {
            productAdapter.refreshView();
            refreshSummary();
        } else {
            emptyLayout.setVisibility(View.GONE);
            ArrayList<PType> goods = new ArrayList<>(1);
            goods.add(p);
            ArrayList<PType> result = prepareProducts(goods);
            addProducts(result);
            refreshSummary();
        }
    }

    @Override
    public void showGoodStocks(BaseObjRV<List<GoodStock>> results, GetGoodStocksIn getGoodStocksIn) {
        // The product travels in the request, so each reply updates the row that asked.
        PType pType = getGoodStocksIn.pType;
        pType.isGettingQTY = false;
        pType.selectPriceName = "成本单价";
        if (!ListUtils.isEmpty(results.Obj)) {
            // 默认取第一条，有相同商品时取相同商品的库存
            GoodStock stock = results.Obj.get(0);
            for (GoodStock item : results.Obj) {
                if (GoodsFormatUtils.isSameGoods(pType, item)) {
                    stock = item;
                    break;
                }
            }
            // A record whose warehouse equals both ids updates both quantities.
            if (stock.KTypeID.equals(inStockId)) {
                pType.inStockQty = stock.Qty;
            }
            // Only the shipping warehouse sets the price: Price 3 with URate 10 gives selectPrice
            // 30.
            if (stock.KTypeID.equals(outStockId)) {
                pType.outStockQty = stock.Qty;
                pType.GoodPrice = stock.Price;
                pType.selectPrice = NumberFormatUtils.multiply2(pType.GoodPrice, pType.selectURate);
            }
        } else {
            // For an empty reply, the request's warehouse decides which quantity and price are
            // zeroed.
            if (getGoodStocksIn.KTypeID.equals(inStockId)) {
                pType.inStockQty = 0;
            }
            if (getGoodStocksIn.KTypeID.equals(outStockId)) {
                pType.outStockQty = 0;
                pType.GoodPrice = 0;
                pType.selectPrice = NumberFormatUtils.multiply2(pType.GoodPrice, pType.selectURate);
            }
        }
        productAdapter.refreshView();
        refreshSummary();
        // Empty replies also count as success for batchLoader.
        batchLoader.onItemSuccess();
    }

    @Override
    public void showOrderSetting(GetOrderSettingRv data) {
        // PriceCheckAuth controls both the adapter's display and whether refreshSummary shows
        // amounts.
        this.orderSetting = data;
        priceCheckAuth = data.PriceCheckAuth;
        productAdapter.setDisplayMode(priceCheckAuth);

        // 开启车销生成权限且为新建时清空仓库
        if (orderSetting.CarSaleGenerateAuth == 1 && fragmentType == 0) {
            inStockId = "";
            inStockName = "";
            outStockId = "";
            outStockName = "";
        } else {
            if (!StringUtils2.isBlank(inStockId) && !StringUtils2.isBlank(inStockName))
                inStockView.setText(inStockName);
            if (!StringUtils2.isBlank(outStockId) && !StringUtils2.isBlank(outStockName))
                outStockView.setText(outStockName);
        }

        // 修改状态
        if (fragmentType == 2 && !StringUtils2.isBlank(orderNumber)) {
            orderSetting.OrderNumber = orderNumber;
        }
        // 再次下单、批量转单的数据展示
        if (salesOrderDraft != null) {
            emptyLayout.setVisibility(View.GONE);
            //再次下单过来的商品
            if (!ListUtils.isEmpty(salesOrderDetails)) {
                ArrayList<PType> pTypes = convertAgainDetails(salesOrderDetails);
                productAdapter.addProducts(pTypes);
            }
            //合单发货过来的商品
            else if (!ListUtils.isEmpty(deliveryProducts)) {
                ArrayList<PType> pTypes = convertDeliveryProducts(deliveryProducts);
                productAdapter.addProducts(pTypes);
            } else if (!ListUtils.isEmpty(deliveryDetailProducts)) { //车销回仓合单的商品
                ArrayList<PType> pTypes = convertCarSaleProducts(deliveryDetailProducts);
                productAdapter.addProducts(pTypes);
            }
            refreshSummary();
        }
    }

    @Override
    public void showStockError(String message, GetGoodStocksIn getGoodStocksIn) {
        batchLoader.onItemFailed(getGoodStocksIn.pType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                onBackPressed();
                break;
            case R.id.tv_in_stock:// 收货 更改收货仓库--需要操作权限 对应 KTypeID
                openStockSelect(1001, 1);
                break;
            case R.id.tv_out_stock:// 发货 不需要操作权限 对应 KTypeID2
                openStockSelect(1000, 0);
                break;
            case R.id.ll_select_prodcut:
                if (checkWarehouses()) {
                    openProductSelect();
                }
                break;
            case R.id.ll_add_prodcut:
                if (checkWarehouses()) {
                    requestCameraAndScan();
                }
                break;
            case R.id.tv_confirm_order:
                submitOrder();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_handheld_same_price_trans, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        goodStockPresenter.detach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoadingDialog(view);
        initData();
        initEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 1000:// 出库所属机构返回
                String out_KTypeID = data.getStringExtra("KTypeID");
                String out_KTypeName = data.getStringExtra("KTypeName");

                // A blank warehouse id is ignored; otherwise every row is asked again for the new
                // warehouse's stock.
                if (!StringUtils2.isBlank(out_KTypeID)) {
                    outStockId = out_KTypeID;
                    outStockName = out_KTypeName;
                    outStockView.setText(out_KTypeName);
                    queryStock(null, outStockId, outStockName);
                }
                break;
            case 1001:// 入库所属机构返回
                String in_KTypeID = data.getStringExtra("KTypeID");
                String in_KTypeName = data.getStringExtra("KTypeName");

                if (!StringUtils2.isBlank(in_KTypeID)) {
                    inStockId = in_KTypeID;
                    inStockName = in_KTypeName;
                    inStockView.setText(in_KTypeName);
                    queryStock(null, inStockId, inStockName);
                }
                break;
            case 1002:
            case 1003:
                // Picker and scanner results arrive through the same cache key and are prepared
                // and queried the same way.
                ArrayList<PType> pTypes = (ArrayList<PType>) CacheUtils2.take("KEY_SELECT_P_TYPE");
                emptyLayout.setVisibility(View.GONE);
                ArrayList<PType> result = prepareProducts(pTypes);
                addProducts(result);
                refreshSummary();
                break;
            case 1004:
                // The detail screen's list replaces all rows, and the empty view follows whether
                // rows remain.
                ArrayList<PType> details = (ArrayList<PType>) CacheUtils2.take("KEY_DETAIL_P_TYPE");
                productAdapter.refresh(details);
                refreshSummary();
                if (!ListUtils.isEmpty(details)) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1005:
                ArrayList<SNData> SNDatas = (ArrayList<SNData>) data.getSerializableExtra("SerialNum");
                // "Pos" names the row that opened serial entry, and 0 is used if it is missing.
                int pos = data.getIntExtra("Pos", 0);
                PType product = productAdapter.getProduct(pos);
                product.SNDataList = SNDatas;
                // A non-empty serial list sets the quantity to its size, so 3 serials give
                // quantity 3; an empty list leaves the quantity unchanged.
                if (!ListUtils.isEmpty(SNDatas)) {
                    product.selectCount = product.SNDataList.size();
                }
                productAdapter.notifyItemChanged(pos);
                break;
        }
    }

    /**
     * Receives sticky events on the main thread and sorts them by key, the sending screen's class
     * name. A matched event is removed so it is not delivered again, and events with other keys
     * are left alone.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventData<ArrayList> eventData) {
        if (eventData != null) {
            if (eventData.key.equals(HHSalesOrderDetailFragment.class.getName())) {
                EventBus.getDefault().removeStickyEvent(eventData);
                salesOrderDetails = eventData.data;
            } else if (eventData.key.equals(HHCreateDeliveryFragment.class.getName())) {
                EventBus.getDefault().removeStickyEvent(eventData);
                deliveryProducts = eventData.data;
            } else if (eventData.key.equals(HHDeliveryDetailFragment.class.getName())) {
                EventBus.getDefault().removeStickyEvent(eventData);
                deliveryDetailProducts = eventData.data;
            }
        }
    }
}
