/*
 * Shows a vehicle-sale document screen that lists products, either from an earlier draft or from
 * the vehicle's stock, fetches each product's book stock, and lets the user submit an overflow
 * report, a loss report or a delivery document. The two source lists arrive as sticky EventBus
 * events in receiveMessage and must be in place before onViewCreated runs initData, which converts
 * them into PType rows for CreateOrderProductAdapter. Each converted row sends a stock request
 * through OrderCreatePresenter2, and showGoodStocks writes the returned quantity and cost back
 * onto the row and calls refreshTotals, which compares counted quantities with book stock to
 * switch the three submit buttons. buildOrder, registered with the base class through
 * setOrderDataProvider, turns the count-versus-stock differences into loss or overflow lines.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ixlevel.checkin.adapter.handheld.CreateOrderProductAdapter;
import com.ixlevel.checkin.adapter.handheld.HHCreateOrderAdapter;
import com.ixlevel.checkin.callback2.CreateOrderView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.CarSaleCreatePType;
import com.ixlevel.checkin.entity.hh.CarSaleDBPTypeEntity;
import com.ixlevel.checkin.entity.hh.CarSaleEntity;
import com.ixlevel.checkin.entity.hh.CarSalePTypeUnit;
import com.ixlevel.checkin.entity.hh.ProductDetial;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.document.HHDeliveryDetailFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.fragment.hh.product.HHCXStockFragment;
import com.ixlevel.checkin.presenter.handheld.OrderCreatePresenter2;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.CacheUtils2;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateCarSaleIn;
import com.ixlevel.checkin.vo.in.CreateOrderIn;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.ixlevel.checkin.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//创建车销，一次创建报损单，一次创建报溢单

public class HHCreateDeliveryFragment extends HHCreateOrderBaseFragment implements View.OnClickListener,
    CreateOrderView, HHCreateOrderBaseFragment.OrderDataProvider {

  private TextView backButton;
  private TextView titleText;
  private LinearLayout scanLayout;
  private LinearLayout selectProductLayout;
  private TextViewAndEditText stockSelectView;
  private RecyclerView recyclerView;
  private RelativeLayout emptyView;
  private LoadingDialog loadingDialog4;
  private TextView summaryText;
  /**
   * Submit buttons for the three document kinds; refreshTotals enables or greys each one after
   * every change to the product list.
   */
  private TextView submitOverflowButton, submitLossButton, submitDeliveryButton;

  //货单日期和单号
  private TextView dateText, orderNumberText;
  /**
   * Tapping this image asks the presenter for a fresh document number, which comes back through
   * showMessage.
   */
  private ImageView refreshImage;

  /**
   * Holds the editable product rows; created in initData, so every use of it must come after
   * onViewCreated has run.
   */
  private CreateOrderProductAdapter adapter;

  //选中的门店ID
  private String bTypeId = "";
  //选中的仓库ID
  private String stockId;
  //选中的仓库名称
  private String stockName;
  //订单类型
  private int vchType = 1888;



  /**
   * Receives every network request of this screen and reports results back through the
   * CreateOrderView callbacks implemented here.
   */
  private OrderCreatePresenter2 presenter;
  private RxPermissions permissionRequester;


  /**
   * Default settings object handed out unchanged by getOrderSettingRv; nothing on this screen
   * fills it.
   */
  private GetOrderSettingRv orderSetting = new GetOrderSettingRv();
  //车销明细数据
  public ArrayList<CarSaleDBPTypeEntity> saleDetailList;
  //车销库存数据
  public ArrayList<CarSaleEntity> stockList;

  //某次销售订单的唯一标识
  private int deliverCode;

  /**
   * Inflates the vehicle-sale layout; all view lookups happen later in onViewCreated.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.hh_fragment_create_car_sale_product, container, false);
  }

  /**
   * The provider is registered first so the base class can call buildOrder; initData must run
   * before initEvent because initEvent attaches listeners to the adapter that initData creates.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setOrderDataProvider(this);
    backButton = view.findViewById(R.id.tv_back);
    titleText = view.findViewById(R.id.tv_caption);
    stockSelectView = view.findViewById(R.id.tae_stock);
    scanLayout = view.findViewById(R.id.ll_scan);
    selectProductLayout = view.findViewById(R.id.ll_select_product);
    emptyView = view.findViewById(R.id.rl_empty);
    summaryText = view.findViewById(R.id.tv_summary);
    submitOverflowButton = view.findViewById(R.id.tv_overflow);
    dateText = view.findViewById(R.id.tv_create_date);
    orderNumberText = view.findViewById(R.id.tv_order_number);
    refreshImage = view.findViewById(R.id.img_refresh);
    //盘点报损报溢生成单据
    submitLossButton = view.findViewById(R.id.tv_loss);
    submitDeliveryButton = view.findViewById(R.id.tv_delivery);

    recyclerView = view.findViewById(R.id.rv);
    // Draws the line_divider drawable between vertical list rows instead of the default divider.
    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
        DividerItemDecoration.VERTICAL);
    dividerItemDecoration.setDrawable(drawable);
    recyclerView.addItemDecoration(dividerItemDecoration);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    permissionRequester = new RxPermissions(getActivity());

    //加载框，不可取消
    loadingDialog4 = new LoadingDialog(getActivity());
    // The dialog cannot be dismissed by the user, so it stays up until setLoadEnabled(false) is
    // called.
    loadingDialog4.setNotCancel();

    initData();
    initEvent();
  }

  /**
   * 初始化数据
   */
  private void initData() {
    adapter = new CreateOrderProductAdapter();
    recyclerView.setAdapter(adapter);

    presenter = new OrderCreatePresenter2(this);
    // The presenter receives the same document type value that is passed to stock queries, the
    // stock picker and the product picker.
    presenter.objectId = vchType;
    // Requires fragment arguments; a non-null draft selects the edit-draft branch, otherwise the
    // warehouse ID and name come from the KTypeID and KTypeName arguments.
    GetSalesOrderDraftAgainRv  getSalesOrderDraftAgainRv = (GetSalesOrderDraftAgainRv)getArguments().getSerializable("SaleOrderDetialRv");
    String SK_KTypeID = getArguments().getString("KTypeID");
    String SK_KTypeName = getArguments().getString("KTypeName");

    //判断该界面应该显示哪些数据
    if(null != getSalesOrderDraftAgainRv){
      // Editing an earlier draft: the warehouse, number, date and the draft's code are taken from
      // it, so no new number is requested.
      stockId = getSalesOrderDraftAgainRv.KTypeID2;
      stockName = getSalesOrderDraftAgainRv.K2Name;
      //之前单据的唯一标识
      deliverCode = getSalesOrderDraftAgainRv.deliverCode;
      //显示单号、日期和仓库名称
      orderNumberText.setText(getSalesOrderDraftAgainRv.OrderNumber);
      dateText.setText(getSalesOrderDraftAgainRv.Date);
      stockSelectView.setText(stockName);

      //首先把emptylist隐藏
      emptyView.setVisibility(View.GONE);
      //获取车销明细的数据
      ArrayList<PType> products = convertDbEntities(saleDetailList);
      // saleDetailList must already have been set by receiveMessage from the detail screen's
      // sticky event; the conversion also starts one stock query per product.
      adapter.addProducts(products);
      refreshTotals();
    }else{
      //获取新的单号
      presenter.loadSpecialNumber();
      // New document: the number arrives later through showMessage, while the date is set to today
      // straight away.
      dateText.setText(DateUtils.getToday());
      stockId = SK_KTypeID;
      stockName = SK_KTypeName;
      //显示仓库名称
      stockSelectView.setText(SK_KTypeName);

      //首先把emptylist隐藏
      emptyView.setVisibility(View.GONE);
      //获取车销库存的数据
      ArrayList<PType> products = convertCarSaleEntities(stockList);
      // stockList must already have been set by receiveMessage from the stock screen's sticky
      // event; each converted row also starts its own stock query.
      adapter.addProducts(products);
      refreshTotals();
    }
  }


  //车销初始化一
  private ArrayList<PType> convertDbEntities(ArrayList<CarSaleDBPTypeEntity> data) {
    // Converts draft detail rows into PType rows, keeping batch data and the saved quantity, and
    // picks the selected unit by matching the saved unit name against the product's unit list.
    ArrayList<PType> result = new ArrayList<>();
    for(CarSaleDBPTypeEntity entity : data){
      PType pType = new PType();
      pType.PTypeID = entity.PTypeID;
      pType.PFullName = entity.PFullName;
      pType.Standard = entity.Standard;
      pType.Type = entity.Type;
      pType.PUserCode = entity.PUserCode;
      pType.CostMode = entity.CostMode;
      //批次信息
      pType.JobNumber = entity.JobNumber;
      pType.OutFactoryDate = entity.OutFactoryDate;
      pType.GoodsOrder = entity.GoodsOrder;
      pType.UsefulEndDate = entity.UsefulEndDate;

      pType.GoodsBatchID = entity.GoodsBatchID;
      pType.GoodsOrderID = entity.GoodsOrderID;

      //单位列表
      ArrayList<PTypeUnit> pTypeUnits = new ArrayList<>();
      // A missing or empty unit list leaves the product with an empty list, so no unit ID or rate
      // is chosen below.
      if(!ListUtils.isEmpty(entity.PUnitList)) {
        for (CarSalePTypeUnit carSaleUnit : entity.PUnitList) {
          PTypeUnit pTypeUnit = new PTypeUnit();
          pTypeUnit.PTypeID = carSaleUnit.PTypeID;
          pTypeUnit.Unit1 = carSaleUnit.Unit1;
          pTypeUnit.URate = carSaleUnit.URate;
          pTypeUnit.IsBase = carSaleUnit.IsBase;
          pTypeUnit.OrdID = carSaleUnit.OrdID;
          pTypeUnits.add(pTypeUnit);
        }
      }
      pType.PTypeUnitList = pTypeUnits;

      //单位ID和单位名称
      pType.selectUnit = entity.Unit1;
      // The loop has no break, so if two units share the saved name the last one wins.
      for(PTypeUnit pTypeUnit : pTypeUnits){
        if(pTypeUnit.Unit1.equals(pType.selectUnit)){
          pType.selectUnitID = pTypeUnit.OrdID;
          pType.selectURate = pTypeUnit.URate;
          pType.BarCode = pTypeUnit.BarCode;
        }
      }

      //赋初值
      pType.selectCount = entity.SaleQty;

      //单价赋为0
      pType.selectPrice = 0;
      // The price starts at zero and is replaced in showGoodStocks once the cost price for the
      // chosen unit is known.
      result.add(pType);

      //查询库存
      queryStock(pType);
    }
    return result;
  }

  //车销初始化二
  private ArrayList<PType> convertCarSaleEntities(ArrayList<CarSaleEntity> data) {
    // Converts vehicle-stock rows into PType rows; isUpdate marks them so handleOperation refuses
    // to delete such a row while its book stock is non-zero.
    ArrayList<PType> result = new ArrayList<>();
    for(CarSaleEntity entity : data){
      PType pType = new PType();
      //车销标识
      pType.isUpdate = true;
      pType.PTypeID = entity.PTypeID;
      pType.PFullName = entity.PFullName;
      pType.Standard = entity.Standard;
      pType.Type = entity.Type;
      pType.PUserCode = entity.PUserCode;
      pType.CostMode = entity.CostMode;
      //批次信息
      pType.JobNumber = entity.JobNumber;
      pType.OutFactoryDate = entity.OutFactoryDate;
      pType.GoodsOrder = entity.GoodsOrder;
      pType.UsefulEndDate = entity.UsefulEndDate;

      pType.GoodsBatchID = entity.GoodsBatchID;
      pType.GoodsOrderID = entity.GoodsOrderID;

      //单位列表
      ArrayList<PTypeUnit> pTypeUnits = new ArrayList<>();
      if(!ListUtils.isEmpty(entity.Unit)) {
        for (CarSalePTypeUnit carSaleUnit : entity.Unit) {
          PTypeUnit pTypeUnit = new PTypeUnit();
          pTypeUnit.PTypeID = carSaleUnit.PTypeID;
          pTypeUnit.Unit1 = carSaleUnit.Unit1;
          pTypeUnit.URate = carSaleUnit.URate;
          pTypeUnit.IsBase = carSaleUnit.IsBase;
          pTypeUnit.OrdID = carSaleUnit.OrdID;
          pTypeUnits.add(pTypeUnit);
        }
      }
      pType.PTypeUnitList = pTypeUnits;

      //单位ID和单位名称，取基本单位
      for(PTypeUnit pTypeUnit : pTypeUnits){
        // Picks the unit flagged IsBase == 1; if none is flagged, the selected unit fields stay at
        // their defaults.
        if(pTypeUnit.IsBase == 1){
          pType.selectUnitID = pTypeUnit.OrdID;
          pType.selectUnit = pTypeUnit.Unit1;
          pType.selectURate = pTypeUnit.URate;
          pType.BarCode = pTypeUnit.BarCode;
        }
      }

      //数量
      pType.selectCount = entity.Qty;

      //单价赋为0
      pType.selectPrice = 0;

      result.add(pType);
      queryStock(pType);
    }
    return result;
  }



  /**
   * 赋值
   */
  private ArrayList<PType> fillSelectedUnits(ArrayList<PType> pTypes) {
    // Prepares rows coming from the product picker or scanner: the stock quantity those screens
    // returned becomes stockQty and the unit matching CurruntUnitID becomes the selected unit. The
    // rows are changed in place and the same objects are returned.
    ArrayList<PType> result = new ArrayList<>();
    for (PType pType : pTypes) {
      pType.stockQty = pType.Qty;

      if (!ListUtils.isEmpty(pType.PTypeUnitList)) {
        for (PTypeUnit stockUnit : pType.PTypeUnitList) {
          // The first unit whose OrdID equals CurruntUnitID wins; with no match the selected unit
          // stays as it came in.
          if (stockUnit.OrdID == pType.CurruntUnitID) {
            pType.selectUnit = stockUnit.Unit1;
            pType.selectUnitID = stockUnit.OrdID;
            pType.selectURate = stockUnit.URate;
            pType.BarCode = stockUnit.BarCode;
            break;
          }
        }
      }
      // Each row is also stamped with the current warehouse so later stock queries and the adapter
      // show the same warehouse.
      result.add(pType);

      //赋值名称和stockid
      pType.selectStock = stockName;
      pType.selectStockID = stockId;
    }
    return result;
  }

  /**
   * Every clickable view routes to onClick; adapter count changes and row actions go to the two
   * handlers below.
   */
  private void initEvent() {
    backButton.setOnClickListener(this);
    stockSelectView.setOnClickListener(this);
    scanLayout.setOnClickListener(this);
    selectProductLayout.setOnClickListener(this);
    submitOverflowButton.setOnClickListener(this);
    submitLossButton.setOnClickListener(this);
    submitDeliveryButton.setOnClickListener(this);
    refreshImage.setOnClickListener(this);

    adapter.setCountListener(this::onListChanged);
    adapter.setOperationListener(this::handleOperation);
  }

  /**
   * Any quantity edit inside the adapter re-runs the totals and button checks; the position itself
   * is not used.
   */
  private void onListChanged(int position) {
    refreshTotals();
  }

  /**
   * Handles row actions sent by the adapter; the row index comes from the product_position key in
   * the bundle, and every branch that changes quantities ends with refreshTotals.
   */
  private void handleOperation(HHCreateOrderAdapter.OPERATION_TYPE type, Bundle data) {
    int index = data.getInt("product_position");
    PType pType = adapter.getProduct(index);
    switch (type) {
      case ADD:
        adapter.increaseCount(index);
        refreshTotals();
        break;
      case DELETE:
          //车销商品有库存才不能删除
          if(pType.isUpdate && pType.stockQty != 0){
            ToastUtils2.showShortToast("该商品有账面库存不能删除");
            break;
          }
        // Only reached when the row is not a vehicle-stock row, or its book stock is zero.
        adapter.removeProduct(index);
        // Shows the empty placeholder once the last row is gone.
        if (adapter.getItemCount() == 0) {
          emptyView.setVisibility(View.VISIBLE);
        }
        refreshTotals();
        break;
      case MINUS:
        adapter.decreaseCount(index);

        refreshTotals();
        break;
      case UNIT:
        //选择单位事件
        if (!ListUtils.isEmpty(pType.PTypeUnitList)) {
            // With a single unit there is nothing to switch to, so only a toast is shown.
            if (pType.PTypeUnitList.size() > 1) {
              // The chosen unit's index arrives under unit_position; stock is fetched per unit, so
              // it is queried again after the switch.
              PTypeUnit pTypeUnit = pType.PTypeUnitList.get(data.getInt("unit_position"));
              pType.selectUnit = pTypeUnit.Unit1;
              pType.selectUnitID = pTypeUnit.OrdID;
              pType.selectURate = pTypeUnit.URate;
              pType.BarCode = pTypeUnit.BarCode;
              //重新获取库存
              queryStock(pType);
            } else {
              ToastUtils2.showShortToast("没有单位可选");
            }
          }
          break;
      default:
        break;
    }
  }

  /**
   * Opens the warehouse picker inside the generic host activity; the result comes back in
   * onActivityResult under the given request code.
   */
  private void openStockSelect(int code) {
    Intent intent = new Intent();
    intent.setClass(getActivity(), FragmentContentActivity.class);
    intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
    //是否不可选上级则用此参数来标识
    intent.putExtra("notChoiceParent", true);
    // Extra flags for the picker, plus the document type so it can filter warehouses.
    intent.putExtra("IsStop", 1);
    intent.putExtra("VChType", vchType);
    startActivityForResult(intent, code);
  }

  //检查相机权限
  private void checkCameraPermission() {
    // Starts the scanner straight away if the camera is already allowed; otherwise asks for it
    // with a rationale text and starts the scanner on grant or shows a toast on denial.
    PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
    if (permissionHelper.hasPermission(requireContext(), Manifest.permission.CAMERA)) {
      startScanActivity();
    } else {
      permissionHelper.requestPermission(this,
          Manifest.permission.CAMERA,
          "商品扫码需要相机权限",
          this::startScanner,
          () -> {
            ToastUtils2.showShortToast("未获取到相机权限，请到设置中开启");
            // Kotlin lambdas expect a Unit result, so both callbacks return null.
            return null;
          });
    }
  }

  @Override
  public void onClick(View v) {
    // Dispatches clicks by view ID; product selection and scanning need a chosen warehouse,
    // because both pass stockId to the picker screens.
    int id = v.getId();
    switch (id) {
      case R.id.tv_back:
        onBackPressed();
        break;
      //选择ERP商品
      case R.id.ll_select_product:
        //首先判断仓库是否选择了
        if(!isStockSelected())
          return;
        openProductSelect();
        break;
      case R.id.ll_scan:
        //首先判断仓库是否选择了
        if(!isStockSelected())
          return;
        checkCameraPermission();
        break;
      case R.id.tae_stock:
        // Request code 1000 is the warehouse result handled in onActivityResult.
        openStockSelect(1000);
        break;
      //报溢单
      case R.id.tv_overflow:
        // The three buttons pass 2 for overflow, 0 for loss and 1 for delivery to submitOrder,
        // which hands the value to presenter.createCarSale.
        submitOrder(2);
        break;
        //报损单
        case R.id.tv_loss:
          submitOrder(0);
        break;

        //生成货单
      case R.id.tv_delivery:
        submitOrder(1);
        break;
        //获取新的单号
      case R.id.img_refresh:
        // Replaces the shown number with a new one through showMessage.
        presenter.loadSpecialNumber();
        break;
      default:
        break;
    }
  }

  /**
   * The presenter delivers the newly loaded document number through this generic message callback.
   */
  @Override
  public void showMessage(String message) {
    //返回获取的单号
    orderNumberText.setText(message);
  }

  /**
   * sum是用来求所有商品当前数量总和的
   */
  private void refreshTotals() {
    // Recomputes the summary line and the three button states from the adapter rows. sum adds raw
    // selectCount values, so rows in different units are summed as plain numbers.
    List<PType> products = adapter.getProducts();
    double sum = 0;
    for (PType product : products) {
      sum += product.selectCount;
    }

    //所有商品数量都等于账面库存时flag为true
    boolean flag = false;
    // flag ends true when every row's count in base units equals its book stock and no count is
    // zero. Example: rate 12, count 2 and stockQty 24 give 12 × 2 = 24, so that row keeps flag
    // true. The loop stops at the first mismatch, and with no rows flag stays false.
    for(PType pType : products){
      double  selectCount = pType.selectCount;
      flag = pType.selectURate * selectCount == pType.stockQty && selectCount != 0;
      if(!flag){
        break;
      }
    }


    // The summary shows the row count and the summed quantity inside HTML colour tags, which
    // Html.fromHtml renders.
    int size = products.size();
    summaryText.setText(Html.fromHtml(
        String.format("共 <font color='#ff5a10'>%d</font> 种商品，数量 <font color='#ff5a10'>%s</font>", size,
            GoodsFormatUtils.formatDecimal4(sum))));

    //判断报溢单，报损单，生成货单按钮是否可以使用

    if(size > 0){
      // Overflow is allowed whenever at least one row exists.
      submitOverflowButton.setEnabled(true);
      submitOverflowButton.setBackgroundColor(0xFF0CACC7);
    }else{
      submitOverflowButton.setEnabled(false);
      submitOverflowButton.setBackgroundColor(0xFFC2C2C2);
    }

    //根据flag判断是否可用
    if( size > 0 && flag ){
          // Loss is enabled only when rows exist and every row matches its book stock.
          submitLossButton.setEnabled(true);
          submitLossButton.setBackgroundColor(0xFF0CACC7);
    }else{
          submitLossButton.setEnabled(false);
          submitLossButton.setBackgroundColor(0xFFC2C2C2);
    }

    //判断生成货单是否可用
    if( size > 0 && !flag ){
      // Delivery is enabled when rows exist and at least one row differs from its book stock, so
      // it is never enabled at the same time as loss.
      submitDeliveryButton.setEnabled(true);
      submitDeliveryButton.setBackgroundColor(0xFF0CACC7);
    }else{
      submitDeliveryButton.setEnabled(false);
      submitDeliveryButton.setBackgroundColor(0xFFC2C2C2);
    }
  }

  //构造需要的数据
  private ArrayList<ProductDetial> buildProductDetails(int vchTpe) {
    // Builds detail lines for a loss (BSD) or overflow (BYD) document from the adapter rows. Each
    // line's quantity is the gap between the counted amount and book stock, expressed in the
    // selected unit; rows on the wrong side of the stock are left out.
    ArrayList<ProductDetial> detailList = new ArrayList<>();
    List<PType> products = adapter.getProducts();
    if (!ListUtils.isEmpty(products)) {
      for (PType p : products) {
        ProductDetial detial = new ProductDetial();
        detial.PTypeID = p.PTypeID;
        detial.Discount = p.Discount;
        // A zero discount is treated as no discount, i.e. factor 1.
        if (detial.Discount == 0) {
          detial.Discount = 1;
        }
        detial.KTypeID = stockId;
        detial.Level = p.Level;
        detial.ProductName = p.PFullName;
        detial.Price = p.selectPrice;
        detial.Unit = p.selectUnitID;
        detial.UnitName = p.selectUnit;

        //报损报溢数量为与账面库存的差额
        if(vchTpe == VChType2.BSD.id){
          // Book stock is in base units, so it is divided by the unit rate first. Example:
          // stockQty 24, rate 12, count 1 gives |1 − 2| = 1 unit to write off.
          detial.Qty = Math.abs(p.selectCount - p.stockQty / p.selectURate);
        }else if(vchTpe == VChType2.BYD.id){
          // For overflow the count exceeds stock, so the difference is positive without abs.
          // Example: stockQty 12, rate 12, count 3 gives 3 − 1 = 2.
          detial.Qty = p.selectCount - p.stockQty / p.selectURate;
        }

        // Line totals use the price set in showGoodStocks, i.e. cost price times unit rate.
        detial.Total = detial.Price * detial.Qty;
        detial.PStatus = p.PStatus;
        // Rows with PStatus 1 get their discount reset to 1 before the discounted amounts below
        // are computed.
        if (detial.PStatus == 1) {
          detial.Discount = 1;
        }

        detial.URate = p.selectURate;
        detial.DisCountTotal = detial.Price * detial.Qty * detial.Discount;
        detial.DiscountPrice = detial.Price * detial.Discount;

        //批次商品信息
        detial.CostMode = p.CostMode;
        detial.JobNumber = p.JobNumber;
        detial.OutFactoryDate = p.OutFactoryDate;
        detial.GoodsOrder = p.GoodsOrder;
        detial.GoodsBatchID = p.GoodsBatchID;
        detial.UsefulEndDate = p.UsefulEndDate;
        detial.GoodsOrderID = p.GoodsOrderID;
        detial.DDVchCode = p.DDVchCode;
        detial.DDVchType = p.DDVchType;
        detial.DDOrderCode = p.DDOrderCode;
        detial.Standard = p.Standard;
        detial.PUserCode = p.PUserCode;
        detial.Type = p.Type;

        //成本价
        detial.GoodPrice = p.GoodPrice;
        detial.BarCode = p.BarCode;

        //备注
        detial.Comment = p.remark;

        //设置零售价
        if(!ListUtils.isEmpty(p.PTypePriceList)){
          for(PTypePrice price : p.PTypePriceList){
            // Takes the price whose PrTypeID is "0001" and whose unit matches the selected unit;
            // the first match wins.
            if(price.PrTypeID.equals("0001") && price.UnitID == p.selectUnitID){
              detial.RetailPrice = price.Price;
              break;
            }
          }
        }

        //报损取少于账面库存的商品，报溢取多于账面库存的商品
          if(vchTpe == VChType2.BSD.id && p.stockQty > p.selectCount * p.selectURate) {
              // Loss keeps rows whose book stock exceeds the count in base units, and overflow
              // keeps rows below it. Example: stockQty 24, rate 12, count 1 gives 24 > 12, so the
              // row is kept for loss and dropped for overflow. Rows that equal stock, or any other
              // type value, are dropped.
              detailList.add(detial);
          }else if(vchTpe == VChType2.BYD.id && p.stockQty < p.selectCount * p.selectURate){
              detailList.add(detial);
          }
        }
      }
    return detailList;
  }

    //提交车销单据
    private void submitOrder(int vchType) {
        // Packs the header (draft code, number, date, warehouse) and every adapter row into a
        // CreateCarSaleIn and sends it with the chosen document kind. deliverCode stays 0 for a
        // new document.
        CreateCarSaleIn createCarSaleIn = new CreateCarSaleIn();
        //明细之前的单的唯一标识
        createCarSaleIn.UpdateVchCode = deliverCode;
        createCarSaleIn.Number = orderNumberText.getText().toString().trim();
        createCarSaleIn.Date = dateText.getText().toString().trim();
        createCarSaleIn.KTypeID = stockId;
        createCarSaleIn.KName = stockName;
        List<PType> pTypeList = adapter.getProducts();
        double qtyTotal = 0;
        //PList是List<PType> -> List<CarSaleCreatePType>的数值转化
        List<CarSaleCreatePType> carSaleCreatePTypeList = new ArrayList<>();
        for (PType pType : pTypeList) {
            CarSaleCreatePType carSaleCreatePType = new CarSaleCreatePType();
            carSaleCreatePType.PTypeID = pType.PTypeID;
            carSaleCreatePType.PUserCode = pType.PUserCode;
            carSaleCreatePType.PFullName = pType.PFullName;
            carSaleCreatePType.CostPrice = pType.GoodPrice;
            // The counted quantity is sent in the selected unit, together with its rate and unit
            // name, so the receiver can convert it to base units.
            carSaleCreatePType.SaleQty = pType.selectCount;
            carSaleCreatePType.URate = pType.selectURate;
            carSaleCreatePType.Unit1 = pType.selectUnit;
            carSaleCreatePType.JobNumber = pType.JobNumber;
            carSaleCreatePType.CostMode = pType.CostMode;
            carSaleCreatePType.OutFactoryDate = pType.OutFactoryDate;
            carSaleCreatePType.GoodsOrder = pType.GoodsOrder;
            carSaleCreatePType.UsefulEndDate = pType.UsefulEndDate;
            carSaleCreatePType.GoodsBatchID = pType.GoodsBatchID;
            carSaleCreatePType.GoodsOrderID = pType.GoodsOrderID;
            carSaleCreatePType.Type = pType.Type;
            carSaleCreatePType.Standard = pType.Standard;
            // The total is the plain sum of counts across rows, the same figure refreshTotals
            // shows.
            qtyTotal += pType.selectCount;
            carSaleCreatePTypeList.add(carSaleCreatePType);
        }
        createCarSaleIn.QtyTotal = qtyTotal;
        createCarSaleIn.PList = carSaleCreatePTypeList;
        //调用接口
        presenter.createCarSale(createCarSaleIn, vchType);
  }

  //拼接数据，查询库存
  private void queryStock(PType pType) {
    // With null, every row is re-queried and re-stamped with the current warehouse (used after a
    // warehouse change); otherwise only the given row is queried. Each request carries one product
    // ID plus the selected unit and batch order ID.
    if(pType == null){
      List<PType> pTypes = adapter.getProducts();
      if(!ListUtils.isEmpty(pTypes)){
        for(PType pType1 : pTypes) {
          GetGoodStocksIn getGoodStocksIn = new GetGoodStocksIn();
          // One request per product, so each answer can be matched to its row through
          // getGoodStocksIn.pType in showGoodStocks.
          List<String> list = new ArrayList<>(1);
          pType1.selectStock = stockName;
          pType1.selectStockID = stockId;
          //查询状态为true
          pType1.isGettingQTY = true;
          // isGettingQTY stays true until showGoodStocks clears it when the answer arrives.
          list.add(pType1.PTypeID);
          getGoodStocksIn.PTypeIDs = list;
          getGoodStocksIn.KTypeID = stockId;
          getGoodStocksIn.VchType = vchType;
          getGoodStocksIn.UnitID = pType1.selectUnitID;
          getGoodStocksIn.GoodsOrderID = pType1.GoodsOrderID;
          getGoodStocksIn.pType = pType1;
          presenter.loadGoodStocks(getGoodStocksIn);
        }
      }
    }else{
      // Single-row query, used at start-up and after a unit switch.
      pType.isGettingQTY = true;
      GetGoodStocksIn getGoodStocksIn = new GetGoodStocksIn();
      List<String> list = new ArrayList<>(1);
      list.add(pType.PTypeID);
      getGoodStocksIn.PTypeIDs = list;
      getGoodStocksIn.KTypeID = stockId;
      getGoodStocksIn.VchType = vchType;
      getGoodStocksIn.UnitID = pType.selectUnitID;
      getGoodStocksIn.GoodsOrderID = pType.GoodsOrderID;
      getGoodStocksIn.pType = pType;
      presenter.loadGoodStocks(getGoodStocksIn);
    }
    // Redraws the list so the rows show their loading state at once.
    adapter.notifyDataSetChanged();
  }

  /**
   * Opens the product picker for the current warehouse and document type with gifts hidden;
   * results come back under request code 1002.
   */
  private void openProductSelect() {
    Bundle bundle = new Bundle();
    bundle.putString("HHPRODUCT_SELECT_STOCK_ID", stockId);
    bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
    //隐藏赠品
    bundle.putBoolean("HIDE_GIFT", true);
    startFragmentForResult(bundle, HHPTypeSelectFragment.class, 1002);
  }

  /**
   * Opens the scanner with the warehouse, store and document type; results come back under 1001
   * and are handled like picker results.
   */
  private void startScanActivity() {
    Intent intent = new Intent();
    intent.setClass(getActivity(), HHScanningActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("HHPRODUCT_SELECT_STOCK_ID", stockId);
    bundle.putString("HHPRODUCT_SELECT_BTYPEID", bTypeId);
    bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
    intent.putExtras(bundle);
    startActivityForResult(intent, 1001);
  }

  /**
   * Permission-grant callback; returns null to satisfy the Kotlin Unit return type.
   */
  private Unit startScanner() {
    startScanActivity();
    return null;
  }

  /**
   * Appends rows and scrolls to the end of the list.
   */
  private void addProducts(ArrayList<PType> products) {
    adapter.addProducts(products);
    recyclerView.smoothScrollToPosition(adapter.getItemCount());
  }

  /**
   * Document type reported to the base class and product picker, the same value as
   * presenter.objectId.
   */
  @Override
  public int getVChType() {
    return vchType;
  }

  //商品选择器用到
  @Override
  public String getKTypeId() {
    return stockId;
  }

  //门店ID，此界面不使用
  @Override
  public String getBTypeId() {
    return null;
  }

  //调入仓库ID，此界面不使用
  @Override
  public String getInKTypeId() {
    return "";
  }

  //商品选择之后的动作
  @Override
  public void onProductSelected(PType product) {
    // Products are matched by GoodsFormatUtils.goodsKey; an existing match only has its count
    // raised by one and is scrolled into view, so the same product never gets a second row this
    // way.
    String key = GoodsFormatUtils.goodsKey(product);
    List<PType> products = adapter.getProducts();
    for (int index = 0; index < products.size(); index++) {
      PType p = products.get(index);
      if (key.equals(GoodsFormatUtils.goodsKey(p))) {
        //如果存在，仅数量增加1，并刷新商品列表
        p.selectCount++;
        // The row is changed in place, so the whole list is redrawn and totals recomputed.
        adapter.notifyDataSetChanged();
        refreshTotals();
        recyclerView.smoothScrollToPosition(index);
        return;
      }
    }
    // New product: it is prepared through fillSelectedUnits like picker results before it is
    // appended.
    emptyView.setVisibility(View.GONE);
    ArrayList<PType> pTypes = new ArrayList<>(1);
    pTypes.add(product);
    ArrayList<PType>  result = fillSelectedUnits(pTypes);


    addProducts(result);
    refreshTotals();
  }

  @Override
  public void onCopy(int detail) {
    // Returns the document code to the caller under VchCode and closes the host activity.
    Bundle bundle = new Bundle();
    bundle.putInt("VchCode",detail);
    setResult(bundle);
    getActivity().finish();
  }

  @Override
  public void showError(String message) {
    ToastUtils2.showShortToast(message);
  }

  @Override
  public void showGoodStocks(BaseObjRV<List<GoodStock>> rv, GetGoodStocksIn object) {
      // Handles one stock answer for the row stored in the request. It prefers the first returned
      // entry that is the same goods (batch-aware through isSameGoods), falls back to the first
      // entry, and uses zero quantity and price when the list is empty.
      PType pType = object.pType;
      pType.isGettingQTY = false;
      double qty = 0;
      double price = 0;
      if (!ListUtils.isEmpty(rv.Obj)) {
          GoodStock gs = rv.Obj.get(0);
          for (GoodStock goodStock : rv.Obj) {
              if (GoodsFormatUtils.isSameGoods(pType, goodStock)) {
                  gs = goodStock;
                  break;
              }
        }
        qty = gs.Qty;
        price = gs.Price;
      }
      //设置库存和进货价格
      pType.stockQty = qty;
      // The returned price is per base unit, so the selling price is scaled by the unit rate.
      // Example: price 2.5 with a box rate of 12 gives 30 per box.
      pType.GoodPrice = price;
      //设置售价
      pType.selectPrice = price * pType.selectURate;
      adapter.notifyDataSetChanged();
      refreshTotals();
  }

  /**
  * 弹出提示框，确认后关闭界面
  */
  @Override
  public void onEdit(int vchCode) {
    // Shows a confirmation that a loss/overflow draft was created; confirming returns the code
    // through onCopy and closes the screen.
    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
    builder.setTitle("提示");
    builder.setMessage("已生成报损单/报溢单草稿，请联系相关人员进行处理");
    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        //返回回到之前界面
        onCopy(vchCode);
      }
    });
    // The dialog cannot be dismissed without confirming, so onCopy is the only way out of it.
    builder.setCancelable(false);
    builder.show();
  }

  @Override
  public void setLoadEnabled(boolean isLoading) {
    // Shows or hides the non-cancellable loading dialog for presenter requests.
    if (isLoading) {
      loadingDialog4.show();
    } else {
      loadingDialog4.dismiss();
    }
  }

  /**
   * 跳转生成货单界面，完成后返回单据号并关闭当前界面
   */
  @Override
  public void onDelete(int vchCode) {
    // Opens HHSamePriceTransFragment with the warehouse and the given code packed as a draft. The
    // current rows travel as a sticky EventBus event keyed by this class name, and when that
    // screen reports OK the code is returned and this screen closes.
    GetSalesOrderDraftAgainRv getSalesOrderDraftAgainRv = new GetSalesOrderDraftAgainRv();
    getSalesOrderDraftAgainRv.KTypeID2 = stockId;
    getSalesOrderDraftAgainRv.K2Name = stockName;
    getSalesOrderDraftAgainRv.deliverCode = vchCode;
    Bundle bundle = new Bundle();
    bundle.putSerializable("SaleOrderDetialRv", getSalesOrderDraftAgainRv);
    // Type 3 is passed to the next screen together with the draft.
    bundle.putInt("Type",3);
    //把商品信息传递过去
    EventBus.getDefault().postSticky(new EventData<>(HHCreateDeliveryFragment.class.getName(),adapter.getProducts()));
    startFragmentForResult(bundle, HHSamePriceTransFragment.class.getName(), new BasestFragment.OnResultOKListener() {
      @Override
      public void onResultOK(Intent data) {
        Bundle bundle = new Bundle();
        bundle.putInt("VchCode", vchCode);
        setResult(bundle);
        getActivity().finish();
      }
    });
  }

    /**
     * 构造报损单或报溢单数据
     */
    @Override
    public CreateOrderIn buildOrder(int vchTpe) {
        // Builds a loss or overflow order for the current warehouse and date; the employee ID
        // comes from the cache, and the lines come from buildProductDetails filtered by the same
        // type value.
        CreateOrderIn order = new CreateOrderIn();
        order.KTypeID = stockId;
        order.VchType = vchTpe;
        order.Date = dateText.getText().toString().trim();
        order.ETypeID = CacheUtils.getString("ETypeID");
        order.PList = buildProductDetails(vchTpe);
        return order;
    }



    @Override
    public GetOrderSettingRv getOrderSettingRv() {
        // Returns the default settings instance created with the field.
        return orderSetting;
    }


    /**
     * Sticky receiver, delivered on the main thread, that stores the detail rows from
     * HHDeliveryDetailFragment or the vehicle stock rows from HHCXStockFragment. The sticky event
     * is removed once taken so it is not delivered again; other keys are ignored.
     */
    @Subscribe(sticky = true , threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventData<ArrayList> save) {
        //先判断哪个界面返回的
        if(null != save){
            if(save.key.equals(HHDeliveryDetailFragment.class.getName())){
                EventBus.getDefault().removeStickyEvent(save);
                saleDetailList = save.data;
            }else if(save.key.equals(HHCXStockFragment.class.getName())){
                EventBus.getDefault().removeStickyEvent(save);
                stockList = save.data;
            }
        }
    }



    /**
     * Handles results from the warehouse picker (1000), scanner (1001), product picker (1002) and
     * the detail editor (1003). A null intent is ignored for every code, including those whose
     * data is read from CacheUtils2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) return;
        switch (requestCode) {
            //选择的仓库
            case 1000:
                // The locals share the field names, so the fields are written through this; a
                // blank ID leaves the current warehouse unchanged.
                String stockId = intent.getStringExtra("KTypeID");
                String stockName = intent.getStringExtra("KTypeName");
                if (!StringUtils2.isBlank(stockId)) {
                    this.stockId = stockId;
                    this.stockName = stockName;
                    stockSelectView.setText(stockName);
                    // A new warehouse makes every row's book stock stale, so all rows are queried
                    // again.
                    queryStock(null);
                }
                break;
            case 1001:
            case 1002:
                // Picker and scanner both leave their selection in CacheUtils2 under
                // KEY_SELECT_P_TYPE; the rows are prepared and appended.
                ArrayList<PType> selectedPTypes = (ArrayList<PType>) CacheUtils2.take("KEY_SELECT_P_TYPE");
                emptyView.setVisibility(View.GONE);
                ArrayList<PType> result = fillSelectedUnits(selectedPTypes);
                addProducts(result);
                refreshTotals();
                break;
            case 1003:
                // The detail editor leaves the whole edited list under KEY_DETAIL_P_TYPE, which
                // replaces the adapter contents; the placeholder shows when that list is empty.
                ArrayList<PType> detailPTypes = (ArrayList<PType>) CacheUtils2.take("KEY_DETAIL_P_TYPE");
                //刷新首个界面显示
                adapter.refresh(detailPTypes);
                refreshTotals();
                if(!ListUtils.isEmpty(detailPTypes)){
                    //如果不为空，首先把emptylist隐藏
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Guards actions that need a warehouse: shows a toast and returns false while stockId is
     * blank.
     */
    private boolean isStockSelected() {
        if (StringUtils2.isBlank(stockId)) {
            ToastUtils2.showShortToast("请先选择仓库");
            return false;
        }
        return true;
    }


}
