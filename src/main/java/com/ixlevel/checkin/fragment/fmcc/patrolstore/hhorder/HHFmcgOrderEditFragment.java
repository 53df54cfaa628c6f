/*
 * Edits a sales order before it is created: the user picks a store and a warehouse, adds products
 * from a product library or a barcode scan, or reloads a past order, while running totals are
 * shown. State is held in fields shared by the click handler, the result handlers and the adapter
 * callback: stockId, btypeId, store and draftOrder. Order lines live in HHFmcgOrderListAdapter,
 * which calls back into refreshOrderTotals when they change. A warehouse must be set before
 * products can be added, and both a store and a warehouse before history or submit. Submitting
 * passes the lines to HHFmcgOrderCreateFragment and returns the patrol item id to the caller once
 * that fragment reports success.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.hhorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.DepartmentSelecctActivity;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.entity.HH_PriceType;
import com.ixlevel.checkin.entity.HH_Product;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreSelectFragment;
import com.ixlevel.checkin.fragment.hh.product.HHOrderHistoryFragment;
import com.ixlevel.checkin.fragment.hh.product.HHProductLibFragment;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.PriceListMerger;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.HH_Stock;
import com.ixlevel.checkin.vo.out.GetFixedPatrolStoreItemDetailRv;
import com.ixlevel.checkin.vo.out.GetPTypeDetailRv;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HHFmcgOrderEditFragment extends BaseTitleFragment implements View.OnClickListener,
        HHFmcgOrderListAdapter.OrderChangeListener {
    /**
     * Used by startScan to check for camera permission and to request it.
     */
    private RxPermissions permissions;

    private int patrolStoreId;
    private int patrolItemId;
    /**
     * Read from the PATROL_ISSALES argument, default 0; the value 2 switches the footer to a line
     * count only, with no amount or quantity.
     */
    private int patrolType;
    /**
     * Draft to reorder from. It is taken from the hosting activity's intent at start, replaced
     * when an order is picked from history, and forwarded to the create fragment.
     */
    private GetSalesOrderDraftAgainRv draftOrder;
    /**
     * Set in initViews when a store comes in the arguments and patrolItemId is not -2; while true,
     * tapping the store row does nothing.
     */
    private boolean storeLocked;

    private LinearLayout historyLayout;
    private View emptyView;
    private ListView orderListView;
    private HHFmcgOrderListAdapter orderAdapter;

    private LinearLayout scanLayout;
    private LinearLayout productLayout;
    private LinearLayout submitLayout;

    private TextView stockNameText;
    private TextView storeNameText;
    private ImageView statusIcon;
    private TextView amountText;
    private TextView quantityText;
    private TextView countText;

    /**
     * Selected warehouse id; empty means none is chosen, which blocks scan, product pick, history
     * and submit.
     */
    private String stockId;
    /**
     * Id taken from the chosen store or the draft; it is sent to the create fragment and used as
     * the store key for history.
     */
    private String btypeId;

    private Store store;

    /**
     * Request codes that onActivityResult uses to route results; codes from 10000 to 19999 are
     * handled separately as per-line warehouse picks.
     */
    private int requestOrderHistory = 933;
    private int requestScan = 936;
    private int requestStock = 1359;
    private int requestStore = 1952;

    @Override
    protected int getContentLayoutId() {
        return R.layout_alias.hh_fmcg_order_edit;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // All of these reads use getArguments() without a null check, so this fragment must be
        // started with an arguments bundle.
        patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");
        store = (Store) getArguments().getSerializable("Store");
        patrolType = getArguments().getInt("PATROL_ISSALES", 0);

        GetFixedPatrolStoreItemDetailRv itemDetailRv = (GetFixedPatrolStoreItemDetailRv)
                getArguments().getSerializable("PATROL_ITEM_VALUES");
        // The draft comes from the activity's intent, not the fragment's arguments.
        draftOrder = (GetSalesOrderDraftAgainRv) getActivity().getIntent().getSerializableExtra(
                "SaleOrderDetialRv");

        permissions = new RxPermissions(getActivity());

        statusIcon = (ImageView) findView(R.id.store_status_icon);

        //历史订单
        historyLayout = (LinearLayout) findView(R.id.fmcg_order_draf_historyorder);
        historyLayout.setOnClickListener(this);

        orderListView = (ListView) findView(R.id.fmcg_order_draf_listview);
        orderAdapter = new HHFmcgOrderListAdapter(getActivity(), this);
        orderListView.setAdapter(orderAdapter);
        // The adapter is also the list's scroll listener.
        orderListView.setOnScrollListener(orderAdapter);

        TextView tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText("下 单");
        historyLayout.setVisibility(View.VISIBLE);

        orderAdapter.init();
        setLeftButton(R.string_alias.title_button_back, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scanLayout = (LinearLayout) findView(R.id.scan_layout);
        productLayout = (LinearLayout) findView(R.id.product_layout);

        quantityText = (TextView) findView(R.id.tv_qty);
        // With patrolType 2 the product-count block is hidden, the item-count block is shown, and
        // countText points to tv_number instead of tv_item_count; refreshOrderTotals writes to
        // whichever was bound here.
        if (patrolType == 2) {
            // 巡店订单不显示金额和数量，总数为明细条目
            View productNumber = findView(R.id.product_slayout);
            productNumber.setVisibility(View.GONE);
            View itemNumber = findView(R.id.item_slayout);
            itemNumber.setVisibility(View.VISIBLE);

            countText = (TextView) findView(R.id.tv_number);
        } else {
            countText = (TextView) findView(R.id.tv_item_count);
        }
        amountText = (TextView) findView(R.id.tv_amount);
        submitLayout = (LinearLayout) findView(R.id.tv_submit);

        emptyView = findView(R.id.listview_empty);

        // 门店
        View storeLayout = findView(R.id.store_layout);
        // 选择仓库
        View stockMore = findView(R.id.stock_more_icon);
        stockNameText = (TextView) findView(R.id.tv_stock_value);
        // 门店
        storeNameText = (TextView) findView(R.id.tv_store_value);

        amountText.setText("0");
        orderAdapter.setListener(this);
        // Submit starts disabled; refreshOrderTotals enables it only once the adapter holds at
        // least one product.
        submitLayout.setEnabled(false);

        submitLayout.setOnClickListener(this);
        storeLayout.setOnClickListener(this);
        stockMore.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        productLayout.setOnClickListener(this);

        // 销售仓库(stockId)
        this.orderAdapter.setStock(stockId, PreferenceUtils.getString("tv_StockName"));

        // A new order defaults to the warehouse last saved under ktype_StockID in preferences. A
        // reorder takes its store id and name from the draft, and applyDraftOrder may take its
        // warehouse.
        if (draftOrder == null) {
            setTitleText(R.string_alias.hh_order_title_create);
            stockId = PreferenceUtils.getString("ktype_StockID");
            this.orderAdapter.setStock(stockId, PreferenceUtils.getString("tv_StockName"));
            if (!StringUtils.isEmpty(this.stockId)) {
                this.stockNameText.setText(PreferenceUtils.getString("tv_StockName"));
            }
        } else {
            setTitleText(R.string_alias.hh_order_title_again);
            btypeId = draftOrder.BTypeID;

            storeNameText.setText(draftOrder.StoreName);
            statusIcon.setImageResource(R.drawable.store_selected_icon);
            applyDraftOrder(draftOrder);
        }

        // 门店
        if (this.store != null) {
            this.storeNameText.setText(this.store.Name);
            this.statusIcon.setImageResource(R.drawable.store_selected_icon);
            this.btypeId = this.store.BTypeID;
            if (patrolItemId != -2) {
                storeLocked = true;
            }
        }
    }

    /**
     * Builds the bundle for the create fragment from the current ids and the adapter's order list.
     * The discount is the draft's DefDiscount, or -1 when there is no draft.
     */
    private void goToCreateOrder() {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_ITEM_ID", patrolItemId);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", stockId);
        bundle.putString("HHPRODUCT_BTYPEID", btypeId);
        bundle.putSerializable("PATROL_ORDER_LIST", orderAdapter.getOrderList());
        // When the adapter reports an over-limit total, the user gets a toast and no fragment is
        // started, even though the bundle is already built.
        if (orderAdapter.isTotalOverLimit()) {
            ToastUtils.show("单个商品总价不能大于10亿");
            return;
        }

        bundle.putSerializable("SaleOrderDetialRv", draftOrder);
        bundle.putDouble("HHPRODUCT_DISCOUNT", draftOrder == null ? -1 :
                draftOrder.DefDiscount);
        startFragmentForResult(bundle, HHFmcgOrderCreateFragment.class,
                new BasestFragment.ResultCallback() {
                    @Override
                    public void onResultOK(Intent data) {
                        // On success only PATROL_ITEM_ID is passed back to this fragment's caller,
                        // and the fragment then closes itself.
                        Bundle bundle = new Bundle();

                        FmcgOrder order = (FmcgOrder) data.getSerializableExtra("FmcgOrder");

                        bundle.putInt("PATROL_ITEM_ID", patrolItemId);

                        setResult(bundle);
                        onBackPressed();
                    }
                });
    }

    /**
     * 选择仓库
     */
    private void chooseStock() {
        Intent intent = new Intent(getActivity(), DepartmentSelecctActivity.class);
        intent.putExtra("HHPRODUCT_SELECT_STOCK", true);
        intent.putExtra("HHPRODUCT_SELECT_STOCK_ID", stockId);
        startActivityForResult(intent, requestStock);
    }

    private void chooseProducts() {
        // The check uses the shown warehouse name, not stockId, so a blank label blocks the pick
        // even when an id is set.
        String stockName = this.stockNameText.getText().toString().trim();
        if (StringUtils.isEmpty(stockName)) {
            ToastUtils.show("请先选择仓库！");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("PRODUCT_SELECTMANY", true);
        bundle.putBoolean("IsSelectMode", true);
        bundle.putString("HHPRODUCT_SELECT_STOCK_NAME", stockName);
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", stockId);

        startFragmentForResult(bundle, HHProductLibFragment.class,
                new BasestFragment.ResultCallback() {
                    @Override
                    public void onResultOK(Intent data) {
                        ArrayList<HH_Product> products = (ArrayList<HH_Product>)
                                data.getSerializableExtra("PRODUCT_DATA");
                        // Picked products get their price display names filled before they are
                        // added; totals are recalculated even when nothing was picked.
                        if (!CollectionUtils.isEmpty(products)) {
                            orderAdapter.addProducts(fillPriceTypeNames(products));
                        }
                        refreshOrderTotals();
                    }
                });
    }

    /**
     * Opens the scanner at once when camera access is already granted, otherwise after the user
     * grants it. If permission is denied and the system will no longer show a rationale, the user
     * is told to enable it; a plain denial does nothing.
     */
    private void startScan() {
        if (!permissions.isGranted(Manifest.permission.CAMERA)) {
            permissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ScanningActivity.class);
                        intent.putExtra("ISHH", true);
                        startActivityForResult(intent, requestScan);
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.show("请打开权限");
                    }
                }
            });
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ScanningActivity.class);
            intent.putExtra("ISHH", true);
            startActivityForResult(intent, requestScan);
        }
    }

    /**
     * 填充价格类型名称
     *
     * @param products 商品列表
     */
    private ArrayList<HH_Product> fillPriceTypeNames(ArrayList<HH_Product> products) {
        if (!CollectionUtils.isEmpty(products)) {
            for (HH_Product item : products) {
                if (!CollectionUtils.isEmpty(item.PriceTypeList)
                        && !CollectionUtils.isEmpty(item.PTypePriceList)) {
                    for (PTypePrice price : item.PTypePriceList) {
                        for (HH_PriceType priceType : item.PriceTypeList) {
                            if (price.PrTypeID.equals(priceType.PrTypeID)) {
                                price.PrDisName = priceType.PrDisName;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return products;
    }

    @Override
    public void refreshOrderTotals() {
        ArrayList<HH_Product> list = orderAdapter.getProducts();
        if (!CollectionUtils.isEmpty(list)) {
            orderListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            submitLayout.setBackgroundResource(R.color_alias.submit_enabled_bg);
            submitLayout.setEnabled(true);
            String cell = "" + list.size();
            if (patrolType != 2) {
                // Each item's count must be non-null. A null UnitPrice makes that line's
                // TotalPrice zero. For example, lines of 2 at 3.5 and 1.5 with no price give a
                // quantity of 3.5000 before formatting and an amount of 7.00.
                BigDecimal countStr = new BigDecimal(0);//件包散总数
                BigDecimal amountStr = new BigDecimal(0.00);//金额
                for (HH_Product item : list) {
                    countStr = countStr.add(item.count);
                    // TotalPrice is written back onto each product, so the lines hold current
                    // totals after every refresh.
                    if (item.UnitPrice == null) {
                        item.TotalPrice = new BigDecimal(0);
                    } else {
                        item.TotalPrice = item.count.multiply(item.UnitPrice);
                    }
                    System.out.println("-----orderDetail-------*" + item.TotalPrice);
                    amountStr = amountStr.add(item.TotalPrice);
                }
                // The quantity is rounded half-up to 4 places and the amount to 2 places before
                // display.
                String bulkStr = countStr.setScale(4, BigDecimal.ROUND_HALF_UP).toString();
                String orderMoney = amountStr.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                amountText.setText(orderMoney);//金额
                quantityText.setText(StringUtils.formatNumber(bulkStr));//件包散总数
            } // else 巡店不显示金额和数量
            countText.setText(cell);
        } else {
            // The empty state hides the list, shows the empty view, zeroes the counters and
            // disables submit.
            orderListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (patrolType != 2) {
                amountText.setText("0.00");
                quantityText.setText("0");
            } // else 巡店不显示金额和数量
            countText.setText("0");
            submitLayout.setEnabled(false);
            submitLayout.setBackgroundResource(R.color_alias.submit_disabled_bg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are ignored unless data is present and the result is RESULT_OK; the request code
        // then chooses the branch.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == requestOrderHistory) {
                draftOrder = (GetSalesOrderDraftAgainRv) data.getSerializableExtra("ORDERHISTORY");
                if (draftOrder != null) {
                    applyDraftOrder(draftOrder);
                }
            } else if (requestCode == requestScan) {

                HH_Product product = new HH_Product();
                GetPTypeDetailRv pTypeDetailRv = (GetPTypeDetailRv) data.getSerializableExtra(
                        "Product");
                if (pTypeDetailRv == null) {
                    return;
                }

                // When a scan arrives with no warehouse set, the warehouse saved in preferences is
                // used and pushed to the adapter before prices are merged for it.
                if (StringUtils.isEmpty(stockId)) {
                    stockId = PreferenceUtils.getString("ktype_StockID");
                    stockNameText.setText(PreferenceUtils.getString("tv_StockName"));
                    orderAdapter.setStock(stockId, stockNameText.getText().toString().trim());
                }

                // Price types are merged for the current warehouse before the price lists are
                // copied onto the new product. Unlike the library path, fillPriceTypeNames is not
                // applied here.
                PriceListMerger.mergePriceTypes(pTypeDetailRv, pTypeDetailRv.PriceTypeList, stockId);

                product.PTypeID = pTypeDetailRv.PTypeID;
                product.PFullName = pTypeDetailRv.PFullName;
                product.PTypePriceList = pTypeDetailRv.PTypePriceList;
                product.PTypeKPriceList = pTypeDetailRv.PTypeKPriceList;
                product.PTypeUnitList = pTypeDetailRv.PTypeUnitList;
                product.product_Price = pTypeDetailRv.product_Price;
                product.stocks_Price = pTypeDetailRv.stocks_Price;

                orderAdapter.addProduct(product);
                refreshOrderTotals();
            } else if (requestCode == requestStock) {
                // 仓库
                HH_Stock stock = (HH_Stock) data.getSerializableExtra("PRODUCT_DATA");
                // The chosen warehouse is saved to preferences, so the next new order in initViews
                // starts with it.
                stockNameText.setText(stock.KFullName);
                stockId = stock.KTypeID;

                orderAdapter.setStock(stockId, stock.KFullName);
                PreferenceUtils.putString("ktype_StockID", stockId);
                PreferenceUtils.putString("tv_StockName", stock.KFullName);
            } else if (requestCode == requestStore) {
                store = (Store) data.getSerializableExtra("Store");
                if (store != null) {
                    storeNameText.setText(store.Name);
                    statusIcon.setImageResource(R.drawable.store_selected_icon);

                    btypeId = store.BTypeID;
                }
            } else if (requestCode >= 10000 && requestCode < 20000) {
                HH_Stock stock = (HH_Stock) data.getSerializableExtra("PRODUCT_DATA");
                if (stock != null) {
                    orderAdapter.setItemStock(stock, requestCode - 10000);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // History and submit share the same guards: the store id and store name must be set
            // first, then the warehouse.
            case R.id.fmcg_order_draf_historyorder://历史订单
                if (StringUtils.isEmpty(btypeId) || StringUtils.isEmpty(storeNameText.getText().toString())) {
                    ToastUtils.show("请先选择门店");
                    return;
                }
                if (StringUtils.isEmpty(stockId)) {
                    ToastUtils.show("请先选择仓库");
                    return;
                }
                // The store's btypeId is passed under ORDERHISTORY_STORE_ID, and the picked order
                // returns as requestOrderHistory.
                startFragmentForResult("ORDERHISTORY_STORE_ID", btypeId, HHOrderHistoryFragment.class, requestOrderHistory);
                break;
            case R.id.tv_submit://生成订单
                if (StringUtils.isEmpty(btypeId) || StringUtils.isEmpty(storeNameText.getText().toString())) {
                    ToastUtils.show("请先选择门店");
                    return;
                }
                if (StringUtils.isEmpty(stockId)) {
                    ToastUtils.show("请先选择仓库");
                    return;
                }
                goToCreateOrder();
                break;
            case R.id.stock_more_icon://仓库>
                chooseStock();
                break;
            case R.id.scan_layout://扫码
                if (StringUtils.isEmpty(stockId)) {
                    ToastUtils.show("请先选择仓库");
                    return;
                }
                startScan();
                break;
            case R.id.product_layout://商品
                if (StringUtils.isEmpty(stockId)) {
                    ToastUtils.show("请先选择仓库");
                    return;
                }
                chooseProducts();
                break;
            case R.id.store_layout:
                // A store given by the caller cannot be changed here.
                if (storeLocked) {
                    return;
                }
                // Opens the store picker in single-select mode; the chosen Store returns as
                // requestStore and updates btypeId.
                Bundle bun = new Bundle();
                bun.putBoolean("ISSELECTHHSTORE", true);
                bun.putBoolean("isUpdate", true);
                bun.putBoolean("isSingle", true);
                bun.putInt("MeunID", 88);
                startFragmentForResult(bun, StoreSelectFragment.class, requestStore);
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // useSecondaryLayout is a static field, so the value is shared by every BaseTitleFragment;
        // it is set before the super call runs.
        BaseTitleFragment.useSecondaryLayout = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Clears every adapter line and then refreshes, so the list shows its empty state afterwards.
     * The draft's warehouse is adopted only when none is set yet, so a warehouse the user already
     * chose is kept.
     */
    private void applyDraftOrder(GetSalesOrderDraftAgainRv r) {
        orderAdapter.clear();
        if (StringUtils.isEmpty(stockId)) {
            stockNameText.setText(r.KTypeName);
            stockId = r.KTypeID;

            orderAdapter.setStock(stockId, r.KTypeName);
        }
        refreshOrderTotals();
    }
}
