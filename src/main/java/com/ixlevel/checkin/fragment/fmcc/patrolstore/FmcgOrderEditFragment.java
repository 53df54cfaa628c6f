/*
 * Builds the product list for a store visit in one of three modes read from the arguments: order
 * (0), sales (1) or distribution (2). Products come from the product library picker, from the
 * camera scanner, or (in order mode) from the store's order history, and are handed to a
 * PatrolOrderAdapter that draws the rows. The adapter is given this fragment as its summary
 * listener, so refreshSummary recalculates the count, quantity and amount and enables the confirm
 * button once at least one row exists. Confirm passes the adapter's rows to the create screen for
 * the current mode. When that screen returns OK, its record is handed back through setResult and
 * this fragment closes.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.OrderHistoryActivity;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.StoreProductDistribution;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.FmcgOrderDetail;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmount;
import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.distribution.FmcgDistrbutionCreateFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.order.FmcgOrderCreateFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.sales.FmcgSalesCreateFragment;
import com.ixlevel.checkin.fragment.fmcc.product.ProductLibFragment;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.out.GetFixedPatrolStoreItemDetailRv;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's summary listener so that row edits made inside PatrolOrderAdapter can
 * update the totals shown here.
 */
public class FmcgOrderEditFragment extends BaseTitleFragment implements View.OnClickListener, PatrolOrderAdapter.SummaryRefreshListener {
    private RxPermissions rxPermissions;
    private LinearLayout scanLayout;
    private LinearLayout productLayout;
    private LinearLayout confirmLayout;
    private LinearLayout historyLayout;
    private LinearLayout listLayout;
    private ScrollView scrollView;
    private PatrolOrderAdapter adapter;
    private TextView countView;
    private TextView quantityView;
    private TextView amountView;
    private TextView storeNameView;
    private View emptyView;
    /**
     * Both request codes are compared in onActivityResult to tell a history selection apart from a
     * scan result, so they must stay distinct.
     */
    private int historyRequestCode = 933;
    private int scanRequestCode = 936;
    private Store store;
    /**
     * Taken from PATROL_ISSALES. Any value other than 0, 1 or 2 leaves the title, the history
     * button and the confirm action without a mode branch.
     */
    private int mode;
    private FmcgOrder order;
    private FmcgSaleAmount saleAmount;
    private StoreProductDistribution distribution;
    /**
     * Carries the existing record, if any. It is forwarded unchanged in structure as
     * PATROL_ITEM_VALUES after its detail list has been refreshed from the adapter.
     */
    GetFixedPatrolStoreItemDetailRv itemDetail;
    /**
     * Set only when a store arrives in the arguments, and read only by the ll_choose_store click
     * case.
     */
    private boolean hasStore;
    private int patrolStoreId;
    private int patrolItemId;

    @Override
    protected int getContentLayoutId() {
        return R.layout_alias.fmcg_order_edit;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // The arguments bundle is required here, because it is dereferenced without a null check.
        Bundle bundle = this.getArguments();
        patrolStoreId = bundle.getInt("PATROL_PATROLSTROE_ID");
        patrolItemId = bundle.getInt("PATROL_ITEM_ID");
        store = (Store) bundle.getSerializable("Store");
        order = (FmcgOrder) bundle.getSerializable("FmcgOrder");
        mode = bundle.getInt("PATROL_ISSALES", 0);
        itemDetail = (GetFixedPatrolStoreItemDetailRv) bundle.getSerializable("PATROL_ITEM_VALUES");
        rxPermissions = new RxPermissions(getActivity());
        // An incoming item detail takes priority and supplies the order, sale amount and
        // distribution, overriding any separately passed FmcgOrder. Otherwise a bare order is
        // wrapped in a new detail so the confirm step has an object to update.
        if (itemDetail != null) {
            order = itemDetail.FmcgOrder;
            saleAmount = itemDetail.FmcgSaleAmount;
            distribution = itemDetail.StoreProductDistribution;
        } else if (order != null) {
            itemDetail = new GetFixedPatrolStoreItemDetailRv();
            itemDetail.FmcgOrder = order;
        } else if (saleAmount != null) {
            itemDetail = new GetFixedPatrolStoreItemDetailRv();
            itemDetail.FmcgSaleAmount = saleAmount;
        } else if(distribution != null){
            itemDetail = new GetFixedPatrolStoreItemDetailRv();
            itemDetail.StoreProductDistribution = distribution;
        }
        historyLayout = (LinearLayout) findView(R.id.my_order_layout);
        historyLayout.setOnClickListener(this);
        listLayout = (LinearLayout) findView(R.id.ll_product_list);
        // The adapter adds its rows straight into listLayout instead of using a list view.
        adapter = new PatrolOrderAdapter(getActivity(), this, listLayout);
        // In sales mode the order history entry is hidden, and the title depends on whether an
        // existing sale amount was loaded.
        if (mode == 1) {//销售
            historyLayout.setVisibility(View.GONE);
            if (saleAmount == null) {
                setTitleText(R.string_alias.sales_title_create);
            } else {
                setTitleText(R.string_alias.sales_title_modify);
            }
        } else if(mode == 0){//订单
            ((TextView)findView(R.id.tv_confirm)).setText("下单");
            historyLayout.setVisibility(View.VISIBLE);
            if (order == null) {
                setTitleText(R.string_alias.order_title_create);
            } else {
                setTitleText(R.string_alias.order_title_modify);
            }
        }else if(mode == 2){//配送
            historyLayout.setVisibility(View.GONE);
            // Distribution mode switches the adapter into its distribution row style before any
            // details are set.
            adapter.setDistributionMode();
            if (distribution == null) {
                setTitleText(R.string_alias.distribution_title_create);
            } else {
                setTitleText(R.string_alias.distribution_title_modify);
            }
        }

        // When the passed id is -2, it is replaced by the ID of the first cached PatrolStoreItem
        // whose Name matches the fixed order-report name. If the cache is empty or nothing
        // matches, it stays -2 and is forwarded as is.
        if(patrolItemId == -2){
            List<PatrolStoreItem> list = PreferenceUtils.getObject("PatrolStoreItems", new TypeToken<List<PatrolStoreItem>>() {}.getType());
            if(!CollectionUtils.isEmpty(list)){
                for (int i = 0; i < list.size(); i++) {
                    PatrolStoreItem item = list.get(i);
                    if(item.Name.equals("订单上报")){
                        patrolItemId = item.ID;
                        break;
                    }
                }
            }
        }

        setLeftButton(R.string_alias.title_button_back, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scanLayout = (LinearLayout) findView(R.id.ll_scan_product);
        productLayout = (LinearLayout) findView(R.id.yy_select_product);
        quantityView = (TextView) findView(R.id.tv_quantity);
        // Distribution mode hides the quantity and amount block and points countView at the
        // distribution counter, so refreshSummary writes the row count there instead.
        if (mode == 2) {
            findView(R.id.ll_totoal_tip).setVisibility(View.GONE);
            findView(R.id.ll_distributiont).setVisibility(View.VISIBLE);
            countView = (TextView) findView(R.id.tv_distribution_number);
        } else {
            countView = (TextView) findView(R.id.tv_count);
        }
        amountView = (TextView) findView(R.id.tv_amount);
        confirmLayout = (LinearLayout) findView(R.id.ll_confirm);
        scrollView = (ScrollView)findView(R.id.scrollView);
        emptyView = findView(R.id.empty_layout);
        storeNameView = (TextView)findView(R.id.tv_store_name);
        amountView.setText("0");
        adapter.setListener(this);
        // The confirm button starts disabled. Only refreshSummary enables it, once the adapter
        // holds at least one row.
        confirmLayout.setEnabled(false);
        confirmLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        if (store != null) {
            storeNameView.setText(store.Name);
            hasStore = true;
        }
        // Existing rows are preloaded in priority order: order first, then sale amount, then
        // distribution. The raw List casts let their detail types pass into the adapter's
        // FmcgOrderDetail-based methods.
        if (order != null && !CollectionUtils.isEmpty(order.FmcgOrderDetails)) {
            adapter.setDetails(order.FmcgOrderDetails);
        } else if(saleAmount != null && !CollectionUtils.isEmpty(saleAmount.FmcgSaleAmountDetails)){
            adapter.addDetails((List) saleAmount.FmcgSaleAmountDetails);
        } else if(distribution != null && !CollectionUtils.isEmpty(distribution.StoreProductDistributionDetail)){
            adapter.setDetails((List) distribution.StoreProductDistributionDetail);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scan_product:
                scanProduct();
                return;
            case R.id.yy_select_product:
                selectProducts();
                return;
            case R.id.my_order_layout:
            {
                // The history screen needs the store ID, so nothing opens until a store is known.
                if (store == null) {
                    ToastUtils.show("请先选择门店");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderHistoryActivity.class);
                intent.putExtra("ORDERHISTORY_STORE_ID", store.ID);
                startActivityForResult(intent, historyRequestCode);
                return;
            }
            case R.id.ll_confirm: {
                // Confirm also requires a store, then dispatches to the create screen that matches
                // the mode.
                if (store == null) {
                    ToastUtils.show("请先选择门店");
                    return;
                }
                if (mode == 1) {
                    openSalesEdit();
                } else if (mode == 0) {
                    openOrderEdit();
                }else if (mode == 2){
                    openDistributionEdit();
                }
                return;
            }
            case R.id.ll_choose_store:
            {
                if (hasStore) {
                    return;
                }
            }
            default:
                return;
        }
    }

    /**
     * Packs the visit IDs, the store and the current distribution rows, then opens the
     * distribution create screen and relays its result.
     */
    private void openDistributionEdit() {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putInt("PATROL_ITEM_ID", patrolItemId);
        bundle.putSerializable("Store", this.store);
        bundle.putBoolean("PATROL_ISSALES", true);

        //设置商品明细
        if (distribution != null) {
            // Writes the adapter's current rows into the loaded distribution so the next screen
            // sees the edits. When it came from itemDetail it is the same object, so both
            // references are updated.
            distribution.StoreProductDistributionDetail = adapter.getDistributionDetails();
        }
        // The distribution is sent under the FmcgSaleAmountDetails key, which the sales path also
        // uses. When none was loaded, null is stored.
        bundle.putSerializable("FmcgSaleAmountDetails", distribution);

        if (itemDetail != null && itemDetail.StoreProductDistribution != null) {
            // Kept in step separately for the case where itemDetail holds a distribution that is
            // not the loaded field.
            itemDetail.StoreProductDistribution.StoreProductDistributionDetail = adapter.getDistributionDetails();
        }

        //没有已有记录时把商品明细传给下个页面初始化
        if((itemDetail == null && distribution == null))
            bundle.putSerializable("PATROL_ORDER_LIST", adapter.getDistributionDetails());

        bundle.putSerializable("PATROL_ITEM_VALUES", itemDetail);

        // The created record is read from the FmcgSaleAmount extra, returned together with
        // patrolItemId, and then this screen closes, so the caller receives it directly.
        startFragmentForResult(bundle, FmcgDistrbutionCreateFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                Bundle bundle = new Bundle();
                StoreProductDistribution productDistribution = (StoreProductDistribution) data.getSerializableExtra("FmcgSaleAmount");
                bundle.putSerializable("FmcgSaleAmount", productDistribution);
                bundle.putInt("PATROL_ITEM_ID", patrolItemId);
                setResult(bundle);
                onBackPressed();
            }
        });
    }

    /**
     * 点击确定（跳转去销售页面）
     */
    private void openSalesEdit() {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putInt("PATROL_ITEM_ID", patrolItemId);
        bundle.putSerializable("Store", this.store);
        bundle.putBoolean("PATROL_ISSALES", true);

        //设置商品明细
        if (saleAmount != null) {
            // Refreshes the loaded sale amount's rows from the adapter before it is serialized
            // into the bundle, because the bundle gets the object's state at this point.
            saleAmount.FmcgSaleAmountDetails = adapter.getSaleAmountDetails();
        }
        bundle.putSerializable("FmcgSaleAmountDetails", saleAmount);

        if (itemDetail != null && itemDetail.FmcgSaleAmount != null) {
            itemDetail.FmcgSaleAmount.FmcgSaleAmountDetails = adapter.getSaleAmountDetails();
        }

        //没有已有记录时把商品明细传给下个页面初始化
        if((itemDetail == null && saleAmount == null))
        bundle.putSerializable("PATROL_ORDER_LIST", adapter.getSaleAmountDetails());

        bundle.putSerializable("PATROL_ITEM_VALUES", itemDetail);

        // On OK the returned sale amount is forwarded with patrolItemId and this screen is closed.
        // Cancelled results leave the list as it is.
        startFragmentForResult(bundle, FmcgSalesCreateFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                Bundle bundle = new Bundle();
                FmcgSaleAmount fmcgSaleAmount = (FmcgSaleAmount) data.getSerializableExtra("FmcgSaleAmount");
                bundle.putSerializable("FmcgSaleAmount", fmcgSaleAmount);
                bundle.putInt("PATROL_ITEM_ID", patrolItemId);
                setResult(bundle);
                onBackPressed();
            }
        });
    }

    /**
     * 设置订单信息
     */
    private void openOrderEdit() {
        // Unlike the sales and distribution paths, no PATROL_ISSALES flag is put here.
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_ITEM_ID", patrolItemId);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putSerializable("Store", this.store);

        //设置商品明细
        if (order != null) {
            // Syncs the edited rows into the loaded order before it is serialized, mirroring the
            // sales and distribution paths.
            order.FmcgOrderDetails = adapter.getOrderDetails();
        }
        bundle.putSerializable("FmcgOrder", order);

        if (itemDetail != null && itemDetail.FmcgOrder != null) {
            itemDetail.FmcgOrder.FmcgOrderDetails = adapter.getOrderDetails();
        }

        //没有已有记录时把商品明细传给下个页面初始化
        if((itemDetail == null && order == null))
        bundle.putSerializable("PATROL_ORDER_LIST", adapter.getOrderDetails());

        bundle.putSerializable("PATROL_ITEM_VALUES", itemDetail);

        // The created order comes back under the FmcgOrder extra and is returned with patrolItemId
        // before the screen closes.
        startFragmentForResult(bundle, FmcgOrderCreateFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {//设置结果
                Bundle bundle = new Bundle();
                bundle.putSerializable("FmcgOrder", (FmcgOrder) data.getSerializableExtra("FmcgOrder"));
                bundle.putInt("PATROL_ITEM_ID", patrolItemId);
                setResult(bundle);
                // 结束当前页面
                onBackPressed();
            }
        });
    }

    private void selectProducts() {
        Bundle bundle = new Bundle();
        Boolean flag = true;
        // Both flags ask the product library to open in multi-select picking mode and return the
        // choices under PRODUCT_DATA.
        bundle.putSerializable("PRODUCT_SELECTMANY", flag);
        bundle.putSerializable("IsSelectMode", flag);
        startFragmentForResult(bundle, ProductLibFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                //多选
                ArrayList<Product> selectedProducts = (ArrayList)data.getSerializableExtra("PRODUCT_DATA");
                if (!CollectionUtils.isEmpty(selectedProducts)) {
                    //将商品对象转化为FmcgOrderDetail对象
                    ArrayList<FmcgOrderDetail> list = new ArrayList<>();
                    // Null entries are skipped. Each product starts as one unit at unit price 0
                    // with TotalPrice null, so refreshSummary computes its total (0 until a price
                    // is entered).
                    for (Product p : selectedProducts) {
                        if(p == null)
                            continue;
                        FmcgOrderDetail detail = new FmcgOrderDetail();
                        detail.ProductID = p.ID;
                        detail.ProductName = p.Name;
                        detail.Prices = p.Prices;
                        detail.Unit = p.Unit;
                        detail.Qty = 1;
                        detail.UnitPrice = new BigDecimal(0);
                        detail.TotalPrice = null;
                        list.add(detail);
                    }
                    adapter.addDetails(list);
                }
                // The summary is refreshed even when nothing was selected, so the empty state and
                // disabled button are reapplied.
                refreshSummary();
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    private void scanProduct() {
        // With camera permission already held, the scanner opens immediately. Otherwise it opens
        // only after the user grants the request.
        if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ScanningActivity.class);
            startActivityForResult(intent, scanRequestCode);
        } else {
            rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    if (permission.granted) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ScanningActivity.class);
                        startActivityForResult(intent, scanRequestCode);
                    } else if (!permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.show("请打开权限");
                    }
                }
            });
        }
    }

    @Override
    public void refreshSummary() {
        // Rows are read as order details in every mode, and the totals are computed from this
        // list.
        ArrayList<FmcgOrderDetail> list = adapter.getOrderDetails();
        if (!CollectionUtils.isEmpty(list)) {
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            confirmLayout.setBackgroundResource(R.color_alias.submit_enabled_bg);
            confirmLayout.setEnabled(true);
            int qty = 0;
            BigDecimal amount = new BigDecimal(0D);
            // Count is the number of rows, not units. For example, two rows with Qty 3 and 1 give
            // count 2 and quantity 4.
            String count = "" + list.size();
            // Distribution mode shows only the row count, so the quantity and amount loop is
            // skipped.
            if(mode != 2){//非配送
                for (FmcgOrderDetail orderDetail : list) {
                    qty += orderDetail.Qty;
                    // A missing or zero total is recomputed as Qty × UnitPrice and stored back
                    // into the row. For example, Qty 3 at 2.50 sets TotalPrice to 7.5. A row with
                    // no unit price gets 0.
                    if (orderDetail.TotalPrice == null || orderDetail.TotalPrice.doubleValue() == 0D) {
                        double price = 0;
                        if (orderDetail.UnitPrice == null) {
                            orderDetail.TotalPrice = new BigDecimal(price);
                        } else {
                            price = orderDetail.Qty * orderDetail.UnitPrice.doubleValue();
                            orderDetail.TotalPrice = new BigDecimal(price);
                        }
                    }
                    System.out.println("-----orderDetail-------*" + orderDetail);
                    amount = amount.add(orderDetail.TotalPrice);
                }
                String q = "" + qty;
                // The sum is rounded half-up to two places for display. For example, totals of 7.5
                // and 1.333 give 8.833, shown as "8.83".
                String a = "" + amount.setScale(2, BigDecimal.ROUND_HALF_UP);
                amountView.setText(a);
                quantityView.setText(q);
            }
            countView.setText(count);
        } else {
            // With no rows, the list is hidden, the empty view is shown, the totals are reset and
            // confirm is disabled again.
            scrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if(mode != 2){
                amountView.setText("0.00");
                quantityView.setText("0");
            }
            countView.setText("0");
            confirmLayout.setEnabled(false);
            confirmLayout.setBackgroundResource(R.color_alias.submit_disabled_bg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, are ignored for both request codes.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == historyRequestCode) {
            ArrayList<FmcgOrderDetail> list = (ArrayList<FmcgOrderDetail>) data.getSerializableExtra("ORDERHISTORY");
            // Rows chosen from order history are appended to the current list, not substituted for
            // it.
            adapter.addDetails(list);
            refreshSummary();
            scrollView.fullScroll(View.FOCUS_UP);
        } else if (requestCode == scanRequestCode) {
            FmcgOrderDetail orderDetail = new FmcgOrderDetail();
            Product p = (Product) data.getSerializableExtra("Product");
            // A scan result without a Product adds nothing and does not refresh the summary.
            if(p == null)
                return;
            orderDetail.ProductID = p.ID;
            orderDetail.ProductName = p.Name;
            orderDetail.Prices = p.Prices;
            orderDetail.Unit = p.Unit;
            orderDetail.UnitPrice = new BigDecimal(0);
            orderDetail.TotalPrice = null;
            orderDetail.Qty = 1;
            // A scanned product becomes a single row with quantity 1 and unit price 0, built the
            // same way as a picker selection.
            adapter.addDetail(orderDetail);
            refreshSummary();
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is static on BaseTitleFragment, so it must be set before super.onCreateView
        // builds the layout. It stays set for other BaseTitleFragment instances created
        // afterwards.
        BaseTitleFragment.useSecondaryLayout = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


}
