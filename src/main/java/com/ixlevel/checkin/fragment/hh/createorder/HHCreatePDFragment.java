/*
 * Builds a stock-count order from a warehouse and a list of product lines held in the adapter.
 * onViewCreated binds the views, reads an optional draft from the arguments, and asks the
 * presenter for the order setting. Choosing a warehouse (request 1000) reloads stock for every
 * line. Scanning (1001) or picking (1002) adds lines, but only after a warehouse is set. Adapter
 * actions go through handleItemAction, and submitting validates the lines and hands them to the
 * confirmation screen as a sticky EventBus event. In reorder mode, lines from the sticky event
 * stored by receiveMessage are added once showOrderSetting runs.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.ixlevel.checkin.adapter.handheld.HHCreatePDAdapter;
import com.ixlevel.checkin.callback2.GoodStockSelectView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.hh.SNData;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.ProductAgainDetail;
import com.ixlevel.checkin.fragment.hh.document.HHPDDetailFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.permission.PermissionHelper;
import com.ixlevel.checkin.presenter.handheld.StockOrderSettingPresenter;
import com.ixlevel.checkin.utils.CacheUtils2;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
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

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view for the order setting, stock results and the loading state. It also
 * registers itself through setOrderDataProvider, so the base fragment can read the warehouse,
 * order type and setting from it.
 */
public class HHCreatePDFragment extends HHCreateOrderBaseFragment implements View.OnClickListener, GoodStockSelectView, HHCreateOrderBaseFragment.OrderDataProvider {
    /**
     * Fixed order type, sent to the presenter, both selectors, the scanner, every stock query and
     * the confirmation screen.
     */
    private int vchType = VChType2.PDD.id;
    /**
     * bizDate and updateTag are only set from the warehouse selector result (request 1000) and are
     * only forwarded to the confirmation screen.
     */
    private String bizDate;
    private String updateTag;

    /**
     * Never reassigned in this class, so the detail screen and scanner always receive an empty
     * partner ID.
     */
    private String partnerId = "";

    /**
     * A blank warehouseId blocks scanning and product selection through checkOrderParams.
     * loadStock(null) copies it onto every line.
     */
    private String warehouseId;
    private String warehouseName;

    private TextView backButton;
    private TextView reorderButton;
    private TextViewAndEditText warehouseSelector;

    private LinearLayout scanButtonLayout;
    private LinearLayout selectStockLayout;
    private RelativeLayout emptyView;
    private TextView countText;
    private TextView quantityText;
    private SuperTextView submitButton;
    private RelativeLayout draftBanner;
    private RecyclerView productList;

    private HHCreatePDAdapter adapter;
    private StockOrderSettingPresenter presenter;
    private LoadingDialog loadingDialog8;

    private RxPermissions rxPermissions;

    private GetOrderSettingRv orderSetting;//订单配置
    /**
     * Non-null only when the arguments carry a draft; that switches the screen into reorder mode.
     */
    private GetSalesOrderDraftAgainRv saleOrderDetialRv;

    /**
     * Filled by receiveMessage from a sticky event, then converted into lines in showOrderSetting.
     */
    public ArrayList<ProductAgainDetail> productAgainDetails;
    /**
     * The count passed in is not used; refreshSummary recomputes everything from the adapter's
     * current list.
     */
    private void onItemCountChanged(int count) {
        refreshSummary();
    }

    /**
     * The bundle always carries product_position. The line is fetched before the switch because
     * the UNIT and SERIAL_NUM branches edit it directly.
     */
    private void handleItemAction(HHCreatePDAdapter.OPERATION_TYPE action, Bundle bundle) {
        int position = bundle.getInt("product_position");
        PType pTypeBean = adapter.getProduct(position);
        switch (action) {
            case DELETE:
                adapter.removeProduct(position);
                // The empty view is shown again only when the last line is deleted; the add paths
                // hide it.
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                refreshSummary();
                break;
            case ADD:
                adapter.increaseCount(position);
                refreshSummary();
                break;
            case MINUS:
                adapter.decreaseCount(position);
                refreshSummary();
                break;
            case CONTENT:
                // The whole list goes to the detail screen as a sticky event keyed by that
                // screen's class name, not inside the bundle. The edited list comes back from the
                // cache under KEY_DETAIL_P_TYPE in the 1003 branch of onActivityResult.
                ArrayList<PType> pTypeList = adapter.getProducts();
                // 通过eventbus传递
                EventData<ArrayList<PType>> eventData = new EventData<>(HHPTypeSelectDetailParentFragment.class.getName(), pTypeList);
                EventBus.getDefault().postSticky(eventData);
                Bundle args = new Bundle();
                args.putInt("position", position);
                args.putSerializable("GetOrderSettingRv", orderSetting);
                args.putString("BTypeID", partnerId);
                args.putInt("VChType", vchType);
                startFragmentForResult(args, HHPTypeSelectDetailParentFragment.class, 1003);
                break;
            case UNIT:
                // Only lines with more than one unit can switch. unit_position picks the unit,
                // whose name, ID, barcode and rate are copied onto the line. Stock is then
                // reloaded for that line alone, because the query sends the unit ID. An empty unit
                // list does nothing and shows no message.
                if (!ListUtils.isEmpty(pTypeBean.PTypeUnitList)) {
                    if (pTypeBean.PTypeUnitList.size() > 1) {
                        int unitPosition = bundle.getInt("unit_position");
                        PTypeUnit unit = pTypeBean.PTypeUnitList.get(unitPosition);
                        pTypeBean.selectUnit = unit.Unit1;
                        pTypeBean.selectUnitID = unit.OrdID;
                        pTypeBean.BarCode = unit.BarCode;
                        pTypeBean.selectURate = unit.URate;
                        loadStock(pTypeBean);
                    } else {
                        ToastUtils2.showShortToast("没有单位可选");
                    }
                }
                break;
            case SERIAL_NUM:
                // Only lines with SNManCode 1 open the serial-number screen; all other lines
                // ignore the action.
                if (pTypeBean.SNManCode != 1) {
                    return;
                }
                Bundle snBundle = new Bundle();
                snBundle.putInt("Pos", position);
                snBundle.putString("PTypeID", pTypeBean.PTypeID);
                snBundle.putString("PTypeName", pTypeBean.PFullName);
                snBundle.putSerializable("SerialNum", pTypeBean.SNDataList);
                snBundle.putString("KTypeName", warehouseName);
                snBundle.putString("KTypeID", warehouseId);
                snBundle.putInt("VchType", vchType);
                // The current count is sent so the serial screen gets the expected quantity. Its
                // result is applied in the 1004 branch of onActivityResult.
                snBundle.putDouble("QTY", pTypeBean.selectCount);
                snBundle.putString("GoodsBatchID", pTypeBean.GoodsBatchID);
                snBundle.putInt("GoodsOrderID", pTypeBean.GoodsOrderID);
                startFragmentForResult(snBundle, HHSerialNumberCreateFragment.class, 1004);
                break;
        }
    }

    /**
     * Used as the confirmation screen's result callback: it passes that screen's data on as this
     * fragment's result, then closes the hosting activity.
     */
    private void finishWithResult(Intent data) {
        setResult(data);
        getActivity().finish();
    }

    /**
     * Returns the Unit type so the method can serve as the Kotlin granted callback of
     * requestPermission; the value returned is null.
     */
    private Unit scanAndReturn() {
        startBarcodeScan();
        return null;
    }


    /**
     * Limits the picker to the chosen warehouse and order type and hides gift items. The picked
     * lines come back through the cache under request 1002.
     */
    private void openProductSelector() {
        Bundle bundle = new Bundle();
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", warehouseId);
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        bundle.putBoolean("HIDE_GIFT", true);
        startFragmentForResult(bundle, HHPTypeSelectFragment.class, 1002);
    }

    /**
     * With the camera already allowed, scanning starts at once. Otherwise the helper asks with a
     * rationale message: on grant startScanner leads to startBarcodeScan, and on denial a toast
     * points the user to settings.
     */
    private void checkCameraPermission() {
        PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
        if (permissionHelper.hasPermission(requireContext(), Manifest.permission.CAMERA)) {
            startBarcodeScan();
        } else {
            permissionHelper.requestPermission(this, Manifest.permission.CAMERA, "商品扫码需要相机权限", this::startScanner, () -> {
                ToastUtils2.showShortToast("未获取到相机权限，请到设置中开启");
                return null;
            });
        }
    }


    /**
     * Opens the warehouse picker inside FragmentContentActivity. The notChoiceParent, IsStop and
     * VChType extras are passed through unchanged, and the result arrives under the given request
     * code, 1000 from onClick.
     */
    private void openStockSelector(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        intent.putExtra("notChoiceParent", true);
        intent.putExtra("IsStop", 1);
        intent.putExtra("VChType",vchType);
        startActivityForResult(intent, requestCode);
    }

    /**
     * validateItems returns 0 when all lines pass, 1 for a zero quantity (toasted here) and 2 for
     * a serial-count mismatch (already toasted by validateItems). Only 0 goes on to the
     * confirmation screen.
     */
    private void submitOrder() {
        int errorCode = validateItems();
        if (errorCode == 1) {
            ToastUtils2.showShortToast("商品数量不能为0");
            return;
        }
        if (errorCode == 2) {
            return;
        }
        goToCreateOrder();
    }

    /**
     * Converts draft detail rows into adapter lines. PDNum becomes the counted quantity, Qty the
     * stock and Price the goods price, while in/out stock and the selected price start at 0. The
     * warehouse comes from the current fields, which initData set from the draft.
     */
    private ArrayList<PType> toPTypesFromAgain(ArrayList<ProductAgainDetail> details) {
        ArrayList<PType> pTypes = new ArrayList<>();
        for (ProductAgainDetail detail : details) {
            PType pType = new PType();
            pType.PTypeID = detail.PTypeID;
            pType.PFullName = detail.ProductName;
            pType.Standard = detail.Standard;
            pType.Type = detail.Type;
            pType.PUserCode = detail.PUserCode;
            pType.JobNumber = detail.BlockNo;

            pType.CostMode = detail.CostMode;
            pType.OutFactoryDate = detail.ProDate;
            pType.GoodsOrder = detail.GoodSno;
            pType.UsefulEndDate = detail.UsefulEndDate;
            pType.GoodsOrderID = detail.GoodsOrderID;
            pType.PJobManCode = detail.PJobManCode;
            pType.PPFullName = detail.PPFullName;
            pType.GoodsBatchID = detail.GoodsBatchID;
            pType.remark = detail.Reamrk;
            pType.PTypeUnitList = detail.PTypeUnitList;
            pType.selectUnit = detail.UnitName;
            // Matches the unit by name; with no match the unit ID, rate and barcode stay at their
            // defaults, as they do when there is no unit list.
            if (!ListUtils.isEmpty(pType.PTypeUnitList)) for (PTypeUnit temp : pType.PTypeUnitList) {
                if (temp.Unit1.equals(pType.selectUnit)) {
                    pType.selectUnitID = temp.OrdID;//选中的单位ID
                    pType.selectURate = temp.URate;
                    pType.BarCode = temp.BarCode;
                }
            }
            pType.outStockQty = 0;
            pType.inStockQty = 0;
            pType.selectCount = detail.PDNum;
            pType.selectPrice = 0;
            pType.SNManCode = detail.SNManCode;
            pType.SNDataList = detail.SNDataList;
            pType.PTypeDefList = detail.PTypeDefList;
            pType.ImageList = detail.ImageList;
            // The detail's numeric shelf life is stored as text on the line.
            pType.UsefulLifeDay = String.valueOf(detail.UsefulLifeDay);
            pType.stockQty = detail.Qty;
            pType.selectStock = warehouseName;
            pType.selectStockID = warehouseId;
            pType.Prec = detail.Prec;
            pType.GoodPrice = detail.Price;
            pTypes.add(pType);
        }
        return pTypes;
    }

    /**
     * Edits each line in place and returns a new list holding the same objects. Stock is taken
     * from the line's own Qty, and the warehouse from the current fields. The unit is chosen by
     * matching OrdID against CurruntUnitID, with the first match winning; with no match the
     * existing unit fields stay as they are.
     */
    private ArrayList<PType> fillStockInfo(ArrayList<PType> pTypes) {
        ArrayList<PType> filledPTypes = new ArrayList<>();
        for (PType pType : pTypes) {
            pType.stockQty = pType.Qty;
            pType.selectStock = warehouseName;
            pType.selectStockID = warehouseId;
            if (!ListUtils.isEmpty(pType.PTypeUnitList)) {
                for (PTypeUnit temp : pType.PTypeUnitList) {
                    if (temp.OrdID == pType.CurruntUnitID) {
                        pType.selectUnit = temp.Unit1;
                        pType.selectUnitID = temp.OrdID;//选中的单位ID
                        pType.selectURate = temp.URate;
                        pType.BarCode = temp.BarCode;
                        break;
                    }
                }
            }
            filledPTypes.add(pType);
        }
        return filledPTypes;
    }

    /**
     * getArguments() is used without a null check, so the fragment must be created with arguments
     * even when there is no draft.
     */
    private void initData() {
        Bundle intent = getArguments();
        saleOrderDetialRv = (GetSalesOrderDraftAgainRv) intent.getSerializable("SaleOrderDetialRv");
        if (saleOrderDetialRv != null) {
            warehouseId = saleOrderDetialRv.KTypeID;
            warehouseName = saleOrderDetialRv.KTypeName;
            warehouseSelector.setText(warehouseName);
            reorderButton.setText("再次开单");
            draftBanner.setVisibility(View.VISIBLE);
        }

        // The adapter must exist before initEvent attaches its listeners. The presenter's vchType
        // must be set before loadOrderSetting sends the request.
        adapter = new HHCreatePDAdapter(getContext());
        productList.setAdapter(adapter);
        presenter = new StockOrderSettingPresenter(this);
        presenter.vchType = vchType;

        // Reorder lines are not added here; they wait for the presenter to call showOrderSetting.
        // The refreshSummary below shows zero totals and disables submit.
        presenter.loadOrderSetting();
        refreshSummary();
    }

    private void initEvent() {
        backButton.setOnClickListener(this);
        warehouseSelector.setOnClickListener(this);
        scanButtonLayout.setOnClickListener(this);
        selectStockLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Both adapter callbacks end in refreshSummary, keeping the totals and the submit button
        // in step with the list.
        adapter.setChangeListener(this::onItemCountChanged);
        adapter.setOperationListener(this::handleItemAction);

    }

    /**
     * Shows a toast asking for a warehouse first and returns false while no warehouse is selected.
     */
    private boolean checkOrderParams() {
        if (StringUtils2.isBlank(warehouseId)) {
            ToastUtils2.showShortToast("请先选择仓库");
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hhcreate_pd, container, false);
    }

    /**
     * Besides the loading dialog, this binds every view and registers the order-data provider. It
     * must run before initData, which writes to warehouseSelector, reorderButton and draftBanner.
     */
    private void initLoadingDialog(View view) {
        setOrderDataProvider(this);

        backButton = view.findViewById(R.id.back_button);
        reorderButton = view.findViewById(R.id.reorder_button);
        warehouseSelector = view.findViewById(R.id.warehouse_selector);
        scanButtonLayout = view.findViewById(R.id.product_scan_layout);
        selectStockLayout = view.findViewById(R.id.select_stock_layout);
        emptyView = view.findViewById(R.id.list_empty_view);
        countText = view.findViewById(R.id.summary_quantity_text);
        quantityText = view.findViewById(R.id.summary_qty_text);
        submitButton = view.findViewById(R.id.submit_button);
        draftBanner = view.findViewById(R.id.reorder_tip_container);
        productList = view.findViewById(R.id.product_recycler_view);

        Drawable decorationDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.recycler_divider);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(decorationDrawable);
        productList.addItemDecoration(decoration);
        productList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // rxPermissions is created here against the activity; camera access in this class goes
        // through PermissionHelper instead.
        rxPermissions = new RxPermissions(getActivity());

        loadingDialog8 = new LoadingDialog(getActivity());
        loadingDialog8.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views first, then data (which creates the adapter), then listeners that
        // need the adapter.
        initLoadingDialog(view);
        initData();
        initEvent();
    }

    private void addProducts(ArrayList<PType> pTypeList) {
        // Appends the lines, then scrolls toward the end of the list so the new lines come into
        // view.
        adapter.addProducts(pTypeList);
        productList.smoothScrollToPosition(adapter.getItemCount());
    }

    /**
     * Sums selectCount as the counted quantity and stockQty divided by selectURate as the stock
     * quantity. For example, lines with stockQty 24, rate 12, count 1.5 and stockQty 5, rate 1,
     * count 4 show stock 7 and counted 5.5. Submit is enabled only when at least one line exists.
     */
    private void refreshSummary() {
        List<PType> pTypes = adapter.getProducts();
        double quantity = 0;
        double qty = 0;
        for (PType temp : pTypes) {
            quantity += temp.selectCount;
            double stockQty = temp.stockQty / temp.selectURate;
            qty += stockQty;
        }
        int count = pTypes.size();
        countText.setText(Html.fromHtml("共 <font color='#ff5a10'>" + count + "</font> 种商品"));
        quantityText.setText(Html.fromHtml("库存数量 <font color='#ff5a10'>" + GoodsFormatUtils.formatDecimal4(qty) + "</font>，盘点数量 <font color='#ff5a10'>" + GoodsFormatUtils.formatDecimal4(quantity) + "</font>"));

        if (pTypes.size() > 0) {
            submitButton.setEnabled(true);
            submitButton.setSolid(CommonHelpersKt.getColorById(R.color.html5_title_text));
        } else {
            submitButton.setEnabled(false);
            submitButton.setSolid(CommonHelpersKt.getColorById(R.color.gray_bdbdbd));
        }
    }

    /**
     * Stops at the first failing line. A null or empty serial list counts as 0 serials, so a line
     * with SNManCode 1, count 3 and two serials returns 2.
     */
    private int validateItems() {
        List<PType> products = adapter.getProducts();
        for (PType temp : products) {
            if (temp.selectCount == 0) {
                return 1;
            }
            int size = ListUtils.isEmpty(temp.SNDataList) ? 0 : temp.SNDataList.size();
            if (temp.SNManCode == 1 && temp.selectCount != size) {
                ToastUtils2.showShortToast("\"" + temp.PFullName + "\"" + "数量和序列号数量不等");
                return 2;
            }
        }
        return 0;
    }

    /**
     * With null, every line is moved to the current warehouse, flagged as loading, and gets its
     * own single-product request. With a line, only that line is queried, using its own
     * selectStockID. showGoodStocks clears the loading flag when each answer arrives.
     */
    private void loadStock(PType pTypeBean) {
        GetGoodStocksIn goodStocksIn;
        if (pTypeBean == null) {
            List<PType> pTypeList = adapter.getProducts();
            if (!ListUtils.isEmpty(pTypeList)) {
                for (PType temp : pTypeList) {
                    goodStocksIn = new GetGoodStocksIn();
                    List<String> pTypeIDList = new ArrayList<>();
                    temp.selectStock = warehouseName;
                    temp.selectStockID = warehouseId;
                    temp.isGettingQTY = true;
                    pTypeIDList.add(temp.PTypeID);
                    goodStocksIn.PTypeIDs = pTypeIDList;
                    goodStocksIn.KTypeID = warehouseId;
                    goodStocksIn.VchType = vchType;
                    goodStocksIn.UnitID = temp.selectUnitID;
                    goodStocksIn.GoodsOrderID = temp.GoodsOrderID;
                    goodStocksIn.pType = temp;
                    presenter.loadGoodStocks(goodStocksIn);
                }
            }
        } else {
            pTypeBean.isGettingQTY = true;
            goodStocksIn = new GetGoodStocksIn();
            List<String> pTypeIDList = new ArrayList<>();
            pTypeIDList.add(pTypeBean.PTypeID);
            goodStocksIn.PTypeIDs = pTypeIDList;
            goodStocksIn.KTypeID = pTypeBean.selectStockID;
            goodStocksIn.VchType = vchType;
            goodStocksIn.UnitID = pTypeBean.selectUnitID;
            goodStocksIn.GoodsOrderID = pTypeBean.GoodsOrderID;
            goodStocksIn.pType = pTypeBean;
            presenter.loadGoodStocks(goodStocksIn);
        }
        // Redraws the list at once so the loading flags set above are visible before any answer
        // returns.
        adapter.notifyDataSetChanged();
    }

    /**
     * 进入下一步，创建订单
     */
    private void goToCreateOrder() {
        // The product list does not go in the bundle; it is posted as a sticky event keyed by this
        // class name. finishWithResult receives the confirmation screen's outcome.
        Bundle args = new Bundle();
        args.putInt("VChType", vchType);
        EventBus.getDefault().postSticky(new EventData<>(HHCreatePDFragment.class.getName(), adapter.getProducts()));
        args.putString("KTypeID", warehouseId);
        args.putString("KTypeName", warehouseName);
        args.putString("Date", bizDate);
        args.putString("UpdateTag", updateTag);
        args.putSerializable("OrderSetting", orderSetting);
        args.putSerializable("GetSalesOrderDraftAgainRv", saleOrderDetialRv);
        startFragmentForResult(args, HHCreatePDSureFragment.class, this::finishWithResult);
    }

    /**
     * Sends the warehouse, partner and order type to the scanner; the scanned lines come back
     * through the cache under request 1001.
     */
    private void startBarcodeScan() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), HHScanningActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", warehouseId);
        bundle.putString("HHPRODUCT_SELECT_BTYPEID", partnerId);
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored for every request code, including 1001 and 1002, whose
        // lines come from the cache rather than the intent.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1000://仓库
                String kTypeID = data.getStringExtra("KTypeID");
                String kTypeName = data.getStringExtra("KTypeName");
                String date = data.getStringExtra("Date");
                String updateTag = data.getStringExtra("UpdateTag");
                // A blank warehouse ID leaves the current selection unchanged. Otherwise the date
                // and update tag are also taken, and stock is reloaded for all lines in the new
                // warehouse.
                if (!StringUtils2.isBlank(kTypeID)) {
                    warehouseId = kTypeID;
                    warehouseName = kTypeName;
                    bizDate = date;
                    this.updateTag = updateTag;
                    warehouseSelector.setText(kTypeName);
                    loadStock(null);
                }
                break;
            case 1001://扫码返回
            case 1002://搜索选择好货品
                // Scan and picker results share this path: the lines are removed from the cache
                // under KEY_SELECT_P_TYPE, given stock and unit fields, then appended.
                ArrayList<PType> pTypeList = (ArrayList<PType>) CacheUtils2.take("KEY_SELECT_P_TYPE");
                emptyView.setVisibility(View.GONE);
                addProducts(fillStockInfo(pTypeList));
                refreshSummary();
                break;
            case 1003://商品详情返回后刷新界面
                // Replaces the whole list with the edited one; the empty view follows whether that
                // list has any lines.
                pTypeList = (ArrayList<PType>) CacheUtils2.take("KEY_DETAIL_P_TYPE");
                adapter.refresh(pTypeList);
                refreshSummary();
                if (!ListUtils.isEmpty(pTypeList)) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 1004://填写序列号
                // Pos defaults to 0. A non-empty serial list sets the count to its size, so the
                // serial check in validateItems then passes. An empty list leaves the count
                // unchanged.
                ArrayList<SNData> serialNumbers = (ArrayList<SNData>) data.getSerializableExtra("SerialNum");
                int pos = data.getIntExtra("Pos", 0);
                PType pTypeBean = adapter.getProduct(pos);
                pTypeBean.SNDataList = serialNumbers;
                if (!ListUtils.isEmpty(pTypeBean.SNDataList)) {
                    pTypeBean.selectCount = pTypeBean.SNDataList.size();
                }
                adapter.notifyItemChanged(pos);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Scanning and product picking both require a warehouse first; the back, warehouse and
        // submit buttons do not.
        switch (view.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.warehouse_selector:
                openStockSelector(1000);
                break;
            case R.id.product_scan_layout:
                if (!checkOrderParams()) {
                    return;
                }
                checkCameraPermission();
                break;
            case R.id.select_stock_layout:
                if (!checkOrderParams()) {
                    return;
                }
                openProductSelector();
                break;
            case R.id.submit_button:
                submitOrder();
                break;
        }
    }

    /**
     * Runs on the main thread and also receives events posted before subscription. Only events
     * keyed by HHPDDetailFragment are consumed and removed; others stay sticky for their own
     * receivers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveMessage(EventData<ArrayList> data) {
        if (data != null) {
            if (data.key.equals(HHPDDetailFragment.class.getName())) {
                EventBus.getDefault().removeStickyEvent(data);
                productAgainDetails = data.data;
            }
        }
    }

    @Override
    public String getBTypeId() {
        return null;
    }

    /**
     * Public target of the permission helper's granted callback; it leads to startBarcodeScan.
     */
    public Unit startScanner() {
        return scanAndReturn();
    }

    @Override
    public String getInKTypeId() {
        return "";
    }

    @Override
    public GetOrderSettingRv getOrderSettingRv() {
        return orderSetting;
    }

    @Override
    public String getKTypeId() {
        return warehouseId;
    }

    /**
     * Called by the presenter to show or hide the non-cancelable loading dialog around its
     * requests.
     */
    @Override
    public void setLoadEnabled(boolean show) {
        if (show) {
            loadingDialog8.show();
        } else {
            loadingDialog8.dismiss();
        }
    }

    /**
     * Always stores the setting. In reorder mode it also hides the empty view and adds the
     * converted draft lines. If no draft lines were received, the list stays empty with the empty
     * view hidden.
     */
    @Override
    public void showOrderSetting(GetOrderSettingRv orderSettingRv) {
        orderSetting = orderSettingRv;
        if (saleOrderDetialRv != null) {
            emptyView.setVisibility(View.GONE);
            if (!ListUtils.isEmpty(productAgainDetails)) {
                adapter.addProducts(toPTypesFromAgain(productAgainDetails));
            }
            refreshSummary();
        }
    }

    /**
     * Clears the loading flag, then takes stock and price from the result that isSameGoods matches
     * to the line, falling back to the first result. For example, results A (Qty 5) and B (Qty 9)
     * with only B matching give stock 9. An empty result sets both stock and price to 0.
     */
    @Override
    public void showGoodStocks(BaseObjRV<List<GoodStock>> goodStocks, GetGoodStocksIn input) {
        PType pTypeBean = input.pType;
        pTypeBean.isGettingQTY = false;
        double stockQty = 0, stockPrice = 0;
        if (!ListUtils.isEmpty(goodStocks.Obj)) {
            GoodStock temp = goodStocks.Obj.get(0);
            for (GoodStock k : goodStocks.Obj) {
                if (GoodsFormatUtils.isSameGoods(pTypeBean, k)) {
                    temp = k;
                    break;
                }
            }
            stockQty = temp.Qty;
            stockPrice = temp.Price;
        }
        pTypeBean.stockQty = stockQty;
        pTypeBean.GoodPrice = stockPrice;
        adapter.notifyDataSetChanged();
        refreshSummary();
    }

    @Override
    public int getVChType() {
        return vchType;
    }

    /**
     * Lines are matched by goodsKey. A matching line gains 1 on its count and is scrolled into
     * view; with no match, the product is added as a new line with stock and unit fields filled.
     */
    @Override
    public void onProductSelected(PType pType) {
        String searchKey = GoodsFormatUtils.goodsKey(pType);
        List<PType> currentItems = adapter.getProducts();
        for (int index = 0; index < currentItems.size(); ++index) {
            PType item = currentItems.get(index);
            String itemKey = GoodsFormatUtils.goodsKey(item);
            if (searchKey.equals(itemKey)) {
                item.selectCount = item.selectCount + 1;
                adapter.notifyDataSetChanged();
                refreshSummary();
                int position = index;
                productList.smoothScrollToPosition(position);
                return;
            }
        }
        emptyView.setVisibility(View.GONE);
        ArrayList<PType> arrayList = new ArrayList<>(1);
        arrayList.add(pType);
        addProducts(fillStockInfo(arrayList));
        refreshSummary();
    }
}
