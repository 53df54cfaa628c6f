/*
 * Builds an exchange order on a screen with two tabs. Each tab holds an
 * HHCreateExchangeChildFragment with its own goods list. onViewCreated binds the views, then
 * initData reads the arguments, picks the two warehouses (from saved defaults or a passed
 * ExchangeDetailRv, swapped when vchType is JHHHD), sets up the tabs and asks
 * OrderSettingPresenter for the order settings. showOrderSetting stores those settings and loads
 * any goods carried in by the sticky EventBus event. Goods picked, scanned or re-warehoused go
 * through loadStock, one stock request per item, and the answers arrive in showGoodStocks or
 * showStockError, which update productLoader and the totals. Confirm validates both lists and
 * hands them to HHCreateExchangeSureFragment; picking goods, pricing and totals read orderSetting,
 * so they rely on showOrderSetting having run first.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.HHScanningActivity;
import com.ixlevel.checkin.adapter.handheld.FragmentChildAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.entity.HH_PriceType;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeKPrice;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.hh.BType2;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.fragment.hh.document.HHExchangeDetailFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitListFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.callback2.GoodStockPageView;
import com.ixlevel.checkin.presenter.handheld.OrderSettingPresenter;
import com.ixlevel.checkin.utils.BatchLoader;
import com.ixlevel.checkin.utils.CacheUtils2;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ui.PTypeCalcKt;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.ExchangeDetailRv;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.coorchice.library.SuperTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.ixlevel.checkin.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 换货开单
 */
public class HHCreateExchangeFragment extends HHCreateOrderBaseFragment
        implements GoodStockPageView, View.OnClickListener, HHCreateOrderBaseFragment.OrderDataProvider,
        HHCreateOrderBaseFragment.NeedJobNumProvider {


    /**
     * Document type id from the "VChType" argument; it is compared with VChType2.XSHHD.id and
     * VChType2.JHHHD.id to choose labels, warehouse mapping and which tab counts as the
     * exchange-in side.
     */
    public int vchType;
    /**
     * Value of the "Type" argument: 0 hides the amount footer unless a store was passed, 2 edits
     * an existing order (sends VChCode and keeps the order number), and with a passed detail any
     * other value titles the page as a repeat order.
     */
    private int exchangeMode;
    /**
     * Order number, first from the "Number" argument and then from the passed detail; in mode 2
     * showOrderSetting copies it into orderSetting.OrderNumber.
     */
    private String number;
    //标题
    private TextView tvTitle;
    //返回按钮
    private TextView ivBack;
    //客户
    private TextViewAndEditText tv_customer;
    //换入仓库
    private TextViewAndEditText tv_inwarehouse;
    //换出仓库
    private TextViewAndEditText tv_outwarehouse;
    //扫码
    private LinearLayout ll_scanning_gun;
    //Tab商品选择
    private LinearLayout ll_add_goods;
    //标签
    private TabLayout tabLayout;
    //fragment
    private ViewPager2 viewPager;
    //底部布局
    private LinearLayout llAllPrice;
    private TextView tvInAllPriceName;
    //换入金额
    private TextView tvInAllPrice;
    private TextView tvOutAllPriceName;
    //换出金额
    private TextView tvOutAllPrice;
    private TextView tvDiffAllPriceName;
    //差额
    private TextView tvDiffAllPrice;
    private TextView tvInQtyName;
    //换入数量
    private TextView tvInQty;
    private TextView tvOutQtyName;
    //换出数量
    private TextView tvOutQty;
    private SuperTextView sbnConfirm;
    //页脚布局
    private RelativeLayout rlFooter;
    private LoadingDialog loadingDialog5;
    private RxPermissions rxPermissions;

    /**
     * Customer id; null or blank blocks scanning, adding goods and confirming, and the settings
     * request in initData is only sent when it is non-null.
     */
    public String customerId;
    /**
     * Warehouse fields used by tab 0 (in*) and tab 1 (out*); under JHHHD they are filled from the
     * saved or detail "out" warehouse and the reverse, so in* always means the first tab, not the
     * exchange-in side.
     */
    private String inStockId;
    private String inStockName;
    private String outStockId;
    private String outStockName;

    private Store store;

    /**
     * Holds inFragment at index 0 and outFragment at index 1, so fragments.get(selected tab
     * position) gives the list of the visible tab.
     */
    private List<Fragment> fragments;
    private HHCreateExchangeChildFragment inFragment;
    private HHCreateExchangeChildFragment outFragment;
    private OrderSettingPresenter presenter;
    /**
     * Settings from the presenter, set in showOrderSetting; its PriceCheckAuth, IfShowTax,
     * FreebieAuth, RetailAuth and PriceTypeList drive pricing, masking and validation throughout.
     */
    public GetOrderSettingRv orderSetting;
    //再次下单时，需要把商品信息带过来
    private ArrayList<PType> inPTypes;
    private ArrayList<PType> outPTypes;

    /**
     * Passed detail for edit or repeat modes; its warehouses, customer and IfShowTax override the
     * defaults, and it is forwarded unchanged to the confirm page.
     */
    private ExchangeDetailRv exchangeDetail;
    public int vchCode;
    /**
     * Non-zero when opened from a patrol; then the customer cannot be changed and the id goes to
     * the presenter and the confirm page.
     */
    private int patrolStoreId;
    private int patrolItemId;
    private int storeId;

    /**
     * Decimal places read once when the fragment is constructed from MmkvUtils, then passed to the
     * PTypeCalcKt setters for totals, prices and quantities.
     */
    private final int totalDecimals = MmkvUtils.getInt("DitTotal");
    private final int priceDecimals = MmkvUtils.getInt("DitPrice");
    private final int discountDecimals = MmkvUtils.getInt("DitDiscount");
    private final int qtyDecimals = MmkvUtils.getInt("DitQty");

    /**
     * Tracks one batch of stock requests: prepareProducts starts it with the item count,
     * showGoodStocks ticks it per reply and showStockError adds the failed item;
     * showStockFetchError is its callback for the failed items.
     */
    private BatchLoader<PType> productLoader = new BatchLoader<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_fragment_create_exchange, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused field visible above the soft keyboard without resizing the
        // tab pages.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter so late stock or settings replies are not
        // delivered to a destroyed screen.
        presenter.detachView();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the views must be bound before initData writes labels into them, and
        // initData must build the fragments and presenter before initEvent lets clicks reach them.
        initLoadingDialog(view);
        initData();
        initEvent();
    }

    /**
     * 初始化控件和加载框
     */
    private void initLoadingDialog(View view) {
        // Registers this fragment with the base class as the source of order data and settings,
        // and binds every view plus the loading dialog, which cannot be closed by touching outside
        // it.
        this.setOrderDataProvider(this);
        this.setOrderSettingProvider(this);
        ivBack = view.findViewById(R.id.iv_back);
        tvTitle = view.findViewById(R.id.tv_title);
        tv_customer = view.findViewById(R.id.tv_customer);
        tv_inwarehouse = view.findViewById(R.id.tv_inwarehouse);
        tv_outwarehouse = view.findViewById(R.id.tv_outwarehouse);
        ll_scanning_gun = view.findViewById(R.id.ll_scanning_gun);
        ll_add_goods = view.findViewById(R.id.ll_add_goods);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        llAllPrice = view.findViewById(R.id.ll_all_price);
        tvInAllPriceName = view.findViewById(R.id.tv_in_all_price_name);
        tvInAllPrice = view.findViewById(R.id.tv_in_all_price);
        tvOutAllPriceName = view.findViewById(R.id.tv_out_all_price_name);
        tvOutAllPrice = view.findViewById(R.id.tv_out_all_price);
        tvDiffAllPriceName = view.findViewById(R.id.tv_diff_all_price_name);
        tvDiffAllPrice = view.findViewById(R.id.tv_diff_all_price);
        tvInQtyName = view.findViewById(R.id.tv_in_qty_name);
        tvInQty = view.findViewById(R.id.tv_in_qty);
        tvOutQtyName = view.findViewById(R.id.tv_out_qty_name);
        tvOutQty = view.findViewById(R.id.tv_out_qty);
        sbnConfirm = view.findViewById(R.id.btn_confirm);
        rlFooter = view.findViewById(R.id.rl_footer);
        rxPermissions = new RxPermissions(requireActivity());
        loadingDialog5 = new LoadingDialog(requireActivity());
        loadingDialog5.setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Without arguments the screen stays empty: no presenter, tabs or settings request are
        // created.
        if (getArguments() == null)
            return;
        presenter = new OrderSettingPresenter(this);
        vchType = getArguments().getInt("VChType");
        exchangeMode = getArguments().getInt("Type");
        number = getArguments().getString("Number");
        //巡店点单专用
        patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");
        store = (Store) getArguments().getSerializable("Store");
        if (store != null) {
            customerId = store.BTypeID;
            tv_customer.setText(store.Name);
            storeId = store.ID;
        }
        // For a new order, either with a store or in mode 0, the warehouses come from defaults
        // saved under "hhDefaultSetting". XSHHD maps them directly. JHHHD swaps them, so saved
        // InWarehouse A and OutWarehouse B give inStock B and outStock A.
        if (store != null || 0 == exchangeMode) {
            tvTitle.setText("新建" + VChType2.getNameById(vchType));
            FilterDialog waitingDialog = new FilterDialog(requireActivity(),"hhDefaultSetting");
            String inWarehouseName = waitingDialog.getObject("InWarehouseName", String.class);
            String inWarehouseID = waitingDialog.getObject("InWarehouseID", String.class);
            String outWarehouseName = waitingDialog.getObject("OutWarehouseName", String.class);
            String outWarehouseID = waitingDialog.getObject("OutWarehouseID", String.class);
            if (vchType == VChType2.XSHHD.id) {
                inStockId = inWarehouseID;
                outStockId = outWarehouseID;
                inStockName = inWarehouseName;
                outStockName = outWarehouseName;
            } else if (vchType == VChType2.JHHHD.id) {
                inStockId = outWarehouseID;
                outStockId = inWarehouseID;
                inStockName = outWarehouseName;
                outStockName = inWarehouseName;
            }
            tv_inwarehouse.setText(inStockName);
            tv_outwarehouse.setText(outStockName);
        }
        exchangeDetail = (ExchangeDetailRv) getArguments().getSerializable("ExchangeDetailRv");
        // A passed detail overrides the defaults. Mode 2 edits the order and logs it as an update;
        // any other mode starts a repeat order from the same content. The presenter gets the
        // detail's ETypeID/DTypeID selection either way.
        if (exchangeDetail != null) {
            if (exchangeMode == 2) {
                this.tvTitle.setText("修改" + VChType2.getNameById(vchType));
                setUpdateLogInfo(vchType, exchangeDetail.Number);
            } else {
                this.tvTitle.setText("再次下单");
                LogUploadManager.getInstance().enterPage(VChType2.getNameById(vchType));
            }
            presenter.setSelection(exchangeDetail.ETypeID, exchangeDetail.ETypeName, exchangeDetail.DTypeID, exchangeDetail.DFullName);
            customerId = this.exchangeDetail.BTypeID;
            this.tv_customer.setText(this.exchangeDetail.StoreName);
            number = this.exchangeDetail.Number;
            this.vchCode = this.exchangeDetail.VchCode;
            String inStockId = this.exchangeDetail.InKTypeID;
            String inStockName = this.exchangeDetail.InKTypeName;
            String outStockId = this.exchangeDetail.OutKtypeID;
            String outStockName = this.exchangeDetail.OutKTypeName;
            // As with the defaults, JHHHD swaps the detail's In and Out warehouses so tab 0 still
            // reads the in* fields.
            if (vchType == VChType2.XSHHD.id) {
                this.inStockId = inStockId;
                this.outStockId = outStockId;
                this.inStockName = inStockName;
                this.outStockName = outStockName;
                this.tv_inwarehouse.setText(this.exchangeDetail.InKTypeName);
                this.tv_outwarehouse.setText(this.exchangeDetail.OutKTypeName);
            } else if (vchType == VChType2.JHHHD.id) {
                this.inStockId = outStockId;
                this.outStockId = inStockId;
                this.inStockName = outStockName;
                this.outStockName = inStockName;
                this.tv_inwarehouse.setText(this.exchangeDetail.OutKTypeName);
                this.tv_outwarehouse.setText(this.exchangeDetail.InKTypeName);
            }
            // Shows the loading dialog while settings and carried goods load; showOrderSetting
            // dismisses it once both carried lists are non-empty.
            setLoadEnabled(true);
        }
        this.tv_customer.setTitleText(CommonHelpersKt.getPartnerLabel(getVChType()));
        //TabLayout标签 以及 换入仓库 换出仓库 金额 数量统计标签值
        String[] titles = new String[2];
        // The tab titles set here decide isInExchangeTab: under XSHHD the exchange-in goods are
        // tab 0, under JHHHD they are tab 1, and the footer labels follow the same swap.
        if (vchType == VChType2.XSHHD.id) {
            this.tv_inwarehouse.setTitleText("换入仓库");
            this.tv_outwarehouse.setTitleText("换出仓库");
            titles[0] = "换入商品";
            titles[1] = "换出商品";
            this.tvInAllPriceName.setText("换入金额:");
            this.tvOutAllPriceName.setText("换出金额:");
            this.tvInQtyName.setText("换入数量:");
            this.tvOutQtyName.setText("换出数量:");
        } else if (vchType == VChType2.JHHHD.id) {
            this.tv_inwarehouse.setTitleText("换出仓库");
            this.tv_outwarehouse.setTitleText("换入仓库");
            titles[0] = "换出商品";
            titles[1] = "换入商品";
            this.tvInAllPriceName.setText("换出金额:");
            this.tvOutAllPriceName.setText("换入金额:");
            this.tvInQtyName.setText("换出数量:");
            this.tvOutQtyName.setText("换入数量:");
        }
        //是否显示金额
        if (exchangeMode == 0) {
            rlFooter.setVisibility(View.GONE);
            if (this.store != null) {
                rlFooter.setVisibility(View.VISIBLE);
            }
        } else {
            rlFooter.setVisibility(View.VISIBLE);
        }
        //换入换出fragment
        fragments = new ArrayList();
        // The argument 1 or 2 marks each child as the first or second list; the in/out warehouse
        // fields and loadStock's type follow this same 1/2 split.
        inFragment = HHCreateExchangeChildFragment.newInstance(1);
        fragments.add(inFragment);
        outFragment = HHCreateExchangeChildFragment.newInstance(2);
        fragments.add(outFragment);
        FragmentChildAdapter adapter = new FragmentChildAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) ->
                tab.setText(titles[position]));
        tabLayoutMediator.attach();
        // A limit of 1 keeps the other page alive, so both child fragments can be notified and
        // totalled while only one is visible.
        viewPager.setOffscreenPageLimit(1);
        // The screen opens on the second tab.
        viewPager.setCurrentItem(1);
        //获取开单设置
        presenter.vchType = vchType;
        presenter.btypeId = customerId;
        presenter.patrolStoreId = patrolStoreId;
        // Settings are only requested once a customer is known; otherwise picking a customer
        // (result 1004) triggers the request.
        if (null != presenter.btypeId) {
            presenter.loadOrderSetting(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                onBackPressed();
                break;
            //客户
            case R.id.tv_customer:
                // In patrol mode the customer is fixed and the tap does nothing.
                if (patrolStoreId != 0)
                    return;
                // With no goods yet the customer page opens at once; otherwise the user must first
                // confirm, because a new customer reloads the settings and refreshes prices of the
                // chosen goods.
                if (this.inFragment.getPTypes().isEmpty() && outFragment.getPTypes().isEmpty()) {
                    openUnitListPage();
                    return;
                }

                CommonHelpersKt.showSureDialog(requireContext(), "提示",
                        "切换单位后，以选商品的价格信息会自动刷新",
                        "确认", new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return unitListAction();
                            }
                        });
                break;
            //换入仓库
            case R.id.tv_inwarehouse:
                openStockSelect(1000);
                break;
            //换出仓库
            case R.id.tv_outwarehouse:
                openStockSelect(1001);
                break;
            //扫码
            case R.id.ll_scanning_gun:
                // Scanning, adding goods and confirming all need a customer and both warehouses
                // first.
                if (checkOrderParams())
                    checkCameraPermissionAndScan();
                break;
            //新增商品
            case R.id.ll_add_goods:
                if (checkOrderParams())
                    openProductSelect();
                break;
            //确认
            case R.id.btn_confirm:
                if (checkOrderParams())
                    submitOrder();
                break;
        }
    }

    /**
     * 打开货品选择
     */
    private void openProductSelect() {
        // The picker gets the visible tab's warehouse and whether that tab is the exchange-in
        // side; gifts are hidden when FreebieAuth is 0, and the result returns as request 1003.
        Bundle bundle = new Bundle();
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        bundle.putString("HHPRODUCT_SELECT_BTYPEID", customerId);
        if (tabLayout.getSelectedTabPosition() == 0) {
            bundle.putString("HHPRODUCT_SELECT_STOCK_ID", inStockId);
        } else {
            bundle.putString("HHPRODUCT_SELECT_STOCK_ID", outStockId);
        }
        bundle.putBoolean("ExchangeIn", isInExchangeTab());
        //是否隐藏赠品
        bundle.putBoolean("HIDE_GIFT", orderSetting.FreebieAuth == 0);
        startFragmentForResult(bundle, HHPTypeSelectFragment.class, 1003);
    }

    /**
     * 给所选商品设置默认仓库、单位、价格，并获取库存
     */
    private ArrayList<PType> prepareProducts(ArrayList<PType> pTypes) {
        // Readies each chosen product and sends one stock request per item. The loader is started
        // with the item count before the requests so every reply can be counted against this
        // batch.
        loadingDialog5.show();
        productLoader.start(
                pTypes.size(),
                this::showStockFetchError
        );
        ArrayList<PType> ps = new ArrayList<>();
        for (PType p : pTypes) {
            // Starts the stock figure from the product's own Qty until the stock reply replaces
            // it.
            p.stockQty = p.Qty;
            //价格类型名称赋值
            if (!ListUtils.isEmpty(p.PTypePriceList) && !ListUtils.isEmpty(orderSetting.PriceTypeList)) {
                for (PTypePrice price : p.PTypePriceList) {
                    for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                        if (price.PrTypeID.equals(priceType.PrTypeID)) {
                            price.PrDisName = priceType.PrDisName;
                        }
                    }
                }
            }
            if (!ListUtils.isEmpty(p.PTypeKPriceList) && !ListUtils.isEmpty(orderSetting.PriceTypeList)) {
                for (PTypeKPrice tp : p.PTypeKPriceList) {
                    for (HH_PriceType hh_priceType : orderSetting.PriceTypeList) {
                        if (tp.PrTypeID.equals(hh_priceType.PrTypeID)) {
                            tp.PrDisName = hh_priceType.PrDisName;
                        }
                    }
                }
            }
            //默认仓库
            p.selectStock = tabLayout.getSelectedTabPosition() == 0 ? this.inStockName : this.outStockName;
            p.selectStockID = tabLayout.getSelectedTabPosition() == 0 ? this.inStockId : this.outStockId;
            //默认值单位
            if (!ListUtils.isEmpty(p.PTypeUnitList)) {
                for (PTypeUnit unit : p.PTypeUnitList) {
                    if (unit.OrdID == p.CurruntUnitID) {
                        p.selectUnit = unit.Unit1;
                        p.selectUnitID = unit.OrdID;
                        p.selectURate = unit.URate;
                        p.BarCode = unit.BarCode;
                        break;
                    }
                }
            }
            //默认值
            p.Discount = 1;
            //赠品金额只能是0
            if (p.PStatus == 1) {
                PTypeCalcKt.setPrice(p, 0, qtyDecimals, priceDecimals);
                p.selectPriceName = "赠品";
                p.selectPriceType = 4;
            } else {
                setDefaultPrice(p);
            }

            int needJobNum = 0;

            // Batch numbers are requested only on the exchange-in tab, tab 0 under XSHHD and tab 1
            // under JHHHD, the same rule isInExchangeTab applies.
            if ((vchType == VChType2.XSHHD.id && tabLayout.getSelectedTabPosition() == 0)
                    || (vchType == VChType2.JHHHD.id && tabLayout.getSelectedTabPosition() == 1)) {
                needJobNum = 1;
            }
            //自定义配置复制
            p.bodyDiyDateConfig = copyCustomConfig(orderSetting.BodyDiyDateConfig);
            // With a product given, loadStock ignores the type and stock arguments and queries the
            // product's own selectStockID.
            loadStock(-1, "", "", p, needJobNum);
            ps.add(p);
        }
        // Tax defaults are applied to the whole list after all requests have been sent, before it
        // is returned to the caller.
        applyTaxDefaults(getOrderSettingRv(), ps);
        return ps;
    }

    /**
     * When the settings hide tax (IfShowTax not 1) every product's tax is set to 0. Otherwise only
     * products whose DefaultTax is 0.0 take the settings' DefaultTax, and products with their own
     * non-zero rate are left alone. Empty or null lists are skipped.
     */
    private void applyTaxDefaults(GetOrderSettingRv orderSettingRv, List<PType> productList) {
        if (productList == null || productList.isEmpty()) {
            return;
        }

        for (PType pType : productList) {
            if (orderSettingRv.IfShowTax != 1) {
                PTypeCalcKt.setTax(pType, 0.0, totalDecimals, priceDecimals);
            } else {
                if (pType.DefaultTax == 0.0) {
                    PTypeCalcKt.setTax(pType, orderSettingRv.DefaultTax, totalDecimals, priceDecimals);
                }
            }
        }
    }

    /**
     * checkOrderParams
     */
    private boolean checkOrderParams() {
        // Checks the customer, then the tab 0 warehouse, then the tab 1 warehouse, and stops at
        // the first blank one with a toast; both warehouse checks show the same message.
        if (StringUtils2.isBlank(customerId)) {
            ToastUtils2.showShortToast("请先选择客户");
            return false;
        }
        if (StringUtils2.isBlank(inStockId)) {
            ToastUtils2.showShortToast("请先选择仓库");
            return false;
        }
        if (StringUtils2.isBlank(outStockId)) {
            ToastUtils2.showShortToast("请先选择仓库");
            return false;
        }
        return true;
    }

    /**
     * 打开扫码界面
     */
    private void openScannerPage() {
        // The scanner gets the visible tab's warehouse, NEED_JOB_NUM 1 on the exchange-in tab, and
        // gift display when FreebieAuth is 1; scanned goods come back as request 1002.
        Intent intent = new Intent();
        intent.setClass(getActivity(), HHScanningActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", tabLayout.getSelectedTabPosition() == 0 ? this.inStockId : this.outStockId);
        bundle.putInt("NEED_JOB_NUM", isInExchangeTab() ? 1 : 0);
        bundle.putBoolean("IS_SHOW_GIFT", orderSetting.FreebieAuth == 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent, such as a backed-out picker, change nothing.
        if (data == null)
            return;
        switch (requestCode) {
            //仓库
            case 1000: {
                // A new tab 0 warehouse refetches stock for every product already in inFragment
                // against it. Batch numbers are asked for under XSHHD, where tab 0 is the
                // exchange-in side. A blank id leaves everything unchanged.
                String storeID = data.getStringExtra("KTypeID");
                String name = data.getStringExtra("KTypeName");
                if (!StringUtils2.isBlank(storeID)) {
                    this.inStockId = storeID;
                    this.inStockName = name;
                    this.tv_inwarehouse.setText(this.inStockName);
                    int needJobNum = (vchType == VChType2.XSHHD.id) ? 1 : 0;
                    loadStock(1, this.inStockId, this.inStockName, null, needJobNum);
                }
                break;
            }
            // Same as 1000 for tab 1, where JHHHD makes it the exchange-in side, so that type asks
            // for batch numbers.
            case 1001: {
                String storeID2 = data.getStringExtra("KTypeID");
                String name2 = data.getStringExtra("KTypeName");
                if (!StringUtils2.isBlank(storeID2)) {
                    this.outStockId = storeID2;
                    this.outStockName = name2;
                    this.tv_outwarehouse.setText(this.outStockName);
                    int needJobNum = (vchType == VChType2.JHHHD.id) ? 1 : 0;
                    loadStock(2, this.outStockId, this.outStockName, null, needJobNum);
                }
                break;
            }
            //货品选择&扫码
            case 1002:
            case 1003:
                // The picker and the scanner both leave their goods in CacheUtils2 under one key,
                // and they are added to whichever tab is visible now.
                ArrayList<PType> productList = (ArrayList<PType>) CacheUtils2.take("KEY_SELECT_P_TYPE");
                HHCreateExchangeChildFragment fragment = (HHCreateExchangeChildFragment) fragments.get(tabLayout.getSelectedTabPosition());
                productList = prepareProducts(productList);
                fragment.addPTypes(productList);
                refreshTotals();
                break;
            //客户选择
            case 1004:
                // A new customer reloads the settings with addProducts false, so carried goods are
                // only refetched and not added twice, and the presenter's ETypeID/DTypeID
                // selection is reset.
                BType2 bType = (BType2) data.getSerializableExtra("BType2");
                if (bType != null) {
                    this.tv_customer.setText(bType.BFullName);
                    //修改客户后重新获取订单设置
                    this.customerId = bType.BTypeID;
                    presenter.btypeId = this.customerId;
                    presenter.loadOrderSetting(false);
                    presenter.resetSelection();
                }
                break;
        }
    }

    /**
     * 提交订单前逻辑检查
     */
    private int validateOrder() {
        //第一页商品
        for (PType p : inFragment.getPTypes()) {
            // Checks the tab 0 list, then the tab 1 list, and returns the code of the first
            // failing check: 1 zero quantity, 2 line amount of 1,000,000,000 or more, 3 zero price
            // on a non-gift, 4 serial count differing from quantity. Code 4 shows its own toast; 0
            // means every line passed.
            double amount = p.createOrderAmount;
            //商品数量不能为0
            if (p.selectCount == 0)
                return 1;
            //单个商品总价不能大于10亿
            if (amount >= 1000000000)
                return 2;
            //零价格
            if (p.selectPrice == 0 && p.PStatus == 0)
                return 3;
            //序列号数量需与商品数量一致
            int SNCount = 0;
            // A product with SNManCode 1 needs exactly one serial entry per unit: quantity 3 with
            // 2 serials fails, and no serial list counts as 0.
            if (!ListUtils.isEmpty(p.SNDataList))
                SNCount = p.SNDataList.size();
            if (p.SNManCode == 1 && p.selectCount != SNCount) {
                ToastUtils2.showShortToast(
                        "\"" + p.PFullName + "\"数量和序列号数量不等");
                return 4;
            }
        }
        //第二页商品
        for (PType p : outFragment.getPTypes()) {
            double amount = p.createOrderAmount;
            //商品数量不能为0
            if (p.selectCount == 0)
                return 1;
            //单个商品总价不能大于10亿
            if (amount >= 1000000000)
                return 2;
            //零价格
            if (p.selectPrice == 0 && p.PStatus == 0)
                return 3;
            int SNCount = 0;
            if (!ListUtils.isEmpty(p.SNDataList))
                SNCount = p.SNDataList.size();
            if (p.SNManCode == 1 && p.selectCount != SNCount) {
                ToastUtils2.showShortToast(
                        "\"" + p.PFullName + "\"数量和序列号数量不等");
                return 4;
            }
        }
        //均正常
        return 0;
    }

    /**
     * 提交订单
     */
    private void submitOrder() {

        // Maps the validation code to a message. A zero price (3) only stops the order when
        // RetailAuth is 0, and then only after the user declines the dialog; with RetailAuth set
        // it goes straight to the confirm page.
        int state = validateOrder();

        //单个商品总价不能大于10亿
        if (state == 2) {
            ToastUtils2.showShortToast("单个商品总价不能大于10亿");
            return;
        }

        //商品数量不能为0
        if (state == 1) {
            ToastUtils2.showShortToast("商品数量不能为0");
            return;
        }

        if (state == 3 && this.orderSetting.RetailAuth == 0) {
            showZeroPriceDialog();
            return;
        }

        // 数量与序列号不等
        if (state == 4) {
            return;
        }

        if (state == 6) {
            return;
        }
        //code不为1、2、3、4、6
        openConfirmPage();
    }

    /**
     * 打开确认订单页
     */
    private void openConfirmPage() {
        // VChCode is only sent in edit mode 2, where the confirm page updates the existing order.
        Bundle bundle = new Bundle();
        bundle.putInt("VChType", this.vchType);
        if (exchangeMode == 2) {
            bundle.putInt("VChCode", this.vchCode);
        }
        bundle.putInt("Type", this.exchangeMode);
        bundle.putString("BTypeID", this.customerId);
        bundle.putString("BTypeName", this.tv_customer.getText());
        bundle.putSerializable("PType1", inFragment.getPTypes());
        bundle.putSerializable("PType2", outFragment.getPTypes());
        // Both lists also go out as a sticky event keyed by this class name, alongside the
        // serialized copies in the bundle.
        ArrayList<List<PType>> pTypesList = new ArrayList<>();
        pTypesList.add(inFragment.getPTypes());
        pTypesList.add(outFragment.getPTypes());
        EventData<ArrayList<List<PType>>> data;
        data = new EventData<>(HHCreateExchangeFragment.class.getName(),
                pTypesList);
        EventBus.getDefault()
                .postSticky(data);
        bundle.putString("StockID1", this.inStockId);
        bundle.putString("StockID2", this.outStockId);
        bundle.putSerializable("OrderSetting", this.orderSetting);
        bundle.putSerializable("ExchangeDetailRv", this.exchangeDetail);
        bundle.putInt("PATROL_ITEM_ID", this.patrolItemId);
        bundle.putInt("PATROL_PATROLSTROE_ID", this.patrolStoreId);
        bundle.putInt("StoreID", this.storeId);
        bundle.putSerializable("KEY_E_TYPE_D_TYPE_BUNDLE", this.presenter.selection);
        // When the confirm page returns a result, it is passed on to the host activity, which then
        // closes.
        startFragmentForResult(bundle, HHCreateExchangeSureFragment.class, result -> finishWithResult(result));
    }

    private void finishWithResult(Intent data) {
        setResult(data);
        requireActivity().finish();
    }

    private void onZeroPriceConfirm(DialogInterface dialogInterface, int i) {
        this.openConfirmPage();
    }

    /**
     * Dismisses the loading dialog whatever the outcome. Only if some items failed does it list
     * their names joined by "、" without a trailing separator, so failures A and B read "A、B".
     */
    private void showStockFetchError(List<PType> failedItems) {
        loadingDialog5.dismiss();
        if (!failedItems.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            //warningDialog 提示
            for (PType f : failedItems) {
                sb.append(f.PFullName).append("、");
            }
            //删除最后一个分割符
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
            CommonHelpersKt.showSureDialog(requireContext(), "提示", "以下商品获取库存失败：" + sb.toString(), "知道了", () -> null);
        }
    }

    /**
     * 价格为零确认
     */
    private void showZeroPriceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("有价格为0的商品,不能过账");
        builder.setMessage("是否继续");
        builder.setNegativeButton("否", null);
        // Choosing yes ignores the zero price and opens the confirm page.
        builder.setPositiveButton("是", this::onZeroPriceConfirm);
        builder.show();
    }

    @Override
    public GetOrderSettingRv getOrderSettingRv() {
        return orderSetting;
    }

    @Override
    public String getBTypeId() {
        return customerId;
    }

    @Override
    public int getVChType() {
        return vchType;
    }

    @Override
    public String getKTypeId() {
        // The warehouse of the visible tab: tab 0 uses inStockId and tab 1 uses outStockId.
        if (0 == tabLayout.getSelectedTabPosition()) {
            return inStockId;
        }
        return outStockId;
    }

    @Override
    public Boolean getExchangeIn() {
        // True when the visible tab is the exchange-in side, as decided by isInExchangeTab.
        return isInExchangeTab();
    }

    /**
     * Goods scanned into the tab of the goods put in carry batch numbers.
     */
    @Override
    public Boolean getNeedJobNum() {
        return isInExchangeTab();
    }

    /**
     * 是否是换入商品
     */
    public boolean isInExchangeTab() {
        // Compares the visible tab's title with the exchange-in title set in initData, so it
        // depends on those titles: true on tab 0 under XSHHD and on tab 1 under JHHHD.
        return "换入商品".equals(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString());
    }

    /**
     * 复制自定义配置列表
     */
    private List<CustomConfigEntity> copyCustomConfig(List<CustomConfigEntity> original) {
        // A null source gives an empty list; otherwise each entry is rebuilt through copy with its
        // own field values into a new list.
        if (original == null) {
            return new ArrayList<>();
        }
        List<CustomConfigEntity> copy = new ArrayList<>();
        for (CustomConfigEntity config : original) {
            copy.add(config.copy(config.getContent(), config.getDisplayCaption(), config.getControlName(), config.getIsVisible(), config.getIsRequired(), config.getTypeID(), config.getBasicTypeOther()));
        }
        return copy;
    }



    @Override
    public String getInKTypeId() {
        return "";
    }

    @Override
    public void onProductSelected(PType item) {
        // A product matching an existing line by goodsKey raises that line's quantity by one and
        // scrolls to it, so scanning the same item twice gives one line of 2. A new product is
        // prepared and appended to the visible tab.
        HHCreateExchangeChildFragment fragment = (HHCreateExchangeChildFragment) fragments.get(tabLayout.getSelectedTabPosition());
        String key = GoodsFormatUtils.goodsKey(item);
        List<PType> pTypes = fragment.getPTypes();
        for (int i = 0; i < pTypes.size(); i++) {
            PType p = pTypes.get(i);
            if (key.equals(GoodsFormatUtils.goodsKey(p))) {
                PTypeCalcKt.setQtyPlusOne(p, totalDecimals, priceDecimals);

                fragment.notifyDataChanged();
                refreshTotals();
                fragment.smoothScrollTo(i);
                return;
            }
        }
        ArrayList<PType> typeArrayList = new ArrayList<>(1);
        typeArrayList.add(item);
        typeArrayList = prepareProducts(typeArrayList);
        fragment.addPTypes(typeArrayList);
        refreshTotals();
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
        // true shows the loading dialog, false dismisses it.
        if (enabled) {
            loadingDialog5.show();
        } else {
            loadingDialog5.dismiss();
        }
    }

    /**
     * Re-points the carried goods at the given warehouse and refetches their stock. isUpdate tells
     * showGoodStocks to keep their carried price and discount for this one reply, and CostingAuth
     * follows the settings' PriceCheckAuth.
     */
    private ArrayList<PType> applyStockToListAndReturn(
            ArrayList<PType> pTypes, String stockId, String stockName, int needJobNum) {
        for (PType pType : pTypes) {
            pType.isUpdate = true;  // 标识这是更新操作
            pType.CostingAuth = orderSetting.PriceCheckAuth;
            pType.selectStockID = stockId;
            pType.selectStock = stockName;

            // 获取库存信息
            loadStock(-1, "", "", pType, needJobNum);
        }
        return pTypes;  // 返回处理后的商品列表
    }

    /**
     * Same work as applyStockToListAndReturn, used when the lists are already shown and only need
     * new warehouses and stock.
     */
    private void applyStockToList(
            ArrayList<PType> pTypes, String stockId, String stockName, int needJobNum) {
        for (PType p : pTypes) {
            p.isUpdate = true;  // 标识这是更新操作
            p.CostingAuth = orderSetting.PriceCheckAuth;
            p.selectStockID = stockId;
            p.selectStock = stockName;

            // 获取库存信息
            loadStock(-1, "", "", p, needJobNum);
        }
    }

    /**
     * addProducts is true when products should be added to the tabs and false when lists already
     * shown should only be refetched.
     */
    @Override
    public void showOrderSetting(GetOrderSettingRv orderSetting, boolean addProducts) {

        // When a detail was passed, its IfShowTax replaces the one from the settings.
        this.orderSetting = orderSetting;
        if (exchangeDetail != null) {
            this.orderSetting.IfShowTax =
                    this.exchangeDetail.IfShowTax;
        }

        if (exchangeMode == 2 && !StringUtils2.isBlank(number)) {
            this.orderSetting.OrderNumber = number;
        }
        // Both children take the settings' PriceCheckAuth and IfShowTax before any goods are
        // added, so new lines render under these rules.
        inFragment.setAdapterMode(orderSetting.PriceCheckAuth);
        outFragment.setAdapterMode(orderSetting.PriceCheckAuth);
        inFragment.setAdapterFlag(orderSetting.IfShowTax);
        outFragment.setAdapterFlag(orderSetting.IfShowTax);
        // Carried goods are only loaded when both lists are non-empty; either list missing or
        // empty leaves both tabs unchanged and the loading dialog open.
        if (!ListUtils.isEmpty(inPTypes) && !ListUtils.isEmpty(outPTypes)) {
            setLoadEnabled(false);

            // Under XSHHD the carried lists go straight to their tabs, and batch numbers are asked
            // for only on the in-list.
            if (vchType == VChType2.XSHHD.id) {
                if (addProducts) {
                    ArrayList<PType> updatedInPTypes = applyStockToListAndReturn(inPTypes, inStockId, inStockName, 1);
                    inFragment.addPTypes(updatedInPTypes);
                    ArrayList<PType> updatedOutPTypes = applyStockToListAndReturn(outPTypes, outStockId, outStockName, 0);
                    outFragment.addPTypes(updatedOutPTypes);
                } else {
                    applyStockToList(inPTypes, inStockId, inStockName, 1);
                    applyStockToList(outPTypes, outStockId, outStockName, 0);
                }
                // vchType为JHHHD时的处理
            } else if (vchType == VChType2.JHHHD.id) {
                // Under JHHHD the tabs are reversed: the carried out-list fills tab 0 with the in*
                // warehouse and no batch numbers, and the carried in-list fills tab 1 with batch
                // numbers.
                if (addProducts) {
                    // 将inPTypes和outPTypes交换应用
                    ArrayList<PType> updatedInPTypes = applyStockToListAndReturn(outPTypes, inStockId, inStockName, 0);
                    inFragment.addPTypes(updatedInPTypes);
                    ArrayList<PType> updatedOutPTypes = applyStockToListAndReturn(inPTypes, outStockId, outStockName, 1);
                    outFragment.addPTypes(updatedOutPTypes);
                } else {
                    applyStockToList(outPTypes, inStockId, inStockName, 0);
                    applyStockToList(inPTypes, outStockId, outStockName, 1);
                }
            }
            refreshTotals();
        }
    }

    /**
     * 接收换货单详情带来的换入、换出商品
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventData<ArrayList> data) {
        // Takes only events keyed by HHExchangeDetailFragment and removes them so they are not
        // delivered again; index 0 is the in-list and index 1 the out-list.
        if (data != null && data.key.equals(HHExchangeDetailFragment.class.getName())) {
            EventBus.getDefault().removeStickyEvent(data);
            ArrayList list = data.data;
            inPTypes = (ArrayList<PType>) list.get(0);
            outPTypes = (ArrayList<PType>) list.get(1);
        }
    }

    public void refreshTotals() {
        // getTotals gives quantity at index 0 and amount at index 1; quantities always show 4
        // decimal places.
        double[] sum1 = inFragment.getTotals();
        double[] sum2 = outFragment.getTotals();

        // 使用NumberFormatUtils.formatScale格式化方法，4个小数位
        this.tvInQty.setText(NumberFormatUtils.formatScale(sum1[0], 4));
        this.tvOutQty.setText(NumberFormatUtils.formatScale(sum2[0], 4));

        // Amounts are shown only with PriceCheckAuth 1, rounded to DitTotal places. The difference
        // is tab 1 minus tab 0, so 30 on tab 0 and 50 on tab 1 give 20. Without that right all
        // three show "***".
        if (this.orderSetting.PriceCheckAuth == 1) {
            // 获取总金额的小数位数preference
            int totalScale = MmkvUtils.getInt("DitTotal");

            // 格式化各个金额，使用DitTotal的位数设置
            this.tvInAllPrice.setText(NumberFormatUtils.formatScale(sum1[1], totalScale));
            this.tvOutAllPrice.setText(NumberFormatUtils.formatScale(sum2[1], totalScale));

            // 计算差额并格式化
            double diffAmount = NumberFormatUtils.subtract2(sum2[1], sum1[1]);
            this.tvDiffAllPrice.setText(NumberFormatUtils.formatScale(diffAmount, totalScale));
        } else {
            String maskedPrice = "***";
            this.tvInAllPrice.setText(maskedPrice);
            this.tvOutAllPrice.setText(maskedPrice);
            this.tvDiffAllPrice.setText(maskedPrice);
        }

        // 根据数量更新确认按钮状态
        if (sum1[0] <= 0 || sum2[0] <= 0) {
            this.sbnConfirm.setEnabled(false);
            this.sbnConfirm.setSolid(CommonHelpersKt.getColorById(R.color.gray_bdbdbd));
        } else {
            this.sbnConfirm.setEnabled(true);
            this.sbnConfirm.setSolid(CommonHelpersKt.getColorById(R.color.green_main));
        }
    }

    /**
     * Names the price as the default one and sets it from PriceValue.
     */
    public void setDefaultPrice(PType pType) {
        pType.selectPriceName = "默认价格";  // 默认价格名称
        PTypeCalcKt.setPrice(pType, pType.PriceValue, qtyDecimals, priceDecimals);  // 默认价格
    }

    @Override
    public void showGoodStocks(BaseObjRV<List<GoodStock>> result, GetGoodStocksIn in) {
        // Handles one stock reply. The first record whose goods match the product wins, else the
        // first record is used; an empty reply leaves stock, price and batch at zero or blank and
        // the discount at 1.
        PType p = in.pType;
        p.isGettingQTY = false;

        double qty = 0;
        double price = 0;
        double discount = 1;
        double priceValue = 0;
        String goodsBatchId = "";
        List<GoodStock> goodStocks = result.Obj;
        if (!ListUtils.isEmpty(goodStocks)) {
            GoodStock stock = goodStocks.get(0);
            for (GoodStock s : goodStocks) {
                if (GoodsFormatUtils.isSameGoods(p, s)) {
                    stock = s;
                    break;
                }
            }
            qty = stock.Qty;
            price = stock.Price;
            discount = stock.SaleDiscount;
            priceValue = stock.DefaultPrice;
            goodsBatchId = stock.GoodsBatchID;
        }

        p.stockQty = qty;
        p.GoodPrice = price;
        p.GoodsBatchID = goodsBatchId;
        // isUpdate acts once: goods carried from a detail keep their price and discount on this
        // reply and the flag is cleared, so later replies apply the stock's discount and default
        // price.
        if (p.isUpdate) {
            p.isUpdate = false;
        } else {
            p.selectPriceName = "默认价格";  // 默认价格名称
            PTypeCalcKt.setDiscount(p, discount, totalDecimals, priceDecimals);
            PTypeCalcKt.setPrice(p, priceValue, totalDecimals, priceDecimals);
        }
        // Gifts are forced back to 0 after any price the reply set.
        if (p.PStatus == 1) {
            p.selectPriceName = "赠品";
            PTypeCalcKt.setPrice(p, 0.0, qtyDecimals, priceDecimals);  // 赠品价格为0
        }
        inFragment.notifyDataChanged();
        outFragment.notifyDataChanged();
        refreshTotals();
        // Counts this reply toward the current batch; both tabs are redrawn first because the
        // product may be on either one.
        this.productLoader.tick();
    }

    @Override
    public void showStockError(String error, GetGoodStocksIn in) {
        // Records the product as failed so the batch callback can list it.
        this.productLoader.add(in.pType);
    }

    /**
     * With no product, refetches stock for every line of one tab: type 1 means inFragment, any
     * other value outFragment. Each line gets its own single-item request and takes the given
     * warehouse. With a product, only that one is queried against its own selectStockID, and type,
     * stockId and stockName are not used.
     */
    public void loadStock(int type, String stockId, String stockName, PType pType, int needJobNum) {

        if (pType == null) {
            List<PType> pTypesData;
            if (type == 1) {
                pTypesData = inFragment.getPTypes();
            } else {
                pTypesData = outFragment.getPTypes();
            }
            if (pTypesData.size() > 0) {
                for (PType p : pTypesData) {
                    // 创建 GetGoodStocksIn 对象
                    GetGoodStocksIn stocksIn = new GetGoodStocksIn();

                    // 设置 PTypeIDs 列表
                    List<String> pTypeIDs = new ArrayList<>();
                    pTypeIDs.add(p.PTypeID);  // 添加 PTypeID 到列表中
                    stocksIn.PTypeIDs = pTypeIDs;
                    stocksIn.KTypeID = stockId;
                    stocksIn.BTypeID = customerId;
                    stocksIn.VchType = vchType;
                    stocksIn.UnitID = p.selectUnitID;
                    stocksIn.NeedJobNum = needJobNum;
                    stocksIn.GoodsOrderID = p.GoodsOrderID;
                    stocksIn.pType = p;
                    // 加载商品库存
                    presenter.loadGoodStocks(stocksIn);

                    p.selectStockID = stockId;
                    p.selectStock = stockName;
                    p.isGettingQTY = true;

                }
            }
        } else {
            // 更新指定 pType 的状态
            pType.isGettingQTY = true;

            // 创建 GetGoodStocksIn 对象
            GetGoodStocksIn stocksIn = new GetGoodStocksIn();

            // 使用单个 PTypeID 构建列表
            List<String> pTypeIDs = new ArrayList<>();
            pTypeIDs.add(pType.PTypeID);
            stocksIn.PTypeIDs = pTypeIDs;

            stocksIn.KTypeID = pType.selectStockID;
            stocksIn.BTypeID = customerId;
            stocksIn.VchType = vchType;
            stocksIn.UnitID = pType.selectUnitID;
            stocksIn.NeedJobNum = needJobNum;
            stocksIn.GoodsOrderID = pType.GoodsOrderID;
            stocksIn.pType = pType;

            // 加载商品库存
            presenter.loadGoodStocks(stocksIn);
        }
        inFragment.notifyDataChanged();
        outFragment.notifyDataChanged();
    }


    private void initEvent() {
        ivBack.setOnClickListener(this);
        tv_inwarehouse.setOnClickListener(this);
        tv_outwarehouse.setOnClickListener(this);
        ll_add_goods.setOnClickListener(this);
        ll_scanning_gun.setOnClickListener(this);
        sbnConfirm.setOnClickListener(this);
        tv_customer.setOnClickListener(this);
    }


    /**
     * Returns null as the Unit the Kotlin dialog callback expects.
     */
    private Unit unitListAction() {
        this.openUnitListPage();
        return null;
    }

    // 权限检查并处理扫描
    private void checkCameraPermissionAndScan() {
        // Scans at once if camera permission is already held; otherwise asks with a reason,
        // scanning on grant and showing a toast on denial.
        if (PermissionHelper.INSTANCE.hasPermission(requireContext(), Manifest.permission.CAMERA)) {
            // 已有权限，直接执行扫描
            openScannerPage();
        } else {
            // 请求权限
            PermissionHelper.INSTANCE.requestPermission(
                    this,
                    Manifest.permission.CAMERA,
                    "商品扫码需要相机权限",
                    this::scanAction,
                    () -> {
                        ToastUtils2.showShortToast("未获取到相机权限，请到设置中开启");
                        return null;
                    }
            );
        }
    }

    private Unit scanAction() {
        this.openScannerPage();
        return null;
    }

    /**
     * @param requestCode 1000：换入仓库 1001：换出仓库
     */
    private void openStockSelect(int requestCode) {
        // When canGenerateCarSale is true for these settings and type, the warehouse cannot be
        // picked by hand and a toast asks for a default warehouse instead.
        if (GoodsFormatUtils.canGenerateCarSale(orderSetting, vchType)) {
            ToastUtils2.showShortToast("请配置默认仓库");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        intent.putExtra("notChoiceParent", true);
        intent.putExtra("IsStop", 1);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开客户选择页面
     */
    private void openUnitListPage() {
        // Opens the list in selection mode for this document type; the pick returns as request
        // 1004.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", true);
        bundle.putInt("VChType", this.getVChType());
        startFragmentForResult(bundle, HHUnitListFragment.class, 1004);
    }

}
