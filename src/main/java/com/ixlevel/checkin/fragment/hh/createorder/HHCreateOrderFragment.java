/*
 * Drives the handheld order-entry screen: it gathers a business partner, a warehouse and a list of
 * product rows, keeps their prices, stock and totals current, and passes the result to the
 * confirmation fragment. Rows come from pickers, the scanner, AI analysis, shared text, suspended
 * drafts, and source orders or sales orders delivered as sticky EventBus events. Each path builds
 * PType rows, adds them to the adapter and sends one stock request per row through the presenter.
 * Stock answers arrive in showGoodStocks, which fills default prices and counts down a BatchLoader
 * that reports failed rows at the end. Order settings from the presenter control price visibility,
 * tax display and editing rights, and the first settings answer is when rows from a source
 * document are built.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.HHScanningActivity;
import com.ixlevel.checkin.adapter.handheld.HHCreateOrderAdapter;
import com.ixlevel.checkin.adapter.handheld.ProductPriceAdapter;
import com.ixlevel.checkin.adapter.handheld.HistoryPriceAdapter;
import com.ixlevel.checkin.callback2.OrderSettingView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.entity.HH_PriceType;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeKPrice;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.ProductAgainDetail;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.hh.BType2;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.DDPTypeDetail;
import com.ixlevel.checkin.entity.hh.HHPrice;
import com.ixlevel.checkin.entity.hh.HistoryPrice;
import com.ixlevel.checkin.entity.hh.OrderInfo;
import com.ixlevel.checkin.entity.hh.SNData;
import com.ixlevel.checkin.entity.hh.SelectPTypeResultEntity;
import com.ixlevel.checkin.entity.hh.SelfData;
import com.ixlevel.checkin.fragment.hh.ai.AiAnalysisOrderFragment;
import com.ixlevel.checkin.fragment.hh.document.HHOrderDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHOrderQueryFragment;
import com.ixlevel.checkin.fragment.hh.document.HHSalesOrderDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHSalesOrderListFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitListFragment;
import com.ixlevel.checkin.fragment.hh.sharecreate.result.ShareCreateResultFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.presenter.handheld.GoodStockSelectPresenter;
import com.ixlevel.checkin.utils.BatchLoader;
import com.ixlevel.checkin.utils.CacheUtils2;
import com.ixlevel.checkin.utils.ClipboardUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ui.NumberUtils;
import com.ixlevel.checkin.utils.ui.PTypeCalcKt;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;
import com.ixlevel.checkin.vo.in.GetHistoryPriceListIn;
import com.ixlevel.checkin.vo.in.GetHistoryPriceListRv;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.ixlevel.checkin.vo.in.ShareCreateResultEntity;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;
import com.google.gson.reflect.TypeToken;
import com.noober.background.drawable.DrawableCreator;
import com.noober.background.view.BLTextView;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.ixlevel.checkin.permission.PermissionHelper;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the base fragment's data provider and suspend listener, so
 * the presenter and the base class both call back into the overrides below.
 */
public class HHCreateOrderFragment extends HHCreateOrderBaseFragment implements OrderSettingView<GetOrderSettingRv>, View.OnClickListener,
        HHCreateOrderBaseFragment.OrderDataProvider, HHCreateOrderBaseFragment.TelephonyListener {
    /**
     * Detail lines of a source order, set only by receiveMessage from a sticky event; initData and
     * the order-query result read it, so the event must arrive before those run.
     */
    private ArrayList<DDPTypeDetail> ddTypeDetails;
    /**
     * 标识为，从哪个界面来的。如果是0就需要添加挂单数据
     */
    private int mode;
    /**
     * Source order header, from the arguments or from the order-query result; its TotalCheckAuth
     * and AlertDay feed the quantity limits and the receipt deadline.
     */
    private OrderInfo orderInfo;
    /**
     * Sales order lines set by receiveMessage; read on the first settings answer when a draft
     * exists, and when a sales order is linked.
     */
    public ArrayList<ProductAgainDetail> againDetails;
    /**
     * Header template sent on submit; it comes from the arguments, is built from orderInfo in edit
     * mode, or is replaced by a linked sales order.
     */
    private GetSalesOrderDraftAgainRv draftOrder;
    /**
     * Null until the presenter answers; most row builders, dialogs and pickers dereference it, so
     * they must only run after onOrderSettingLoaded.
     */
    private GetOrderSettingRv orderSetting;

    /**
     * Voucher type id, compared with VChType2 ids throughout; it picks layouts, price rules and
     * warehouse labels, and keys the suspended draft.
     */
    private int vchType;
    /**
     * Partner id; it is also copied into presenter.btypeId before each settings load.
     */
    private String bTypeId;
    /**
     * Current warehouse id and name; refreshStock(null) and prepareProducts put every row into
     * this warehouse.
     */
    private String kTypeId;
    private String kTypeName;
    /**
     * Document number taken from a draft or order; in edit mode it replaces the number in the
     * loaded settings.
     */
    private String orderNumber;
    private Store store;
    /**
     * Non-zero when opened from a store visit; the partner can then not be changed and the suspend
     * button is hidden.
     */
    private int patrolStoreId;
    private int patrolItemId;
    private int storeId;
    /**
     * Code of an existing document; it is sent back only in edit mode.
     */
    private int vchCode;
    private int totalCheckAuth;
    /**
     * Running total of linked source orders; each order-query result adds its Total.
     */
    private double ddTotal;
    // 截止接单日
    private String receiptDeadlineDate;
    /**
     * 配送天数
     */
    private int alertDay = -1;
    /**
     * Summary of the first linked document; later links keep it when it is already set.
     */
    private String summary;

    private FrameLayout layoutContainer;
    private LinearLayout layoutScan;
    private LinearLayout layoutSelectProduct;
    private LinearLayout layoutHistory;
    private LinearLayout layoutSalesOrder;
    private ImageView imageAiEntry;
    // AI智能录单入口（添加商品区域）
    private ImageView imageAiEntryExtra;
    private LinearLayout layoutOrderQuery;
    private ImageView imagePaste;
    private RecyclerView recyclerView;

    private TextViewAndEditText tvBType;
    private TextViewAndEditText tvKType;
    private TextView tvCountSummary;
    private TextView tvAmountSummary;
    private TextView tvHint;
    private TextView tvTitle;
    private TextView tvSuspend;
    private TextView tvBack;
    private BLTextView btnSubmit;
    private RelativeLayout layoutEmpty;
    private RelativeLayout layoutSuspendBar;

    /**
     * Loads settings and stock and holds the employee and department selection that is passed on
     * at submit.
     */
    private GoodStockSelectPresenter presenter;

    /**
     * One loading dialog shared by settings, stock, history price and batch loads.
     */
    private LoadingDialog loadingDialog6;

    private HHCreateOrderAdapter adapter;
    /**
     * Decimal places for amounts, prices, discounts and quantities, read from MMKV once when the
     * fragment is constructed.
     */
    private final int amountDecimals = MmkvUtils.getInt("DitTotal");
    private final int priceDecimals = MmkvUtils.getInt("DitPrice");
    private final int discountDecimals = MmkvUtils.getInt("DitDiscount");
    private final int qtyDecimals = MmkvUtils.getInt("DitQty");

    /**
     * Stays true until the first settings answer; it gates building rows from source documents and
     * the suspended-draft check in onResume.
     */
    private boolean isFirstLoad = true;

    private TextView tabPriceList;
    private TextView tabKPriceList;
    private TextView tabHistoryPrice;
    /**
     * One list view shared by the three price tabs; each tab swaps in its own adapter and item
     * listener.
     */
    private ListView lvPriceOptions;
    /**
     * Recreated on each showPricePopup; the selection handlers dismiss it after applying a price.
     */
    private PopupWindow pricePopup;

    /**
     * Tracks the outstanding stock requests of one batch and collects the rows whose request
     * failed.
     */
    private BatchLoader<PType> pendingStockLoader = new BatchLoader<>();

    /**
     * Sets the deadline to the settings date plus alertDay days, e.g. a date plus 3 gives the day
     * three days later; -1 means no delivery days are known, so the deadline keeps its current
     * value.
     */
    private void calculateReceiptDeadline() {
        if (alertDay == -1) return;
        receiptDeadlineDate = DateUtils.addDaysToDate(orderSetting.Date, alertDay);
    }

    /**
     * Turns source-order detail lines into editable rows and starts a stock request for each. The
     * count is the open quantity converted to the chosen unit, and the amounts are recomputed from
     * price, count, discount and tax instead of copied. isUpdate marks the row so the first stock
     * answer keeps this price.
     */
    private ArrayList<PType> buildPTypesFromDetails(ArrayList<DDPTypeDetail> ddTypeDetails) {
        ArrayList<PType> products = new ArrayList<>();
        for (DDPTypeDetail detail : ddTypeDetails) {
            PType pType = new PType();
            pType.isUpdate = true;
            pType.CostingAuth = orderSetting.PriceCheckAuth;

            pType.PTypeID = detail.PTypeID;
            pType.PFullName = detail.PFullName;
            pType.PTypeUnitList = detail.PTypeUnitList;
            pType.PTypePriceList = detail.PTypePriceList;

            // 设置售价名称
            if (!ListUtils.isEmpty(pType.PTypePriceList) && !ListUtils.isEmpty(orderSetting.PriceTypeList)) {
                for (PTypePrice pTypePrice : pType.PTypePriceList) {
                    for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                        // Copies the configured display name onto each price entry whose type id
                        // matches; entries without a match keep their own name.
                        if (pTypePrice.PrTypeID.equals(priceType.PrTypeID)) {
                            pTypePrice.PrDisName = priceType.PrDisName;
                        }
                    }
                }
            }
            pType.PTypeKPriceList = detail.PTypeKPriceList;
            if (!ListUtils.isEmpty(pType.PTypeKPriceList) && !ListUtils.isEmpty(orderSetting.PriceTypeList)) {
                for (PTypeKPrice kPriceType : pType.PTypeKPriceList) {
                    for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                        if (kPriceType.PrTypeID.equals(priceType.PrTypeID)) {
                            kPriceType.PrDisName = priceType.PrDisName;
                        }
                    }
                }
            }
            pType.HistoryPriceList = detail.HistoryPriceList;
            pType.CustomPriceList = detail.CustomPriceList;

            pType.SurplusQty = detail.SurplusQty;
            // The count is capped at the open quantity only when not editing (mode 2), the order
            // enforces totals (TotalCheckAuth 1) and an open quantity exists.
            if (mode == 2 || orderInfo.TotalCheckAuth != 1 || pType.SurplusQty == 0) {
                pType.needLimitQty = false;
            } else {
                pType.needLimitQty = true;
            }
            pType.selectStock = detail.KTypeName;
            pType.selectStockID = detail.KTypeID;
            pType.selectUnit = detail.Uname;
            pType.selectUnitID = detail.Unit;

            // Finds the chosen unit by OrdID to get its conversion rate and barcode; if several
            // match, the last one wins.
            for (PTypeUnit pTypeUnit : pType.PTypeUnitList) {
                if (pTypeUnit.OrdID == pType.selectUnitID) {
                    pType.selectURate = pTypeUnit.URate;
                    pType.BarCode = pTypeUnit.BarCode;
                }
            }
            // 计算选择的数量
            pType.selectCount = NumberFormatUtils.divide(pType.SurplusQty, pType.selectURate);
            pType.Discount = detail.Discount;
            pType.PStatus = detail.PStatus;
            // 赠品
            if (pType.PStatus == 1) {
                pType.selectPriceName = "赠品";
                pType.selectPrice = 0;
                pType.selectPriceType = 4;
            } else {
                pType.selectPriceName = "价格*数量";
                pType.selectPrice = detail.Price;
                pType.selectPriceType = 6;
            }
            pType.DefaultTax = detail.Tax;
            // Worked example with price 10, discount 0.9, count 2, tax 13 and two amount decimals:
            // discounted price 9, amount 20, discounted amount 18, tax 18 × 0.13 = 2.34, amount
            // with tax 20.34; the tax rate is divided by 100 at four decimals before multiplying.
            pType.createOrderDiscountedPrice = NumberFormatUtils.round(NumberFormatUtils.multiply(detail.Price, detail.Discount), priceDecimals);
            pType.createOrderPriceWithTax = detail.TaxPrice;
            pType.createOrderAmount = NumberFormatUtils.round(NumberFormatUtils.multiply(detail.Price, pType.selectCount), amountDecimals);
            pType.createOrderDiscountedAmount = NumberFormatUtils.round(NumberFormatUtils.multiply(pType.createOrderAmount, detail.Discount), amountDecimals);
            pType.createOrderTaxAmount = NumberFormatUtils.round(NumberFormatUtils.multiply(pType.createOrderDiscountedAmount, NumberFormatUtils.divideWithScale(pType.DefaultTax, 100d, 4)), amountDecimals);
            pType.createOrderAmountWithTax = NumberFormatUtils.round(NumberFormatUtils.add(pType.createOrderDiscountedAmount, pType.createOrderTaxAmount), amountDecimals);
            pType.remark = detail.VchMemo;
            // In modes 3 and 4 the source order number is put before the line remark, separated by
            // a comma.
            if (orderInfo != null && (mode == 3 || mode == 4)) {
                pType.remark = orderInfo.OrderNum + "," + pType.remark;
            }

            pType.Standard = detail.Standard;
            pType.Type = detail.Type;
            pType.Area = detail.Area;
            pType.CostMode = detail.CostMode;
            pType.PUserCode = detail.PUserCode;
            pType.JobNumber = detail.JobNumber;
            pType.OutFactoryDate = detail.OutFactoryDate;
            pType.GoodsOrder = detail.GoodSno;
            pType.UsefulEndDate = detail.UsefulEndDate;
            pType.GoodsOrderID = detail.GoodsOrderID;
            pType.PJobManCode = detail.PJobManCode;
            pType.GoodsBatchID = detail.GoodsBatchID;
            pType.DDVchCode = detail.DDVchCode;
            pType.DDVchType = detail.DDVchType;
            pType.DDOrderCode = detail.DDOrderCode;
            pType.GoodPrice = detail.GoodPrice;
            pType.SNManCode = detail.SNManCode;
            pType.ImageList = detail.ImageList;
            pType.UsefulLifeDay = String.valueOf(detail.UsefulLifeDay);
            pType.PTypeDefList = detail.PTypeDefList;
            // Modes 3 and 4 take the custom field layout from the order settings, other modes keep
            // the detail's values; both are copied so rows never share config entries.
            if (mode == 4 || mode == 3) {
                pType.bodyDiyDateConfig = copyCustomConfigs(orderSetting.BodyDiyDateConfig);
            } else {
                pType.bodyDiyDateConfig = copyCustomConfigs(detail.BodyDiyDateConfig);
            }

            pType.BillFrom = detail.BillFrom;
            pType.MallOrderid = detail.MallOrderid;
            pType.MallOrderItemid = detail.MallOrderItemid;

            products.add(pType);

            // Sends this row's stock request for its own warehouse; the answer updates the row
            // later in showGoodStocks.
            refreshStock(pType);
        }
        return products;
    }

    /**
     * Shows the extra AI entry only for the sale, purchase and their order types, and only while
     * the list is empty.
     */
    private void updateEmptyView() {
        if (vchType != VChType2.XSD.id && vchType != VChType2.JHD.id
                && vchType != VChType2.XSDD.id && vchType != VChType2.JHDD.id) {
            imageAiEntryExtra.setVisibility(View.GONE);
            return;
        }
        if (adapter.getProducts().isEmpty()) {
            imageAiEntryExtra.setVisibility(View.VISIBLE);
        } else {
            imageAiEntryExtra.setVisibility(View.GONE);
        }
    }

    /**
     * Turns sales order lines into rows and requests stock for each. Unlike the order-detail path,
     * amounts are copied from the stored line. A non-blank number ties each row to that sales
     * order (order code, line code, XSD type) and appends the number to its remark.
     */
    private ArrayList<PType> buildPTypesFromAgain(ArrayList<ProductAgainDetail> againDetails, String number) {
        ArrayList<PType> pTypes = new ArrayList<>();
        for (ProductAgainDetail detail : againDetails) {
            PType product = new PType();
            product.isUpdate = true;
            product.CostingAuth = orderSetting.PriceCheckAuth;

            product.PTypeID = detail.PTypeID;
            product.PFullName = detail.ProductName;
            product.PPFullName = detail.PPFullName;
            product.PTypeUnitList = detail.PTypeUnitList;

            product.PTypePriceList = detail.PTypePriceList;
            // 设置售价名称
            if (!ListUtils.isEmpty(product.PTypePriceList) && !ListUtils.isEmpty(orderSetting.PriceTypeList)) {
                for (PTypePrice pTypePrice : product.PTypePriceList) {
                    for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                        if (pTypePrice.PrTypeID.equals(priceType.PrTypeID)) {
                            pTypePrice.PrDisName = priceType.PrDisName;
                        }
                    }
                }
            }
            product.PTypeKPriceList = detail.PTypeKPriceList;
            if (!ListUtils.isEmpty(product.PTypeKPriceList) && !ListUtils.isEmpty(orderSetting.PriceTypeList)) {
                for (PTypeKPrice kPriceType : product.PTypeKPriceList) {
                    for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                        if (kPriceType.PrTypeID.equals(priceType.PrTypeID)) {
                            kPriceType.PrDisName = priceType.PrDisName;
                        }
                    }
                }
            }
            product.HistoryPriceList = detail.HistoryPriceList;
            product.CustomPriceList = detail.CustomPriceList;

            product.selectCount = detail.Qty;
            product.selectStock = detail.StockName;
            product.selectStockID = detail.KTypeID;
            product.Discount = detail.Discount;
            product.PStatus = detail.PStatus;
            // Example: remark "urgent" with number "SO01" becomes "urgent,SO01".
            if (StringUtils2.isBlank(number)) {
                product.remark = detail.Reamrk;
            } else {
                product.remark = detail.Reamrk + "," + number;
                product.OrderCode = detail.OrderCode;
                product.OrderDlyCode = detail.OrderDlyCode;
                product.OrderVchType = VChType2.XSD.id;
            }
            product.PUserCode = detail.PUserCode;

            product.selectPriceName = "价格*数量";
            product.selectPrice = detail.Price;
            product.selectPriceType = 6;

            product.selectUnit = detail.UnitName;
            product.selectUnitID = detail.Unit;
            product.DefaultTax = detail.Tax;
            product.createOrderDiscountedPrice = detail.DiscountPrice;
            product.createOrderPriceWithTax = detail.TaxPrice;
            product.createOrderAmount = detail.Total;
            product.createOrderDiscountedAmount = detail.DisCountTotal;
            product.createOrderTaxAmount = detail.TaxTotal;
            product.createOrderAmountWithTax = detail.Tax_Total;

            // Resolves the rate and barcode of the stored unit; the last matching unit wins.
            for (PTypeUnit pTypeUnit : product.PTypeUnitList
            ) {
                if (pTypeUnit.OrdID == product.selectUnitID) {
                    product.selectURate = pTypeUnit.URate;
                    product.BarCode = pTypeUnit.BarCode;
                }
            }

            product.Standard = detail.Standard;
            product.Type = detail.Type;
            product.Area = detail.Area;
            product.CostMode = detail.CostMode;
            product.JobNumber = detail.BlockNo;
            product.OutFactoryDate = detail.ProDate;
            product.GoodsOrder = detail.GoodSno;
            product.UsefulEndDate = detail.UsefulEndDate;
            product.GoodPrice = detail.GoodPrice;
            product.GoodsOrderID = detail.GoodsOrderID;
            product.PJobManCode = detail.PJobManCode;
            product.GoodsBatchID = detail.GoodsBatchID;
            product.DDVchCode = detail.DDVchCode;
            product.DDVchType = detail.DDVchType;
            product.DDOrderCode = detail.DDOrderCode;
            // 自定义字段id
            product.customID = detail.STypeID;
            // The custom field name comes from the first settings entry whose STypeID matches;
            // with no match customName stays unset.
            if (!ListUtils.isEmpty(orderSetting.SelfDataList)) {
                for (SelfData sTypeDeail : orderSetting.SelfDataList) {
                    if (sTypeDeail.STypeID.equals(product.customID)) {
                        product.customName = sTypeDeail.FullName;
                        break;
                    }
                }
            }
            product.SNManCode = detail.SNManCode;
            product.SNDataList = detail.SNDataList;
            product.PTypeDefList = detail.PTypeDefList;
            product.ImageList = detail.ImageList;
            product.UsefulLifeDay = String.valueOf(detail.UsefulLifeDay);
            // Modes 3, 4 and 5 use the settings' custom field layout; other modes keep the line's
            // own values.
            if (mode == 4 || mode == 3 || mode == 5) {
                product.bodyDiyDateConfig = copyCustomConfigs(orderSetting.BodyDiyDateConfig);
            } else {
                product.bodyDiyDateConfig = copyCustomConfigs(detail.BodyDiyDateConfig);
            }
            product.BillFrom = detail.BillFrom;
            product.MallOrderid = detail.MallOrderid;
            product.MallOrderItemid = detail.MallOrderItemid;
            product.FeeTotal = detail.FeeTotal;
            product.InPrice = detail.InPrice;
            product.InTotal = detail.InTotal;
            pTypes.add(product);

            refreshStock(product);
        }
        return pTypes;
    }

    /**
     * A price counts as already chosen when aiFieldMapType is 0 and the price is non-zero, or when
     * aiFieldMapType is 1 whatever the price; such rows keep their price when stock arrives.
     */
    private boolean isPriceSet(PType pType) {
        return (pType.aiFieldMapType == 0 && pType.selectPrice != 0)
                || pType.aiFieldMapType == 1;
    }

    /**
     * 校验商品列表：0通过，1数量为0，2总价超限，3超过未完成数量，4价格为0，5序列号数量不符
     */
    private int checkProducts() {
        // Returns the code of the first failing row, checking rows in list order and, within a
        // row, zero quantity, serial mismatch, over the open quantity, amount too large, then zero
        // price on a non-gift. Example: a row with count 3 and two serial numbers returns 5 before
        // later rows are checked.
        for (PType product : adapter.getProducts()) {
            double amount = product.createOrderAmount;
            if (product.selectCount == 0) {
                return 1;
            }
            int snCount = 0;
            if (!ListUtils.isEmpty(product.SNDataList)) {
                snCount = product.SNDataList.size();
            }
            // Serial counts are enforced on every type except the two order types; the toast is
            // shown here because the caller just returns on code 5.
            if (vchType != VChType2.XSDD.id && vchType != VChType2.JHDD.id && product.SNManCode == 1 && product.selectCount != snCount) {
                ToastUtils2.showShortToast("\"" + product.PFullName + "\"数量和序列号数量不等");
                return 5;
            }
            // The open quantity is converted to the selected unit before comparing, as in
            // buildPTypesFromDetails.
            if (product.needLimitQty && product.selectCount > NumberFormatUtils.divide(product.SurplusQty, product.selectURate)) {
                return 3;
            }
            // The undiscounted amount is compared with one billion (1E09).
            if (amount >= 1E09) {
                return 2;
            }
            if (product.selectPrice == 0 && product.PStatus == 0) {
                return 4;
            }
        }
        return 0;
    }

    /**
     * Handler for the end of a stock batch: it dismisses the loading dialog and, if any rows
     * failed, lists their names in a dialog.
     */
    private void showStockFailure(List<PType> failedList) {
        loadingDialog6.dismiss();

        // 显示失败商品列表（仅在有失败商品时）
        if (!failedList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (PType product : failedList) {
                sb.append(product.PFullName).append("、");
            }
            // Removes the trailing separator, so "A、B、" reads "A、B".
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            CommonHelpersKt.showSureDialog(requireContext(), "提示",
                    "以下商品获取库存失败：" + sb.toString(), "知道了", () -> null);
        }
    }

    /**
     * Fills the popup with one row per configured price type, taking the product's price for that
     * type in the selected unit; the row matching the current type-2 choice is checked.
     */
    private void showPTypePriceList(PType pType) {
        List<HHPrice> priceList = new ArrayList<>();
        if (!ListUtils.isEmpty(orderSetting.PriceTypeList)) {
            for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                HHPrice hhPrice = new HHPrice();
                hhPrice.name = priceType.PrDisName;
                hhPrice.PrTypeID = priceType.PrTypeID;
                if (!ListUtils.isEmpty(pType.PTypePriceList)) {
                    for (PTypePrice pTypePrice : pType.PTypePriceList) {
                        if (pTypePrice.PrTypeID.equals(priceType.PrTypeID) && pTypePrice.UnitID == pType.selectUnitID) {
                            hhPrice.price = pTypePrice.Price;
                        }
                    }
                }
                if (pType.selectPriceType == 2 && priceType.PrTypeID.equals(pType.selectPriceID)) {
                    hhPrice.isChecked = true;
                }
                priceList.add(hhPrice);
            }
        }
        ProductPriceAdapter adapter = new ProductPriceAdapter(priceList, orderSetting.PriceCheckAuth);
        lvPriceOptions.setAdapter(adapter);
        // The adapter parameter of the handler is this popup adapter, not the product list
        // adapter.
        lvPriceOptions.setOnItemClickListener((parent, view1, position, id) -> onPriceOptionSelected(adapter, pType, parent, view1, position, id));
    }

    /**
     * 显示历史价格列表
     */
    private void showHistoryPrice(PType pType) {
        // Keeps only history entries recorded in the selected unit name and clears their check
        // mark unless the current price came from history (type 1); this edits the product's own
        // entries.
        List<HistoryPrice> historyPriceList = new ArrayList<>();
        if (!ListUtils.isEmpty(pType.HistoryPriceList)) {
            for (HistoryPrice historyPrice : pType.HistoryPriceList) {
                if (historyPrice.Unit1.equals(pType.selectUnit)) {
                    if (pType.selectPriceType != 1) {
                        historyPrice.isChecked = false;
                    }
                    historyPriceList.add(historyPrice);
                }
            }
        }
        HistoryPriceAdapter adapter = new HistoryPriceAdapter(historyPriceList, orderSetting.PriceCheckAuth);
        lvPriceOptions.setAdapter(adapter);
        lvPriceOptions.setOnItemClickListener((parent, view, position, id) -> onHistoryPriceSelected(adapter, pType, parent, view, position, id));
    }

    /**
     * 显示仓库价格列表
     */
    private void showCustomPriceList(PType pType) {
        // Like showPTypePriceList, but reads warehouse prices, which must also match the row's
        // selected warehouse; a current type-3 choice is checked.
        List<HHPrice> priceList = new ArrayList<>();
        if (!ListUtils.isEmpty(orderSetting.PriceTypeList)) {
            for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                HHPrice hhPrice = new HHPrice();
                hhPrice.name = priceType.PrDisName;
                hhPrice.PrTypeID = priceType.PrTypeID;
                if (!ListUtils.isEmpty(pType.PTypeKPriceList)) {
                    for (PTypeKPrice kPriceType : pType.PTypeKPriceList) {
                        if (kPriceType.PrTypeID.equals(priceType.PrTypeID)
                                && kPriceType.UnitID == pType.selectUnitID
                                && kPriceType.KTypeID.equals(pType.selectStockID)) {
                            hhPrice.price = kPriceType.Price;
                        }
                    }
                }
                if (pType.selectPriceType == 3 && priceType.PrTypeID.equals(pType.selectPriceID)) {
                    hhPrice.isChecked = true;
                }
                priceList.add(hhPrice);
            }
        }
        ProductPriceAdapter adapter = new ProductPriceAdapter(priceList, orderSetting.PriceCheckAuth);
        lvPriceOptions.setAdapter(adapter);
        lvPriceOptions.setOnItemClickListener((parent, view, position, id) -> onCustomPriceSelected(adapter, pType, parent, view, position, id));
    }

    /**
     * 刷新默认价格
     *
     * @param setValueIfZero 是否写入默认价格
     */
    private void refreshDefaultPrice(PType pType, boolean setValueIfZero) {
        // Default prices are set only for other-out, other-in, loss and overflow vouchers; other
        // types return unchanged.
        if (vchType == VChType2.QTCKD.id || vchType == VChType2.QTRKD.id || vchType == VChType2.BSD.id || vchType == VChType2.BYD.id) {
            double defaultPrice = 0;
            // CostMode 0 uses unit cost times unit rate, e.g. cost 2.5 with rate 12 gives 30, and
            // falls back to the "0101" price type for the selected unit when that product is zero.
            if (pType.CostMode == 0) {
                defaultPrice = NumberFormatUtils.multiply(pType.GoodPrice, pType.selectURate);
                // 商品成本为0时，取"0101"价格
                if (defaultPrice == 0) {
                    if (!ListUtils.isEmpty(pType.PTypePriceList)) {
                        for (PTypePrice typePrice : pType.PTypePriceList) {
                            if (typePrice.PrTypeID.equals("0101") && typePrice.UnitID == pType.selectUnitID) {
                                defaultPrice = typePrice.Price;
                                break;
                            }
                        }
                    }
                }
            } else if (vchType == VChType2.QTCKD.id || vchType == VChType2.BSD.id) {
                defaultPrice = NumberFormatUtils.multiply(pType.GoodPrice, pType.selectURate);
            } else if (vchType == VChType2.BYD.id) {
                if (!ListUtils.isEmpty(pType.PTypePriceList)) {
                    for (PTypePrice typePrice : pType.PTypePriceList) {
                        if (typePrice.PrTypeID.equals("0101") && typePrice.UnitID == pType.selectUnitID) {
                            defaultPrice = typePrice.Price;
                            break;
                        }
                    }
                }
            }
            // havePrice is updated even when the price is not written.
            pType.havePrice = defaultPrice != 0; // 是否有默认价格
            // Only a true flag writes the price, through setPrice with the quantity and price
            // decimals.
            if (setValueIfZero) {
                PTypeCalcKt.setPrice(pType, defaultPrice, qtyDecimals, priceDecimals);
            }
        }
    }

    /**
     * Resets all three tabs to the unselected colour and background; callers then restyle the
     * chosen tab.
     */
    private void highlightTab(TextView tab1, TextView tab2, TextView tab3) {
        final int colorTextSelected = 0xFF333333;
        final int colorRemarkBack = 0xFFF5F5F5;
        tab1.setTextColor(colorTextSelected);
        tab2.setTextColor(colorTextSelected);
        tab3.setTextColor(colorTextSelected);

        tab1.setBackgroundResource(R.drawable.price_tab_bg_left);
        tab2.setBackgroundColor(colorRemarkBack);
        tab3.setBackgroundResource(R.drawable.price_tab_bg_right);
    }

    /**
     * 深拷贝自定义字段配置列表
     */
    private List<CustomConfigEntity> copyCustomConfigs(List<CustomConfigEntity> source) {
        // Null gives an empty list so rows always get a non-null config list.
        if (source == null) {
            return new ArrayList<>();
        }

        List<CustomConfigEntity> copyList = new ArrayList<>();
        for (CustomConfigEntity config : source) {
            // Each entry goes through copy with all its fields, so a row's edits to its entries
            // leave the source list's entries as they were.
            CustomConfigEntity copy = config.copy(
                    config.getContent(),
                    config.getDisplayCaption(),
                    config.getControlName(),
                    config.getIsVisible(),
                    config.getIsRequired(),
                    config.getTypeID(),
                    config.getBasicTypeOther()
            );
            copyList.add(copy);
        }
        return copyList;
    }

    /**
     * Opens the scanner at once when the camera is granted; otherwise asks with a rationale,
     * opening the scanner on grant and showing a toast on refusal. The lambdas return null to
     * satisfy Kotlin's Unit-returning callbacks.
     */
    private void checkCameraPermission() {
        if (PermissionHelper.INSTANCE.hasPermission(requireContext(), Manifest.permission.CAMERA)) {
            openScanner();
        } else {
            PermissionHelper.INSTANCE.requestPermission(this, Manifest.permission.CAMERA, "商品扫码需要相机权限", this::scanCallback, () -> {
                ToastUtils2.showShortToast("未获取到相机权限，请到设置中开启");
                return null;
            });
        }
    }

    /**
     * Appends rows, scrolls the list toward the end and updates the extra AI entry.
     */
    private void addProducts(ArrayList<PType> products) {
        adapter.addProducts(products);
        int size = adapter.getItemCount();
        if (size > 0) {
            recyclerView.smoothScrollToPosition(size);
        }
        updateEmptyView();
    }

    /**
     * 根据单据类型加载底部操作区
     */
    private void initBottomLayout(int type) {
        // Loss and overflow vouchers have no partner field.
        if (vchType == VChType2.BSD.id || vchType == VChType2.BYD.id) {
            tvBType.setVisibility(View.GONE);
        }
        // Each voucher type has its own bottom action layout; the lookups below only read ids the
        // chosen layout contains, so the other optional views stay null.
        int layoutId;
        if (type == VChType2.XSDD.id || type == VChType2.JHDD.id) {
            layoutId = R.layout.hh_add_product1;
        } else if (type == VChType2.XSD.id || type == VChType2.JHD.id) {
            layoutId = R.layout.hh_add_product2;
        } else if (type == VChType2.JHTD.id) {
            layoutId = R.layout.hh_add_product3;
        } else if (vchType == VChType2.QTCKD.id || vchType == VChType2.QTRKD.id || vchType == VChType2.BSD.id || vchType == VChType2.BYD.id) {
            layoutId = R.layout.hh_add_product3;
        } else {
            layoutId = type == VChType2.XSTH.id ? R.layout.hh_add_product4 : 0;
        }
        View bottomView = LayoutInflater.from(getActivity()).inflate(layoutId, layoutContainer, false);
        layoutContainer.addView(bottomView);
        layoutScan = bottomView.findViewById(R.id.layout_scan);
        layoutSelectProduct = bottomView.findViewById(R.id.layout_select_product);
        // History and AI entry exist only for the sale, purchase and order types; initEvent checks
        // the same types before touching them.
        if (type == VChType2.XSD.id || type == VChType2.JHD.id || type == VChType2.XSDD.id || type == VChType2.JHDD.id) {
            layoutHistory = bottomView.findViewById(R.id.layout_history);
            imageAiEntry = bottomView.findViewById(R.id.image_ai_entry);
        }
        if (type == VChType2.XSTH.id) {
            layoutSalesOrder = bottomView.findViewById(R.id.layout_sales_order);
        }
        if (type == VChType2.XSD.id || type == VChType2.JHD.id) {
            layoutOrderQuery = bottomView.findViewById(R.id.layout_order_query);
            imagePaste = bottomView.findViewById(R.id.image_paste);
        }
    }

    /**
     * With null, moves every row to the current warehouse and requests stock for each, as after a
     * partner or warehouse change; with a row, requests stock for that row in its own warehouse.
     * Each request carries its row so the answer can update it.
     */
    private void refreshStock(PType pType) {
        if (pType == null) {
            List<PType> pTypes = adapter.getProducts();
            if (!ListUtils.isEmpty(pTypes)) {
                for (PType product : pTypes) {
                    GetGoodStocksIn goodStocksIn = new GetGoodStocksIn();
                    List<String> PTypeIDList = new ArrayList<>();

                    product.selectStock = kTypeName;
                    product.selectStockID = kTypeId;

                    // Marks the row as waiting for stock until showGoodStocks clears the flag.
                    product.isGettingQTY = true;
                    PTypeIDList.add(product.PTypeID);
                    goodStocksIn.PTypeIDs = PTypeIDList;
                    goodStocksIn.KTypeID = kTypeId;
                    goodStocksIn.BTypeID = bTypeId;
                    goodStocksIn.VchType = vchType;
                    goodStocksIn.UnitID = product.selectUnitID;
                    goodStocksIn.GoodsOrderID = product.GoodsOrderID;

                    goodStocksIn.pType = product;
                    presenter.loadGoodStocks(goodStocksIn);
                }
            }
        } else {
            pType.isGettingQTY = true;
            GetGoodStocksIn goodStocksIn = new GetGoodStocksIn();
            List<String> PTypeIDList = new ArrayList<>();
            PTypeIDList.add(pType.PTypeID);
            goodStocksIn.PTypeIDs = PTypeIDList;
            goodStocksIn.KTypeID = pType.selectStockID;
            goodStocksIn.GoodsOrderID = pType.GoodsOrderID;
            goodStocksIn.BTypeID = bTypeId;
            goodStocksIn.VchType = vchType;
            goodStocksIn.UnitID = pType.selectUnitID;

            goodStocksIn.pType = pType;
            presenter.loadGoodStocks(goodStocksIn);
        }
        // Redraws at once so the waiting state shows before answers arrive.
        adapter.refreshList();
    }

    /**
     * 获取挂单key
     */
    private String getSuspendKey() {
        // One suspended draft per voucher type, so suspending again overwrites the earlier draft
        // of that type.
        return "Suspend_Order" + getVChType();
    }

    /**
     * 清除挂单
     */
    private void clearSuspendedOrder(DialogInterface dialog, int which) {
        // Discards the stored draft when the user chooses to clear it.
        MmkvUtils.remove(getSuspendKey());
    }

    /**
     * 检查是否有挂单数据
     */
    private void checkSuspendedOrder() {
        // Only new documents (mode 0) offer a suspended draft.
        if (mode != 0) return;

        GetSalesOrderDraftAgainRv suspendedOrder = MmkvUtils.getObject(getSuspendKey(), GetSalesOrderDraftAgainRv.class);
        if (suspendedOrder == null) return;

        AlertDialog.Builder buildFromSuspended = new AlertDialog.Builder(requireContext());
        // Not cancellable, so the user must either restore or clear the draft.
        buildFromSuspended.setCancelable(false);
        buildFromSuspended.setTitle("该单据有挂单数据，请确定是清除，还是带出");
        buildFromSuspended.setPositiveButton("带出", (dialog, which) -> restoreSuspendedOrder(suspendedOrder, dialog, which));
        buildFromSuspended.setNegativeButton("清除", (dialog, which) -> clearSuspendedOrder(dialog, which));
        buildFromSuspended.show();
    }

    /**
     * 恢复挂单数据
     */
    private void restoreSuspendedOrder(GetSalesOrderDraftAgainRv suspendedOrder, DialogInterface dialog, int which) {
        // Replaces the current rows with the draft's, reloads settings for its partner, then
        // deletes the stored draft so it is offered only once; mode 6 marks the screen as
        // restored.
        adapter.getProducts().clear();
        bTypeId = suspendedOrder.BTypeID;
        presenter.btypeId = bTypeId;
        presenter.loadOrderSetting();
        tvBType.setText(suspendedOrder.StoreName);
        kTypeId = suspendedOrder.KTypeID;
        kTypeName = suspendedOrder.KTypeName;
        tvKType.setText(kTypeName);
        orderNumber = suspendedOrder.OrderNumber;

        adapter.addProducts(suspendedOrder.pTypes);

        if (!ListUtils.isEmpty(suspendedOrder.pTypes)) {
            layoutEmpty.setVisibility(View.GONE);
            updateEmptyView();
        }
        mode = 6;
        MmkvUtils.remove(getSuspendKey());
    }

    /**
     * 刷新总额显示
     */
    private void refreshTotals() {
        // Sums quantity, discounted amount and amount with tax over all rows, then builds HTML
        // text with the numbers highlighted.
        List<PType> products = adapter.getProducts();
        double totalCount = 0;
        double totalAmount = 0;          // 按数量计算的总额（已折扣）
        double totalAmountWithTax = 0;   // 按数量计算的总额（已含税）

        for (PType product : products) {
            // 数量汇总
            totalCount = NumberFormatUtils.add(totalCount, product.selectCount);
            // 金额汇总
            totalAmount = NumberFormatUtils.add(totalAmount, product.createOrderDiscountedAmount);
            totalAmountWithTax = NumberFormatUtils.add(totalAmountWithTax, product.createOrderAmountWithTax);
        }

        // 构建数量汇总文本
        StringBuilder countText = new StringBuilder("共");
        countText.append("<font color='#F3743C'>").append(products.size()).append("</font>");
        countText.append("种商品，数量");
        countText.append("<font color='#F3743C'>").append(NumberUtils.formatRounded(totalCount, qtyDecimals)).append("</font>");
        
        // 构建金额汇总文本
        StringBuilder amountText;
        // Amounts show only with price view permission (PriceCheckAuth 1) and are masked
        // otherwise; the taxed total is added when IfShowTax is 1, e.g. "￥18.00/￥20.34(含税)".
        if (orderSetting.PriceCheckAuth == 1) {
            amountText = new StringBuilder();
            amountText.append("合计：");
            amountText.append("<font color='#F3743C'>");
            amountText.append("￥").append(NumberUtils.formatRounded(totalAmount, amountDecimals));
            amountText.append("</font>");
            if (orderSetting.IfShowTax == 1) {
                amountText.append("/");
                amountText.append("<font color='#F3743C'>");
                amountText.append("￥").append(NumberUtils.formatRounded(totalAmountWithTax, amountDecimals));
                amountText.append("(含税)");
                amountText.append("</font>");
            }
        } else {
            amountText = new StringBuilder("合计：***");
        }
        
        tvCountSummary.setText(Html.fromHtml(countText.toString()));
        tvAmountSummary.setText(Html.fromHtml(amountText.toString()));

        // Submit is coloured active only while rows exist; onClick also ignores submit on an empty
        // list.
        if (products.size() > 0) {
            btnSubmit.setBackground(new DrawableCreator.Builder().setSolidColor(CommonHelpersKt.getColorById(R.color.gradient_end_color)).setCornersRadius(SizeUtils.dp2px(20.0F)).build());
        } else {
            btnSubmit.setBackground(new DrawableCreator.Builder().setSolidColor(CommonHelpersKt.getColorById(R.color.color_CCCCCC)).setCornersRadius(SizeUtils.dp2px(20.0F)).build());
        }
    }


    @Override
    public GetOrderSettingRv getOrderSettingRv() {
        return orderSetting;
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils2.showShortToast(errorMsg);
    }

    @Override
    public void onOrderSettingLoaded(GetOrderSettingRv rv) {
        // Runs on every settings load, including after each partner change.
        orderSetting = rv;

        // 初始化配送截止日期
        calculateReceiptDeadline();

        // 用传入单据的税率显示开关覆盖订单设置
        if (draftOrder != null) {
            orderSetting.IfShowTax = draftOrder.IfShowTax;
        }
        // The order's tax flag is applied last, so it wins over the draft's when both exist.
        if (this.orderInfo != null) {
            orderSetting.IfShowTax = this.orderInfo.IfShowTax;
        }
        if (adapter != null) {
            adapter.setDisplayMode(orderSetting.PriceCheckAuth);
            adapter.setShowTax(orderSetting.IfShowTax == 1);
            // Purchase vouchers use the price-check update right for editing; all other types use
            // the price modify right.
            if (vchType == VChType2.JHD.id) {
                adapter.setQtyEditable(orderSetting.PriceCheckUpdateAuth == 1);
            } else {
                adapter.setQtyEditable(orderSetting.PriceModifyAuth == 1);
            }
        }
        // In edit mode the existing document number replaces the one from the settings.
        if (mode == 2 && !StringUtils2.isBlank(orderNumber)) {
            orderSetting.OrderNumber = orderNumber;
        }

        // Rows from a source document are built only on the first answer, because the builders
        // need the settings' price types and rights; later answers only refresh flags and totals.
        if (isFirstLoad) {
            isFirstLoad = false;
            hideLoading();
            // A draft with sales order lines takes priority over order detail lines.
            if (draftOrder != null && !ListUtils.isEmpty(againDetails)) {
                layoutEmpty.setVisibility(View.GONE);
                ArrayList<PType> products = buildPTypesFromAgain(againDetails, "");
                adapter.addProducts(products);
            } else if (ddTypeDetails != null) {
                layoutEmpty.setVisibility(View.GONE);
                ArrayList<PType> products = buildPTypesFromDetails(ddTypeDetails);
                adapter.addProducts(products);
            }
        }
        updateEmptyView();
        refreshTotals();
    }

    @Override
    public String getKTypeId() {
        return kTypeId;
    }

    @Override
    public String getBTypeId() {
        return bTypeId;
    }

    @Override
    public int getVChType() {
        return vchType;
    }

    @Override
    public void setLoadEnabled(boolean show) {
        if (show) {
            loadingDialog6.show();
        } else {
            loadingDialog6.dismiss();
        }
    }

    /**
     * Gives callers an empty inbound warehouse id, since this screen has a single warehouse.
     */
    @Override
    public String getInKTypeId() {
        return "";
    }

    /**
     * 获取最近价格
     */
    public void fetchHistoryPrice(String btypeId, int vchType, PType pType) {
        // Asks the service for the partner's recent prices of this product; on success they
        // replace the product's history list and the history tab is redrawn. The loading dialog is
        // dismissed in onFinish for both outcomes.
        loadingDialog6.show();
        GetHistoryPriceListIn iIn = new GetHistoryPriceListIn();
        iIn.BTypeID = btypeId;
        iIn.VchType = vchType;
        iIn.PTypeID = pType.PTypeID;

        Type type = new TypeToken<GetHistoryPriceListRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetHistoryPriceList", "FmcgService", iIn, new BaseResultCallback<GetHistoryPriceListRv>(type) {
            @Override
            public void onFailulreResult(GetHistoryPriceListRv returnData) {
                super.onFailulreResult(returnData);
            }

            @Override
            public void onSuccess(GetHistoryPriceListRv returnData) {
                pType.HistoryPriceList = returnData.HistoryPriceList;
                showHistoryPrice(pType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog6.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each action that adds products first requires a partner and warehouse through
        // checkOrderParams.
        switch (v.getId()) {
            case R.id.layout_sales_order: { //关联订单
                if (!checkOrderParams()) return;
                openSalesOrderList();
                break;
            }
            case R.id.tv_ktype: { //选择仓库
                openKTypeSelect(1112, kTypeId);
                break;
            }
            case R.id.tv_btype: { //选择往来单位
                // A partner fixed by a store visit cannot be changed.
                if (patrolStoreId != 0) return;
                // Changing partner reloads settings and stock for all rows, so the user confirms
                // first when rows exist.
                if (!adapter.getProducts().isEmpty()) {
                    CommonHelpersKt.showSureDialog(requireContext(), "提示", "切换单位后，以选商品的价格信息会自动刷新", "确认", this::openUnitListCallback);
                } else {
                    openUnitList();
                }
                break;
            }
            case R.id.layout_scan: { //扫描
                if (!checkOrderParams()) return;
                checkCameraPermission();
                break;
            }
            case R.id.btn_submit: {// 提交
                if (adapter.getProducts().size() > 0) {
                    confirmZeroPriceSubmit2();
                }
                break;
            }
            case R.id.layout_history: { //历史商品
                if (!checkOrderParams()) return;
                openHistoryProducts();
                break;
            }
            case R.id.layout_select_product: { //选择商品
                if (!checkOrderParams()) return;
                openPTypeSelect();
                break;
            }
            case R.id.image_paste: {//粘贴
                if (!checkOrderParams()) return;
                // With clipboard content the user may paste it; otherwise the remark dialog opens
                // empty.
                if (ClipboardUtils.Companion.hasClipboardContent(requireContext())) {
                    showPasteDialog();
                } else {
                    showRemarkDialog("");
                }
                break;
            }
            case R.id.image_ai_entry:
            case R.id.image_ai_entry_extra:
                if (!checkOrderParams()) return;
                openAiAnalysis();
                break;
            case R.id.tv_back:
                onBackPressed();
                break;

            case R.id.layout_order_query:
                if (!checkOrderParams()) return;
                openOrderQuery();
                break;
            case R.id.tv_suspend:
                onTelephoneMessage();
                break;
            default:
                break;
        }
    }

    /**
     * 确认提交弹窗
     */
    private void confirmZeroPriceSubmit() {
        // Shown when a non-gift row has a zero price and the retail right is 0; "yes" continues to
        // the confirmation screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("有价格为0的商品,不能过账");
        builder.setMessage("是否继续");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", (dialog, which) -> confirmContinueSubmit(dialog, which));
        builder.show();
    }

    /**
     * Continues to the confirmation screen after the zero-price warning.
     */
    private void confirmContinueSubmit(DialogInterface dialog, int which) {
        goToCreateOrderSure();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.h_fragment_create_order, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The suspended-draft check runs only before the first settings answer, so returning from
        // child screens does not prompt again.
        if (!isFirstLoad) return;
        GetSalesOrderDraftAgainRv suspendedOrder = MmkvUtils.getObject(getSuspendKey(), GetSalesOrderDraftAgainRv.class);
        if (suspendedOrder != null) {
            checkSuspendedOrder();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: views are found first, initData then fills them and inflates the bottom
        // layout, and initEvent wires listeners onto both.
        super.onViewCreated(view, savedInstanceState);
        initLoadingDialog(view);
        initData();
        initEvent();
    }

    /**
     * 初始化Event
     */
    private void initEvent() {
        tvBack.setOnClickListener(this);
        tvBType.setOnClickListener(this);
        tvKType.setOnClickListener(this);
        tvSuspend.setOnClickListener(this);
        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id) {
            layoutOrderQuery.setOnClickListener(this);
            // Pasting a shared order is offered only when creating a new document.
            if (mode == 0) {
                imagePaste.setVisibility(View.VISIBLE);
                imagePaste.setOnClickListener(this);
            } else {
                imagePaste.setVisibility(View.GONE);
            }
        }
        // Only these types have layoutHistory and imageAiEntry; touching them for other types
        // would dereference null.
        if (vchType == VChType2.XSD.id || vchType == VChType2.JHD.id || vchType == VChType2.XSDD.id || vchType == VChType2.JHDD.id) {
            layoutHistory.setOnClickListener(this);
            imageAiEntry.setOnClickListener(this);
            imageAiEntryExtra.setOnClickListener(this);
            imageAiEntryExtra.setVisibility(View.VISIBLE);
        } else {
            imageAiEntryExtra.setVisibility(View.GONE);
        }
        if (vchType == VChType2.XSTH.id) {
            layoutSalesOrder.setOnClickListener(this);
        }

        layoutScan.setOnClickListener(this);
        layoutSelectProduct.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Row actions and count edits from the adapter come back here to keep totals current.
        adapter.setOperationListener(this::onItemOperation);
        adapter.setPositionListener(this::onItemCountChanged);
    }

    /**
     * 弹出粘贴提示框
     */
    private void showPasteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
        alertDialog.setTitle("提示");
        alertDialog.setMessage("检测到剪切板有数据，是否填入");
        alertDialog.setPositiveButton("复制", (dialog, which) -> onPasteConfirm(dialog, which));
        alertDialog.setNegativeButton("取消", (dialog, which) -> onPasteCancel(dialog, which));
        alertDialog.create().show();
    }

    /**
     * 处理商品列表项操作
     */
    private void onItemOperation(HHCreateOrderAdapter.OPERATION_TYPE type, Bundle data) {
        // The row index comes from the bundle; for a unit change the chosen unit index also comes
        // from it.
        int index = data.getInt("product_position");
        PType product = adapter.getProduct(index);

        switch (type) {
            case DELETE: //删除
                adapter.removeProduct(index);
                if (adapter.getItemCount() == 0) {
                    layoutEmpty.setVisibility(View.VISIBLE);
                    updateEmptyView();
                }
                refreshTotals();
                break;
            case MINUS: //减
                adapter.decreaseQty(index);
                refreshTotals();
                break;
            case ADD: //加
                // Refuses when the current count already exceeds the open quantity in the selected
                // unit.
                if (product.needLimitQty && product.selectCount > NumberFormatUtils.divide(product.SurplusQty, product.selectURate)) {
                    ToastUtils2.showShortToast("不允许超过未完成数量");
                    return;
                }
                adapter.increaseQty(index);
                refreshTotals();
                break;
            case UNIT: //单位
                if (ListUtils.isEmpty(product.PTypeUnitList)) break;
                // A single unit leaves nothing to switch to.
                if (product.PTypeUnitList.size() > 1) {
                    int unitIndex = data.getInt("unit_position");
                    PTypeUnit selectedUnit = product.PTypeUnitList.get(unitIndex);
                    product.selectUnit = selectedUnit.Unit1;
                    product.selectUnitID = selectedUnit.OrdID;
                    product.selectURate = selectedUnit.URate;
                    product.BarCode = selectedUnit.BarCode;
                    // Refreshing stock also recomputes the default price for the new unit in
                    // showGoodStocks.
                    refreshStock(product);
                } else {
                    ToastUtils2.showShortToast("没有单位可选");
                }
                break;
            case CONTENT: //详情
                ArrayList<PType> products = adapter.getProducts();
                // The whole list goes by sticky event; the detail screen returns edited rows
                // through the cache on request 1117.
                EventBus.getDefault().postSticky(new EventData<>(HHPTypeSelectDetailParentFragment.class.getName(), products));
                Bundle bundle = new Bundle();
                bundle.putInt("position", index);
                bundle.putSerializable("GetOrderSettingRv", orderSetting);
                bundle.putString("BTypeID", bTypeId);
                bundle.putInt("VChType", vchType);
                bundle.putBoolean("isGiftAuth", orderSetting.FreebieAuth == 1);
                startFragmentForResult(bundle, HHPTypeSelectDetailParentFragment.class, 1117);
                break;
            case SERIAL_NUM: //序列号
                // Only serial-managed rows (SNManCode 1) open serial entry; the result returns on
                // 1119.
                if (product.SNManCode != 1) break;
                Bundle serialBundle = new Bundle();
                serialBundle.putInt("Pos", index);
                serialBundle.putString("PTypeID", product.PTypeID);
                serialBundle.putString("PTypeName", product.PFullName);
                serialBundle.putDouble("Qty", product.selectCount);
                serialBundle.putSerializable("SerialNum", product.SNDataList);
                serialBundle.putString("KTypeName", product.selectStock);
                serialBundle.putString("KTypeID", product.selectStockID);
                serialBundle.putInt("VchType", vchType);
                serialBundle.putString("GoodsBatchID", product.GoodsBatchID);
                serialBundle.putDouble("QTY", product.selectCount);
                serialBundle.putInt("GoodsOrderID", product.GoodsOrderID);
                startFragmentForResult(serialBundle, HHSerialNumberCreateFragment.class, 1119);
                break;
            case SELECT_PRICE: //获取商品的售价并展示到弹窗中
                showPricePopup(product);
                break;
            default:
                break;
        }
    }

    /**
     * Any count edit in a row refreshes totals; the position is not needed.
     */
    private void onItemCountChanged(int position) {
        refreshTotals();
    }

    /**
     * 初始化参数
     */
    private void initData() {
        // The presenter must exist before draft data sets its selection below.
        presenter = new GoodStockSelectPresenter(this);

        // 添加/修改的类别
        Bundle arguments = getArguments();
        // Modes 0 and 3 show a "new" title, 1 a reorder title and 2 an edit title; other values
        // are set later by linking or suspending.
        mode = arguments.getInt("Type");
        patrolStoreId = arguments.getInt("PATROL_PATROLSTROE_ID");
        patrolItemId = arguments.getInt("PATROL_ITEM_ID");
        // 挂单按钮显示逻辑
        CommonHelpersKt.setVisible(tvSuspend, mode == 0 && patrolStoreId == 0);

        // 开单 / 修改单据类别
        vchType = arguments.getInt("VChType");
        //选择客户传递的值
        store = (Store) arguments.getSerializable("Store");
        // Partner sources apply in the order store, sales order draft, BType2, source order; a
        // later one overwrites bTypeId.
        if (store != null) {
            bTypeId = store.BTypeID;
            tvBType.setText(store.Name);
            storeId = store.ID;
        }
        //销售订单开单传递的值
        draftOrder = (GetSalesOrderDraftAgainRv) arguments.getSerializable("SaleOrderDetialRv");
        if (draftOrder != null) {
            bTypeId = draftOrder.BTypeID;
            tvBType.setText(draftOrder.StoreName);
            storeId = draftOrder.StoreID;
            kTypeId = draftOrder.KTypeID;
            kTypeName = draftOrder.KTypeName;
            tvKType.setText(kTypeName);
            orderNumber = draftOrder.OrderNumber;
            vchCode = draftOrder.VchCode;
            receiptDeadlineDate = draftOrder.receiptDeadlineDate;
            summary = draftOrder.Summary;
            // The loading dialog stays until the first settings answer hides it.
            loadingDialog6.show();
            presenter.setSelection(draftOrder.ETypeID, draftOrder.ETypeName, draftOrder.DTypeID, draftOrder.DFullName);
        }

        BType2 bType2 = (BType2) arguments.getSerializable("BType2");
        if (bType2 != null) {
            bTypeId = bType2.BTypeID;
            tvBType.setText(bType2.BFullName);
        }
        // 订单开单传递的值
        this.orderInfo = (OrderInfo) arguments.getSerializable("OrderInfo");
        // Source order fields are used only if its detail lines already arrived by sticky event.
        if (ddTypeDetails != null && this.orderInfo != null) {
            ddTotal = this.orderInfo.Total;
            bTypeId = this.orderInfo.BTypeID;
            tvBType.setText(this.orderInfo.StoreName);
            kTypeId = this.orderInfo.KTypeID;
            kTypeName = this.orderInfo.KTypeName;
            tvKType.setText(kTypeName);
            vchType = this.orderInfo.VchType;
            totalCheckAuth = this.orderInfo.TotalCheckAuth;
            orderNumber = this.orderInfo.OrderNum;
            vchCode = this.orderInfo.VchCode;
            // 配送天数
            alertDay = this.orderInfo.AlertDay;
            summary = this.orderInfo.Summary;
            loadingDialog6.show();
            // 将OrderInfo转换为GetSalesOrderDraftAgainRv
            if (mode == 2) {
                // In edit mode a draft header is built from the order so submit carries its dates,
                // accounts, comment and custom fields.
                draftOrder = new GetSalesOrderDraftAgainRv();
                draftOrder.BTypeID = orderInfo.BTypeID;
                draftOrder.StoreName = orderInfo.StoreName;
                draftOrder.KTypeID = orderInfo.KTypeID;
                draftOrder.KTypeName = orderInfo.KTypeName;
                draftOrder.DefDiscount = orderInfo.DefDiscount;
                draftOrder.ETypeID = orderInfo.ETypeID;
                draftOrder.ETypeName = orderInfo.ETypeName;
                draftOrder.Date = orderInfo.Date;
                draftOrder.deliveryTime = orderInfo.deliveryTime;
                draftOrder.Comment = orderInfo.Comment;
                draftOrder.Summary = orderInfo.Summary;
                draftOrder.AccountList = orderInfo.AccountList;
                draftOrder.DiyDateConfig = orderInfo.DiyDateConfig;
                draftOrder.UploadImage = orderInfo.UploadImage;
            }
            presenter.setSelection(orderInfo.ETypeID, orderInfo.ETypeName, orderInfo.DTypeID, orderInfo.DTypeName);
        }
        initBottomLayout(vchType);
        if (mode != 0 && mode != 3) {
            if (mode == 1) {
                tvTitle.setText("再次开单");
                LogUploadManager.getInstance().enterPage(VChType2.getTypeNameById(vchType));
            } else if (mode == 2) {
                tvTitle.setText("修改" + VChType2.getTypeNameById(vchType));
                setUpdateLogInfo(vchType, draftOrder.OrderNumber);
            }
        } else {
            tvTitle.setText("新建" + VChType2.getTypeNameById(vchType));
        }
        // In new mode the suspend bar shows only when a store was passed in.
        if (mode == 0) {
            layoutSuspendBar.setVisibility(View.GONE);
            if (store != null) {
                layoutSuspendBar.setVisibility(View.VISIBLE);
            }
        } else {
            layoutSuspendBar.setVisibility(View.VISIBLE);
        }

        // 设置默认仓库
        FilterDialog hhDefaultSettingDialog = new FilterDialog(requireActivity(), "hhDefaultSetting");
        // Outbound types read the default out warehouse and inbound types the default in warehouse
        // from the saved "hhDefaultSetting" values.
        String ktypeName = "";
        String ktypeId = "";
        if (vchType == VChType2.XSD.id || vchType == VChType2.XSDD.id || vchType == VChType2.JHTD.id || vchType == VChType2.QTCKD.id || vchType == VChType2.BSD.id) {
            tvKType.setTitleText("发货仓库");
            ktypeName = hhDefaultSettingDialog.getValue("OutWarehouseName", String.class);
            ktypeId = hhDefaultSettingDialog.getValue("OutWarehouseID", String.class);
        } else if (vchType == VChType2.JHD.id || vchType == VChType2.JHDD.id || vchType == VChType2.XSTH.id || vchType == VChType2.QTRKD.id || vchType == VChType2.BYD.id) {
            tvKType.setTitleText("收货仓库");
            ktypeName = hhDefaultSettingDialog.getValue("InWarehouseName", String.class);
            ktypeId = hhDefaultSettingDialog.getValue("InWarehouseID", String.class);
        }
        // 根据单据类型设置文本
        tvBType.setTitleText(CommonHelpersKt.getPartnerLabel(getVChType()));
        // The default applies only when no warehouse came from a draft or order; the label is set
        // only when both id and name exist.
        if (StringUtils2.isBlank(kTypeName)) {
            kTypeId = ktypeId;
            kTypeName = ktypeName;
            if (!StringUtils2.isBlank(kTypeId) && !StringUtils2.isBlank(kTypeName)) {
                tvKType.setText(kTypeName);
            }
        }
        presenter.vchType = vchType;
        presenter.btypeId = bTypeId;
        presenter.patrolStoreId = patrolStoreId;
        // Settings load at once when a partner is known, when not creating new, or for new loss
        // and overflow vouchers, which need no partner; otherwise they wait for a partner choice.
        if ((mode == 0 && (vchType == VChType2.BSD.id || vchType == VChType2.BYD.id)) || mode != 0 || !StringUtils2.isBlank(bTypeId)) {
            presenter.loadOrderSetting();
        }
        // The adapter is created last, so code reached before this point sees a null adapter.
        adapter = new HHCreateOrderAdapter(requireContext(), vchType);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化View
     */
    private void initLoadingDialog(View view) {
        // Registers this fragment with the base class before anything asks it for data.
        setOrderDataProvider(this);
        setTelephonyListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        Drawable divider = ContextCompat.getDrawable(requireActivity(), R.drawable.shape_divider);
        DividerItemDecoration decoration = new DividerItemDecoration(requireActivity(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(divider);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        tvKType = view.findViewById(R.id.tv_ktype);
        tvBType = view.findViewById(R.id.tv_btype);
        layoutContainer = view.findViewById(R.id.layout_container);
        layoutEmpty = view.findViewById(R.id.layout_empty);

        tvTitle = view.findViewById(R.id.tv_title);
        tvBack = view.findViewById(R.id.tv_back);
        layoutSuspendBar = view.findViewById(R.id.layout_suspend_bar);
        tvSuspend = view.findViewById(R.id.tv_suspend);
        tvAmountSummary = view.findViewById(R.id.tv_amount_summary);
        tvCountSummary = view.findViewById(R.id.tv_count_summary);
        btnSubmit = view.findViewById(R.id.btn_submit);
        tvHint = view.findViewById(R.id.tv_hint);
        imageAiEntryExtra = view.findViewById(R.id.image_ai_entry_extra);

        loadingDialog6 = new LoadingDialog(getActivity());
        loadingDialog6.setCanceledOnTouchOutside(false);
    }

    /**
     * Applies a chosen price type: setPrice recomputes the row, type 2 records the source, and a
     * gift line becomes a normal line.
     */
    private void onPriceOptionSelected(ProductPriceAdapter adapter, PType pType,
                                       AdapterView<?> parent, View view, int position, long id) {
        HHPrice selectedPrice = (HHPrice) adapter.getItem(position);
        pType.selectPriceID = selectedPrice.PrTypeID;
        PTypeCalcKt.setPrice(pType, selectedPrice.price, qtyDecimals, priceDecimals);
        pType.selectPriceName = selectedPrice.name;
        pType.selectPriceType = 2;
        pType.PStatus = 0;
        pricePopup.dismiss();
        refreshTotals();
        this.adapter.refreshList();
    }

    /**
     * 显示价格选择框
     */
    private void showPricePopup(PType pType) {
        // Gift rows keep a zero price, so no popup opens.
        if (pType.PStatus == 1) return;

        View priceView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_pirce_select_select, null);
        lvPriceOptions = priceView.findViewById(R.id.lv_price);
        priceView.findViewById(R.id.btn_close).setOnClickListener(v -> dismissPricePopup(v));

        pricePopup = new PopupWindow(priceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pricePopup.setOutsideTouchable(true);
        pricePopup.setTouchable(true);
        pricePopup.setFocusable(true);
        pricePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        tabPriceList = priceView.findViewById(R.id.tv_price_list);
        tabKPriceList = priceView.findViewById(R.id.tv_k_price_list);
        tabHistoryPrice = priceView.findViewById(R.id.tv_history_price);

        tabPriceList.setOnClickListener(v -> onPriceTabClick(pType, v));
        tabKPriceList.setOnClickListener(v -> onKPriceTabClick(pType, v));
        tabHistoryPrice.setOnClickListener(v -> onHistoryTabClick(pType, v));

        // 重置tab样式并显示售价列表
        highlightTab(tabPriceList, tabKPriceList, tabHistoryPrice);
        tabPriceList.setTextColor(0xFF4A87EC);
        tabPriceList.setBackgroundResource(R.drawable.label_selected_left);
        showPTypePriceList(pType);
        pricePopup.showAtLocation(layoutSuspendBar, Gravity.NO_GRAVITY, 0, Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
    }

    private void dismissPricePopup(View v) {
        pricePopup.dismiss();
    }

    /**
     * Selects the warehouse price tab and lists prices for the row's warehouse.
     */
    private void onKPriceTabClick(PType pType, View v) {
        highlightTab(tabPriceList, tabKPriceList, tabHistoryPrice);
        tabKPriceList.setTextColor(0xFF4A87EC);
        tabKPriceList.setBackgroundColor(0xFFFFFFFF);
        showCustomPriceList(pType);
    }

    /**
     * The history tab fetches fresh prices for the current partner and type before showing them.
     */
    private void onHistoryTabClick(PType pType, View v) {
        highlightTab(tabPriceList, tabKPriceList, tabHistoryPrice);
        tabHistoryPrice.setTextColor(0xFF4A87EC);
        tabHistoryPrice.setBackgroundResource(R.drawable.label_selected_right);
        fetchHistoryPrice(getBTypeId(), getVChType(), pType);
    }

    private void onPriceTabClick(PType pType, View v) {
        highlightTab(tabPriceList, tabKPriceList, tabHistoryPrice);
        tabPriceList.setTextColor(0xFF4A87EC);
        tabPriceList.setBackgroundResource(R.drawable.label_selected_left);
        showPTypePriceList(pType);
    }

    /**
     * 显示备注对话框
     */
    private void showRemarkDialog(String editText) {
        View remarkView = LayoutInflater.from(getActivity()).inflate(R.layout.hh_pop_remark, null);
        // Focusable so the text field receives input.
        PopupWindow popupWindow = new PopupWindow(remarkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        EditText etRemark = remarkView.findViewById(R.id.et_remark);
        LinearLayout btnCancel = remarkView.findViewById(R.id.layout_cancel);
        LinearLayout btnConfirm = remarkView.findViewById(R.id.layout_ok);

        etRemark.setText(editText);

        btnConfirm.setOnClickListener(v -> onRemarkConfirm(etRemark, popupWindow, v));
        btnCancel.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.showAtLocation(tvBack, Gravity.CENTER, 0, 0);
    }

    /**
     * Sends non-empty text with type, warehouse and partner to the share-result screen; its
     * products come back on request 1121.
     */
    private void onRemarkConfirm(EditText etRemark, PopupWindow PopupWindow, View v) {
        String comment = etRemark.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils2.showShortToast("请输入内容");
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("RESULT", new ShareCreateResultEntity(getVChType(), getKTypeId(), getBTypeId(), comment));
            startFragmentForResult(bundle, ShareCreateResultFragment.class, 1121);
            PopupWindow.dismiss();
        }
    }

    /**
     * Uses the history entry's discounted price; clearing checks first leaves only the chosen
     * entry marked.
     */
    private void onHistoryPriceSelected(HistoryPriceAdapter adapter, PType pType,
                                        AdapterView<?> parent, View view, int position, long id) {
        adapter.clearChecked();
        HistoryPrice selectedPrice = (HistoryPrice) adapter.getItem(position);
        PTypeCalcKt.setPrice(pType, selectedPrice.AssDiscountPrice, qtyDecimals, priceDecimals);
        pType.selectPriceName = "最近价格";
        pType.selectPriceType = 1;
        pType.PStatus = 0;
        selectedPrice.isChecked = true;
        pricePopup.dismiss();
        refreshTotals();
        this.adapter.refreshList();
    }

    /**
     * Same as a price-type choice, but records type 3 for warehouse prices.
     */
    private void onCustomPriceSelected(ProductPriceAdapter adapter, PType pType,
                                       AdapterView<?> parent, View view, int position, long id) {
        HHPrice selectedPrice = (HHPrice) adapter.getItem(position);
        pType.selectPriceID = selectedPrice.PrTypeID;
        PTypeCalcKt.setPrice(pType, selectedPrice.price, qtyDecimals, priceDecimals);
        pType.selectPriceName = selectedPrice.name;
        pType.selectPriceType = 3;
        pType.PStatus = 0;
        pricePopup.dismiss();
        refreshTotals();
        this.adapter.refreshList();
    }

    /**
     * Opens the remark dialog prefilled with the clipboard text.
     */
    private void onPasteConfirm(android.content.DialogInterface dialog, int which) {
        showRemarkDialog(ClipboardUtils.Companion.getClipboardText(requireContext()));
        dialog.dismiss();
    }

    private void onPasteCancel(android.content.DialogInterface dialog, int which) {
        showRemarkDialog("");
        dialog.dismiss();
    }

    /**
     * Linked sales order result returns on request 1118.
     */
    private void openSalesOrderList() {
        Bundle bundle = new Bundle();
        bundle.putString("BTypeID", bTypeId);
        bundle.putInt("VchType", vchType);
        bundle.putBoolean("IsShare", false);
        startFragmentForResult(bundle, HHSalesOrderListFragment.class, 1118);
    }

    /**
     * Returns null as the Unit value the Kotlin dialog helper expects.
     */
    private Unit openUnitListCallback() {
        openUnitList();
        return null;
    }

    /**
     * Returns null as the Unit value the permission helper expects.
     */
    private Unit scanCallback() {
        openScanner();
        return null;
    }

    /**
     * Opens the partner list in selection mode; the choice returns on 1111.
     */
    private void openUnitList() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", true);
        bundle.putInt("VChType", getVChType());
        startFragmentForResult(bundle, HHUnitListFragment.class, 1111);
    }

    /**
     * Gifts are hidden for loss and other-out vouchers or without gift right; the picked list
     * returns on 1113.
     */
    private void openPTypeSelect() {
        Bundle bundle = new Bundle();
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", kTypeId);
        bundle.putString("HHPRODUCT_SELECT_BTYPEID", bTypeId);
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        bundle.putBoolean("HIDE_GIFT", vchType == VChType2.BSD.id || vchType == VChType2.QTCKD.id || orderSetting.FreebieAuth == 0);
        startFragmentForResult(bundle, HHPTypeSelectFragment.class, 1113);
    }

    /**
     * The scanner result arrives on 1114 and is read from the same cache key as the picker's.
     */
    private void openScanner() {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), HHScanningActivity.class);
        Bundle scanBundle = new Bundle();
        scanBundle.putString("HHPRODUCT_SELECT_STOCK_ID", kTypeId);
        scanBundle.putString("HHPRODUCT_SELECT_BTYPEID", bTypeId);
        scanBundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        scanBundle.putBoolean("IS_SHOW_GIFT", orderSetting.FreebieAuth == 1);
        intent.putExtras(scanBundle);
        startActivityForResult(intent, 1114);
    }

    /**
     * When canGenerateCarSale is true the warehouse is not selectable; resultCode is used as the
     * request code, 1112.
     */
    private void openKTypeSelect(int resultCode, String selectedStockId) {
        if (GoodsFormatUtils.canGenerateCarSale(orderSetting, vchType)) {
            ToastUtils2.showShortToast("请配置默认仓库");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(requireActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        intent.putExtra("notChoiceParent", true);
        intent.putExtra("IsStop", 1);
        startActivityForResult(intent, resultCode);
    }

    /**
     * AI order analysis receives type, warehouse and partner; its product list returns on 1120.
     */
    private void openAiAnalysis() {
        Bundle bundle = new Bundle();
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", getVChType());
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", getKTypeId());
        bundle.putString("HHPRODUCT_SELECT_BTYPEID", getBTypeId());
        startFragmentForResult(bundle, AiAnalysisOrderFragment.class, 1120);
    }

    /**
     * Previously bought products return on 1115 through the shared cache key.
     */
    private void openHistoryProducts() {
        Bundle bundle = new Bundle();
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", kTypeId);
        bundle.putString("HHPRODUCT_SELECT_BTYPEID", bTypeId);
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        bundle.putBoolean("HIDE_GIFT", orderSetting.FreebieAuth == 0);
        startFragmentForResult(bundle, HHHistoryPTypeFragment.class, 1115);
    }

    /**
     * A chosen source order returns on 1116.
     */
    private void openOrderQuery() {
        Bundle bundle = new Bundle();
        bundle.putString("HHPRODUCT_SELECT_STOCK_ID", kTypeId);
        bundle.putString("HHPRODUCT_SELECT_BTYPEID", bTypeId);
        bundle.putInt("HHPRODUCT_SELECT_VCHTYPE", vchType);
        bundle.putBoolean("IsShare", false);
        startFragmentForResult(bundle, HHOrderQueryFragment.class, 1116);
    }

    /**
     * Prepares picked rows before adding: starts the stock batch, names price entries, applies the
     * current warehouse, the default unit and a price, copies the custom config and requests stock
     * for each, then applies tax settings.
     */
    private ArrayList<PType> prepareProducts(ArrayList<PType> products) {
        // 批量获取库存
        loadingDialog6.show();
        // start gets the number of stock requests about to be sent and showStockFailure as its
        // handler; showGoodStocks calls tick and showStockError calls add for each answer.
        pendingStockLoader.start(products.size(), this::showStockFailure);
        ArrayList<PType> selectedProducts = new ArrayList<>();
        for (PType product : products) {
            // Stock from the picker shows until the stock answer replaces it.
            product.stockQty = product.Qty;
            // 设置售价名称
            if (!ListUtils.isEmpty(product.PTypePriceList) && !ListUtils.isEmpty(orderSetting.PriceTypeList)) {
                for (PTypePrice pTypePrice : product.PTypePriceList) {
                    for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                        if (pTypePrice.PrTypeID.equals(priceType.PrTypeID)) {
                            pTypePrice.PrDisName = priceType.PrDisName;
                        }
                    }
                }
            }
            if (!ListUtils.isEmpty(product.PTypeKPriceList) && !ListUtils.isEmpty(orderSetting.PriceTypeList)) {
                for (PTypeKPrice kPriceType : product.PTypeKPriceList) {
                    for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                        if (kPriceType.PrTypeID.equals(priceType.PrTypeID)) {
                            kPriceType.PrDisName = priceType.PrDisName;
                        }
                    }
                }
            }

            product.selectStock = kTypeName;
            product.selectStockID = kTypeId;
            // 设置默认单位为常用单位
            if (!ListUtils.isEmpty(product.PTypeUnitList)) {
                for (PTypeUnit pTypeUnit : product.PTypeUnitList) {
                    // CurruntUnitID picks the starting unit; with no match the unit fields stay as
                    // picked.
                    if (pTypeUnit.OrdID == product.CurruntUnitID) {
                        product.selectUnit = pTypeUnit.Unit1;
                        product.selectUnitID = pTypeUnit.OrdID;
                        product.selectURate = pTypeUnit.URate;
                        product.BarCode = pTypeUnit.BarCode;
                        break;
                    }
                }
            }

            if (product.PStatus == 1) { //如果是赠品，设置单价为0
                PTypeCalcKt.setPrice(product, 0, qtyDecimals, priceDecimals);
                product.selectPriceName = "赠品";
                product.selectPriceType = 4;
            } else if (!isPriceSet(product)) {
                applyDefaultPrice(product);
            }
            product.bodyDiyDateConfig = copyCustomConfigs(orderSetting.BodyDiyDateConfig);
            selectedProducts.add(product);

            refreshStock(product);
        }
        // 更新税率
        applyTaxSettings(getOrderSettingRv(), selectedProducts);
        return selectedProducts;
    }

    /**
     * PriceValue is the default, then refreshDefaultPrice overrides it for the four
     * stock-adjustment types.
     */
    private void applyDefaultPrice(PType product) {
        product.selectPriceName = "默认价格";
        PTypeCalcKt.setPrice(product, product.PriceValue, qtyDecimals, priceDecimals);
        refreshDefaultPrice(product, true);
    }

    /**
     * 设置默认税率
     */
    private void applyTaxSettings(GetOrderSettingRv rv, List<PType> products) {
        if (products == null || products.isEmpty()) {
            return;
        }
        for (PType product : products) {
            // With tax shown, only rows without their own rate get the default rate, e.g. a rate
            // of 0 becomes 13 if that is the default; with tax hidden every rate becomes 0.
            if (rv.IfShowTax == 1) {
                if (product.DefaultTax == 0) {
                    PTypeCalcKt.setTax(product, rv.DefaultTax, amountDecimals, priceDecimals);
                }
            } else {
                PTypeCalcKt.setTax(product, 0, amountDecimals, priceDecimals);
            }
        }
    }

    /**
     * Snapshots the header for suspending or submit; header fields are filled only once settings
     * have loaded, and VchCode only in edit mode.
     */
    private GetSalesOrderDraftAgainRv buildDraftOrder() {
        GetSalesOrderDraftAgainRv rv = new GetSalesOrderDraftAgainRv();
        rv.VchType = getVChType();
        if (mode == 2) {
            rv.VchCode = vchCode;
        }
        if (orderSetting != null) {
            rv.StoreID = storeId;
            rv.BTypeID = bTypeId;
            rv.StoreName = tvBType.getText();
            rv.KTypeID = kTypeId;
            rv.KTypeName = tvKType.getText();
            rv.OrderNumber = orderSetting.OrderNumber;
            rv.PatrolStoreID = patrolStoreId;
            rv.PatrolStoreItemID = patrolItemId;
            rv.ddTotal = ddTotal;
            rv.receiptDeadlineDate = receiptDeadlineDate;
        }
        return rv;
    }

    @Override
    public void hideLoading() {
        loadingDialog6.dismiss();
    }

    @Override
    public void showLoading() {
        loadingDialog6.show();
    }

    @Override
    public void onProductSelected(PType product) {
        // Rows are matched by goodsKey, so scanning the same goods again increments the existing
        // row instead of adding one.
        String barcode = GoodsFormatUtils.goodsKey(product);
        List<PType> products = adapter.getProducts();
        for (int i = 0, size = products.size(); i < size; i++) {
            PType currentProduct = products.get(i);
            if (barcode.equals(GoodsFormatUtils.goodsKey(currentProduct))) {
                // A scanned serial number is added only if the row does not hold it yet; each new
                // serial adds one to the quantity.
                if (!ListUtils.isEmpty(product.SNDataList)) {
                    if (ListUtils.isEmpty(currentProduct.SNDataList)) {
                        currentProduct.SNDataList = new ArrayList<>();
                    }
                    String sn = product.SNDataList.get(0).SNNo;
                    boolean isExist = false;
                    for (SNData snItem : currentProduct.SNDataList) {
                        if (snItem.SNNo.equals(sn)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        currentProduct.SNDataList.add(product.SNDataList.get(0));
                        PTypeCalcKt.setQtyPlusOne(currentProduct, amountDecimals, priceDecimals);
                    } else {
                        ToastUtils2.showShortToast("序列号已存在");
                    }
                } else
                    PTypeCalcKt.setQtyPlusOne(currentProduct, amountDecimals, priceDecimals);
                adapter.refreshList();
                refreshTotals();
                return;
            }
        }

        layoutEmpty.setVisibility(View.GONE);
        ArrayList<PType> newProduct = new ArrayList<>(1);
        newProduct.add(product);

        // New goods go through the same preparation as picker results.
        addProducts(prepareProducts(newProduct));
        refreshTotals();
    }

    @Override
    public void showGoodStocks(BaseObjRV<List<GoodStock>> data, GetGoodStocksIn input) {
        // 获取到库存之后，需要更新售价
        double defaultPrice;
        double stockQty;
        double goodPrice;
        double discount;
        // Each answer carries its row from the request, so answers may arrive in any order.
        PType pType = input.pType;
        pType.isGettingQTY = false;

        // The first stock entry is the fallback when none matches the row's goods.
        if (!ListUtils.isEmpty(data.Obj)) {
            GoodStock goodStock = data.Obj.get(0);
            for (GoodStock item : data.Obj) {
                if (GoodsFormatUtils.isSameGoods(pType, item)) {
                    goodStock = item;
                    break;
                }
            }

            stockQty = goodStock.Qty;
            defaultPrice = goodStock.DefaultPrice;
            goodPrice = goodStock.Price;
            discount = goodStock.SaleDiscount;
        } else {
            discount = 1;
            stockQty = 0;
            defaultPrice = 0;
            goodPrice = 0;
        }
        pType.stockQty = stockQty;
        pType.GoodPrice = goodPrice;
        // Rows built from documents keep their stored price on the first answer; clearing isUpdate
        // makes later answers, such as after a unit change, follow the branches below.
        if (pType.isUpdate) {
            pType.isUpdate = false;
            refreshDefaultPrice(pType, false);
        } else if (isPriceSet(pType)) {
            refreshDefaultPrice(pType, false);
        } else {
            // Otherwise the stock's sale discount and default price are applied, then
            // stock-adjustment types override with their own default.
            pType.selectPriceName = "默认价格";
            PTypeCalcKt.setDiscount(pType, discount, amountDecimals, priceDecimals);
            PTypeCalcKt.setPrice(pType, defaultPrice, amountDecimals, priceDecimals);
            refreshDefaultPrice(pType, true);
        }

        if (pType.PStatus == 1) { //如果是赠品，设置单价为0
            pType.selectPriceName = "赠品";
            PTypeCalcKt.setPrice(pType, 0, qtyDecimals, priceDecimals);
        }
        adapter.refreshList();
        refreshTotals();
        // Counts this request as done for the batch.
        pendingStockLoader.tick();
    }

    @Override
    public void showStockError(String errorMsg, GetGoodStocksIn input) {
        // Collects the failed row for the end-of-batch dialog.
        pendingStockLoader.add(input.pType);
    }

    @Override
    public void onTelephoneMessage() {
        GetSalesOrderDraftAgainRv suspendedOrder = buildDraftOrder();

        // Nothing is suspended when neither partner nor warehouse is set.
        if (StringUtils2.isBlank(suspendedOrder.BTypeID) && StringUtils2.isBlank(suspendedOrder.KTypeID))
            return;
        if (!adapter.getProducts().isEmpty())
            suspendedOrder.pTypes = adapter.getProducts();

        MmkvUtils.putObject(getSuspendKey(), suspendedOrder);

        // Mode 6 marks the document as suspended.
        mode = 6;
        ToastUtils2.showShortToast("挂单成功");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, such as a cancelled picker, are ignored.
        if (data == null) return;
        switch (requestCode) {
            case 1111: { //选择往来单位
                BType2 bType2 = (BType2) data.getSerializableExtra("BType2");
                if (bType2 == null) {
                    break;
                }
                // 配送天数
                alertDay = bType2.AlertDay;
                tvBType.setText(bType2.BFullName);
                bTypeId = bType2.BTypeID;
                // New partner: settings reload and recompute the deadline, all rows are requeried
                // in the current warehouse, and the employee and department selection is reset.
                presenter.btypeId = bTypeId;
                presenter.loadOrderSetting();
                refreshStock(null); //刷新库存
                presenter.resetSelection();
                break;
            }
            case 1112: { // 选择仓库
                String kTypeId2 = data.getStringExtra("KTypeID");
                String kTypeName2 = data.getStringExtra("KTypeName");
                // A blank id leaves the warehouse unchanged.
                if (!StringUtils2.isBlank(kTypeId2)) {
                    this.tvKType.setText(kTypeName2);
                    kTypeId = kTypeId2;
                    kTypeName = kTypeName2;
                    refreshStock(null);
                }
                break;
            }
            case 1113:
            case 1114:
            case 1115: { //商品选择结果
                // Picker, scanner and history results share one cache key.
                ArrayList<PType> products = (ArrayList<PType>) CacheUtils2.take("KEY_SELECT_P_TYPE");
                layoutEmpty.setVisibility(View.GONE);
                products = prepareProducts(products);
                addProducts(products);
                refreshTotals();
                break;
            }
            case 1116: { // order query result
                this.orderInfo = (OrderInfo) data.getSerializableExtra("OrderInfo");
                // Linking a source order sets mode 4 and appends its detail lines; ddTotal
                // accumulates, e.g. 100 and then an order of 250 gives 350.
                if (ddTypeDetails != null && orderInfo != null) {
                    mode = 4;
                    if (TextUtils.isEmpty(summary)) {
                        summary = orderInfo.Summary;
                    }
                    ddTotal = NumberFormatUtils.add(ddTotal, orderInfo.Total);
                    totalCheckAuth = this.orderInfo.TotalCheckAuth;
                    layoutEmpty.setVisibility(View.GONE);
                    presenter.setSelection(orderInfo.ETypeID, orderInfo.ETypeName, orderInfo.DTypeID, orderInfo.DTypeName);
                    ArrayList<PType> products = buildPTypesFromDetails(ddTypeDetails);
                    addProducts(products);
                    refreshTotals();
                }
                break;
            }
            case 1117: { //修改商品
                ArrayList<PType> pTypes = (ArrayList<PType>) CacheUtils2.take("KEY_DETAIL_P_TYPE");
                // The detail screen returns the whole edited list, which replaces the rows.
                adapter.refresh(pTypes);
                refreshTotals();
                if (!ListUtils.isEmpty(pTypes)) {
                    layoutEmpty.setVisibility(View.GONE);
                } else {
                    layoutEmpty.setVisibility(View.VISIBLE);
                }
                updateEmptyView();
                break;
            }
            case 1118: { //sale order list
                GetSalesOrderDraftAgainRv order = (GetSalesOrderDraftAgainRv) data.getSerializableExtra("SaleOrderDetialRv");
                draftOrder = order;
                // A null order leaves the list untouched.
                if (draftOrder == null) {
                    return;
                }
                // The linked sales order's custom header fields are cleared.
                draftOrder.DiyDateConfig = new ArrayList<>();
                mode = 5;
                if (TextUtils.isEmpty(summary)) {
                    summary = draftOrder.Summary;
                }
                layoutEmpty.setVisibility(View.GONE);
                presenter.setSelection(draftOrder.ETypeID, draftOrder.ETypeName, draftOrder.DTypeID, draftOrder.DFullName);
                // Rows come from againDetails, delivered earlier by sticky event, and are tied to
                // the sales order number.
                ArrayList<PType> products = buildPTypesFromAgain(againDetails, draftOrder.OrderNumber);
                addProducts(products);
                refreshTotals();
                break;
            }
            case 1119: { //选择序列号
                ArrayList<SNData> serialNumbers = (ArrayList<SNData>) data.getSerializableExtra("SerialNum");
                int position = data.getIntExtra("Pos", 0);
                PType product = adapter.getProduct(position);
                product.SNDataList = serialNumbers;
                if (!ListUtils.isEmpty(serialNumbers)) {
                    // With serials chosen the quantity becomes their count; an empty list keeps
                    // the quantity.
                    PTypeCalcKt.setQty(product, product.SNDataList.size(), amountDecimals, priceDecimals);
                }
                // 序列号数量可能改变，统一刷新指定项
                adapter.notifyItemChanged(position);
                break;
            }
            case 1120: { //AI选择商品结果
                SelectPTypeResultEntity result = (SelectPTypeResultEntity) data.getSerializableExtra("PRODUCT_DATA");
                layoutEmpty.setVisibility(View.GONE);
                ArrayList<PType> products = new ArrayList<>(result.getPTypeList());
                products = prepareProducts(products);
                addProducts(products);
                refreshTotals();
                break;
            }
            case 1121: { //分享结果
                SelectPTypeResultEntity result = (SelectPTypeResultEntity) data.getSerializableExtra("PRODUCT_DATA");
                layoutEmpty.setVisibility(View.GONE);
                ArrayList<PType> products = new ArrayList<>(result.getPTypeList());
                products = prepareProducts(products);
                addProducts(products);
                refreshTotals();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 提交前校验商品
     */
    private void confirmZeroPriceSubmit2() {
        // A warehouse is required first; then the first failure from checkProducts decides: toasts
        // for codes 1, 3 and 2, silence for 5 (already shown), a confirmation for zero price
        // without retail right, and zero price with retail right goes straight on.
        if (!StringUtils2.isBlank(kTypeId) && !StringUtils2.isBlank(kTypeName)) {
            int result = checkProducts();
            if (result == 1) {
                ToastUtils2.showShortToast("商品数量不能为0");
                return;
            }
            if (result == 5) {
                return;
            }
            if (result == 3) {
                ToastUtils2.showShortToast("不允许超过未完成数量");
                return;
            }
            if (result == 4 && orderSetting.RetailAuth == 0) {
                confirmZeroPriceSubmit();
                return;
            }
            if (result == 2) {
                ToastUtils2.showShortToast("单个商品总价不能大于10亿");
                return;
            }
            if (result == 6) {
                return;
            }
            goToCreateOrderSure();
            return;
        }
        ToastUtils2.showShortToast("请先选择仓库");
    }

    /**
     * 确认提交
     */
    private void goToCreateOrderSure() {
        // Passes mode, settings, the rows (by sticky event) and a header to the confirmation
        // screen.
        Bundle args = new Bundle();
        // 来源
        args.putInt("Type", mode);
        args.putSerializable("OrderSetting", orderSetting);
        EventBus.getDefault().postSticky(new EventData<>(HHCreateOrderFragment.class.getName(), adapter.getProducts()));
        GetSalesOrderDraftAgainRv draftOrder = this.draftOrder;
        // An existing draft is updated with the current partner and warehouse; VchCode keeps its
        // value only in edit mode and is 0 otherwise.
        if (draftOrder != null) {
            draftOrder.VchType = getVChType();
            if (mode == 2) {
                draftOrder.VchCode = vchCode;
            } else {
                draftOrder.VchCode = 0;
            }
            draftOrder.BTypeID = bTypeId;
            draftOrder.StoreID = storeId;
            draftOrder.StoreName = tvBType.getText();
            draftOrder.KTypeID = kTypeId;
            draftOrder.KTypeName = tvKType.getText();
            draftOrder.receiptDeadlineDate = receiptDeadlineDate;
            // Linked-document modes carry the first linked summary.
            if (mode == 3 || mode == 4 || mode == 5) {
                draftOrder.Summary = summary;
            }
            args.putSerializable("SaleOrderDetialRv", draftOrder);
        } else {
            GetSalesOrderDraftAgainRv currentDraftOrder;
            // Without a draft, a stored suspended draft of this type is reused if present,
            // otherwise a fresh header is built.
            currentDraftOrder = MmkvUtils.getObject(getSuspendKey(), GetSalesOrderDraftAgainRv.class);
            if (currentDraftOrder == null) {
                currentDraftOrder = buildDraftOrder();
            }
            if (mode == 3 || mode == 4 || mode == 5)
                currentDraftOrder.Summary = summary;
            args.putSerializable("SaleOrderDetialRv", currentDraftOrder);
        }
        args.putSerializable("KEY_E_TYPE_D_TYPE_BUNDLE", presenter.selection);
        BuglyLog.i("HHCreateOrderFragment -> HHCreateOrderSureFragment", "bundle=" + args);
        // When the confirmation screen returns, its result goes to onSureResult.
        startFragmentForResult(args, HHCreateOrderSureFragment.class, result -> onSureResult(result));
    }

    /**
     * Hands the confirmation result to setResult and closes the hosting activity.
     */
    private void onSureResult(Intent result) {
        setResult(result);
        requireActivity().finish();
    }

    /**
     * 订单开单信息获取前置校验
     */
    private boolean checkOrderParams() {
        // A partner is optional for loss and overflow vouchers; the warehouse is always required.
        if (StringUtils2.isBlank(bTypeId) && vchType != VChType2.BSD.id && vchType != VChType2.BYD.id) {
            ToastUtils2.showShortToast("请先选择往来单位");
            return false;
        }
        if (StringUtils2.isBlank(kTypeId)) {
            ToastUtils2.showShortToast("请先选择仓库");
            return false;
        }
        return true;
    }

    /**
     * Sticky events are removed once taken, so a later screen does not receive the same lines;
     * order details go to ddTypeDetails and sales order lines to againDetails.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventData<ArrayList> data) {
        if (data != null) {
            if (data.key.equals(HHOrderDetailFragment.class.getName())) {
                EventBus.getDefault().removeStickyEvent(data);
                ddTypeDetails = data.data;
            } else if (data.key.equals(HHSalesOrderDetailFragment.class.getName())) {
                EventBus.getDefault().removeStickyEvent(data);
                againDetails = data.data;
            }
        }
    }

    /**
     * A suspend request whose key equals this voucher type id saves the draft.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveSuspendMessage(EventData<String> data) {
        if (data != null && data.key.equals(String.valueOf(vchType))) {
            onTelephoneMessage();
        }
    }
}
