/*
 * Edits one order line: the product at a given index in the parent detail fragment's list, shown
 * in a form where quantity, price, discount, discounted price, tax rate and tax price are linked.
 * Setup runs initView, initData, initEvent and then updateTaxVisibility. initData reads the
 * product, order settings and voucher type from the parent and decides which rows show; initEvent
 * wires the clicks and text watchers. Each watcher parses its field, passes the number to
 * PTypeCalcKt to update the shared product, then rewrites the dependent fields, with boolean flags
 * keeping those rewrites from firing their own watchers. Unit, warehouse, gift and price-list
 * choices call FmcgService endpoints through ApiClient and refresh the form from the reply, while
 * the scanner, warehouse picker and serial-number screens report back through onActivityResult by
 * request code.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.HistoryPriceAdapter;
import com.ixlevel.checkin.adapter.handheld.ProductPriceAdapter;
import com.ixlevel.checkin.adapter.handheld.UnitButtonAdapter;
import com.ixlevel.checkin.adapter.handheld.UnitSelectAdapter;
import com.ixlevel.checkin.databinding.ExcelFormLayoutBinding;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.entity.HH_PriceType;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeKPrice;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.GetGoodsStocksBatchIn;
import com.ixlevel.checkin.entity.hh.GetGoodsStocksBatchRv;
import com.ixlevel.checkin.entity.hh.GoodsStocksBatch;
import com.ixlevel.checkin.entity.hh.HHPrice;
import com.ixlevel.checkin.entity.hh.HistoryPrice;
import com.ixlevel.checkin.entity.hh.SelfData;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.customize.PTypeDetailDiyConfigListAdapter;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.DecimalInputFilter;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ui.PTypeCalcKt;
import com.ixlevel.checkin.utils.ui.NumberUtils;
import com.ixlevel.checkin.view.NumRangeInputFilter;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.dialog.SelectPTypeBatchDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;
import com.ixlevel.checkin.vo.in.GetHistoryPriceListIn;
import com.ixlevel.checkin.vo.in.GetHistoryPriceListRv;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.ixlevel.checkin.vo.in.GetVirtualStockIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.ixlevel.checkin.permission.PermissionHelper;
import kotlin.Unit;

/**
 * The fragment is its own click listener, so the single onClick switch handles every view that
 * initEvent registers with this; the price popup's tabs use lambdas instead.
 */
public class HHPTypeSelectDetailFragment extends BasestFragment implements View.OnClickListener {
    /**
     * Inflated in onCreateView, and every view access in this class goes through it, so no method
     * that touches the form may run before onCreateView.
     */
    private ExcelFormLayoutBinding binding;
    /**
     * Created in initView. It is shown and dismissed around requestHistoryPrice, requestStock and
     * requestBatchList, but not around updateVirtualStock, which updates the UI quietly.
     */
    private LoadingDialog loadingDialog;
    /**
     * Taken from the parent in initData. Its flags decide masking (PriceCheckAuth), editability
     * (PriceModifyAuth, PriceCheckUpdateAuth, DiscountModifyAuth), the tax rows (IfShowTax) and
     * the custom-data row (UseSelfFiled); its PriceTypeList and SelfDataList feed the price popup
     * and the custom-data dialog.
     */
    private GetOrderSettingRv orderSetting;

    /**
     * The views of the unit popup, filled in the first time showUnitPopup builds it and reused on
     * every later opening.
     */
    private TextView unitDetailText;
    private GridView unitGrid;
    /**
     * Adapter for the horizontal unit buttons. It stays null for PDD vouchers because initData
     * returns before creating it.
     */
    private UnitButtonAdapter unitListAdapter;
    private PopupWindow unitPopup;
    /**
     * The price popup and its three tabs are built only once, inside showPricePopup. After that,
     * each opening resets the tab highlight to the price-type tab.
     */
    private PopupWindow pricePopup;
    private ListView priceListView;
    private TextView tabKeyPrice;
    private TextView tabPriceType;
    private TextView tabHistoryPrice;
    /**
     * Voucher type id copied from the parent; most visibility and permission branches compare it
     * against VChType2 ids.
     */
    private int vchType;
    /**
     * True for QTCKD, QTRKD, BSD, BYD and CZD vouchers. When true, the price rows are hidden,
     * calculatePrice is allowed to set a derived price, and havePrice can lock the price fields.
     */
    private boolean isPricingOrder;
    /**
     * Each date dialog is created on first use and then reused, with updateTime loading the
     * product's current date before it is shown again.
     */
    private CustomizeDatePickerDialog outFactoryDatePicker;
    private CustomizeDatePickerDialog usefulEndDatePicker;
    /**
     * The element taken from the parent's pTypes list. Edits made here are written straight into
     * that object rather than into a copy.
     */
    private PType pType;
    /**
     * Number of decimals the typed tax rate is rounded to before it is handed to
     * PTypeCalcKt.setTaxRate.
     */
    private final int taxDigits = 2;


    /**
     * Re-entry guards for the text watchers. Each refresh method clears its own flag while it
     * calls setText, so that field's watcher returns at once. Each watcher clears the flags of the
     * fields it is about to rewrite. A flag left false would make its field ignore what the user
     * types.
     */
    private boolean priceWatchEnabled = true;
    private boolean discountWatchEnabled = true;
    private boolean taxRateWatchEnabled = true;
    private boolean taxPriceWatchEnabled = true;
    private boolean unitPriceWatchEnabled = true;
    private boolean qtyWatchEnabled = true;
    /**
     * Decimal places read from MMKV when the fragment is constructed, used for totals, prices,
     * discount fractions and quantities. The discount percentage shown on screen uses
     * discountDigits - 2 places.
     */
    private final int totalDigits = MmkvUtils.getInt("DitTotal");
    private final int priceDigits = MmkvUtils.getInt("DitPrice");
    private final int discountDigits = MmkvUtils.getInt("DitDiscount");
    private final int qtyDigits = MmkvUtils.getInt("DitQty");
    //自定义属性配置适配器
    private PTypeDetailDiyConfigListAdapter diyConfigAdapter = new PTypeDetailDiyConfigListAdapter(1);

    /**
     * The index is stored under "Pos". initData uses it to look up the parent's pTypes list, so it
     * must be a valid index into that list.
     */
    public static HHPTypeSelectDetailFragment newInstance(int pos) {
        HHPTypeSelectDetailFragment fragment = new HHPTypeSelectDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field so that later methods can reach the views without calling
        // findViewById.
        binding = (ExcelFormLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_hhptype_select_detail, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters. initData needs the views, and initEvent reads pType and vchType set
        // by initData. Attaching the watchers after initData fills the fields keeps the initial
        // setText calls from triggering any recalculation.
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initEvent();
        updateTaxVisibility();
    }

    /**
     * Copies the product, settings and voucher type from the parent, then shows or hides rows by
     * product flags and voucher type, and finally fills the fields. Later rules override earlier
     * ones; for example, the TJDB branch hides the serial row even when SNManCode is 1.
     */
    private void initData() {
        // Without arguments the method returns before pType, orderSetting and vchType are set.
        if (getArguments() == null) {
            return;
        } else {
            int pos = getArguments().getInt("Pos");
            pType = getParentDetailFragment().pTypes.get(pos);
        }
        orderSetting = getParentDetailFragment().orderSetting;
        vchType = getParentDetailFragment().vChType;
        // These voucher types count as pricing orders, where the price is derived rather than
        // typed; see calculatePrice and refreshViewState.
        isPricingOrder = (vchType == VChType2.QTCKD.id ||
                vchType == VChType2.QTRKD.id ||
                vchType == VChType2.BSD.id ||
                vchType == VChType2.BYD.id ||
                vchType == VChType2.CZD.id);
        //批次
        if (pType.PJobManCode == 1) {
            // Batch rows (production date, expiry date, batch number) show only for products with
            // PJobManCode 1, filled from the product by refreshBatchFields.
            binding.layoutBatch.setVisibility(View.VISIBLE);
            refreshBatchFields();
        } else {
            binding.layoutBatch.setVisibility(View.GONE);
        }
        // The select-batch button needs three things together: PJobManCode 1, a CostMode other
        // than 1 and 2, and an XSD, XSDD or JHTD voucher. Every other combination hides it.
        if (pType.PJobManCode == 1) {
            if (pType.CostMode != 1 && pType.CostMode != 2) {
                if (vchType == VChType2.XSD.id || vchType == VChType2.XSDD.id || vchType == VChType2.JHTD.id) {
                    binding.btnSelectBatch.setVisibility(View.VISIBLE);
                } else {
                    binding.btnSelectBatch.setVisibility(View.GONE);
                }
            } else {
                binding.btnSelectBatch.setVisibility(View.GONE);
            }
        } else {
            binding.btnSelectBatch.setVisibility(View.GONE);
        }
        //序列号
        if (pType.SNManCode == 1) {
            // The serial-number row shows only for products with SNManCode 1. Tapping it opens the
            // serial screen under request code 1001.
            binding.layoutSerialNumber.setVisibility(View.VISIBLE);
        } else {
            binding.layoutSerialNumber.setVisibility(View.GONE);
        }
        //调仓单
        if (vchType == VChType2.TJDB.id) {
            // TJDB vouchers replace the stock-quantity row with the in and out quantities and hide
            // the serial row, whatever SNManCode says.
            binding.layoutTransferPrice.setVisibility(View.GONE);
            binding.linearLayout4.setVisibility(View.VISIBLE);
            binding.layoutStockQty.setVisibility(View.GONE);
            binding.layoutSerialNumber.setVisibility(View.GONE);
            binding.tvInStockQty.setText(GoodsFormatUtils.qtyText(pType, pType.inStockQty));
            binding.tvOutStockQty.setText(GoodsFormatUtils.qtyText(pType, pType.outStockQty));
        }
        if (vchType == VChType2.BJDB.id) {
            // BJDB vouchers also show in and out quantities, plus the transfer price row. They
            // hide the unit detail row and force the serial row visible.
            binding.layoutTransferPrice.setVisibility(View.VISIBLE);
            binding.layoutUnitDetail.setVisibility(View.GONE);
            binding.linearLayout4.setVisibility(View.VISIBLE);
            binding.layoutStockQty.setVisibility(View.GONE);
            binding.layoutSerialNumber.setVisibility(View.VISIBLE);
            binding.tvInStockQty.setText(GoodsFormatUtils.qtyText(pType, pType.inStockQty));
            binding.tvOutStockQty.setText(GoodsFormatUtils.qtyText(pType, pType.outStockQty));
        }
        //隐藏价格相关
        if (isPricingOrder || vchType == VChType2.BJDB.id) {
            // Price and discounted-price rows are hidden for pricing orders and for BJDB, since
            // those lines are not priced by hand.
            binding.layoutPrice.setVisibility(View.GONE);
            binding.dividerPrice.setVisibility(View.GONE);
            binding.layoutDiscountPrice.setVisibility(View.GONE);
            binding.dividerDiscountPrice.setVisibility(View.GONE);
        }
        //启用仓库: the lines of a transfer keep the warehouse the transfer passes
        if (StringUtils2.isBlank(getParentDetailFragment().kTypeId)) {
            // The stock row shows only when the parent has no warehouse id of its own.
            binding.layoutStock.setVisibility(View.VISIBLE);
            binding.dividerStock.setVisibility(View.VISIBLE);
        } else {
            binding.layoutStock.setVisibility(View.GONE);
            binding.dividerStock.setVisibility(View.GONE);
        }
        // BSD and QTCKD vouchers hide the stock row even when the parent has no warehouse id,
        // because this check runs after the one above.
        if (vchType == VChType2.BSD.id || vchType == VChType2.QTCKD.id) {
            binding.layoutStock.setVisibility(View.GONE);
            binding.dividerStock.setVisibility(View.GONE);
        }
        if (vchType == VChType2.PDD.id) {
            //盘点单的时候，隐藏附加信息
            binding.layoutExtraInfo.setVisibility(View.GONE);
        }
        // The custom-data row and its divider follow the UseSelfFiled setting; the row opens
        // showSelfDataDialog.
        if (orderSetting.UseSelfFiled == 1) {
            binding.layoutSelfData.setVisibility(View.VISIBLE);
            binding.dividerSelfData.setVisibility(View.VISIBLE);
        } else {
            binding.layoutSelfData.setVisibility(View.GONE);
            binding.dividerSelfData.setVisibility(View.GONE);
        }
        if (pType != null) {
            // Starts the asynchronous virtual-stock lookup first; its reply fills tvVirtualStock
            // later, once the fragment is visible.
            updateVirtualStock();
            binding.tvPFullName.setText(pType.PFullName);
            binding.tvPUserCode.setText(pType.PUserCode);
            binding.tvStandard.setText(pType.Standard);
            binding.tvType.setText(pType.Type);
            binding.tvBarCode.setText(pType.BarCode);
            binding.tvUnitList.setText(GoodsFormatUtils.unitRelationText(pType.PTypeUnitList));
            // UsefulLifeDay is a string here; onOutFactoryDateSelected parses it as a count of
            // days.
            binding.tvUsefulLifeDay.setText(pType.UsefulLifeDay);
            binding.tvStockQty.setText(GoodsFormatUtils.stockQtyText(pType));
            binding.tvPPFullName.setText(pType.PPFullName);

            //盘点单没有计量单位
            if (vchType == VChType2.PDD.id) {
                return;
            }
            //单位
            List<PTypeUnit> unitEntityList = pType.PTypeUnitList;
            unitListAdapter = new UnitButtonAdapter(unitEntityList, 2);
            unitListAdapter.setSelectedUnit(pType.selectUnit);
            unitListAdapter.setOnUnitClickListener(position -> onUnitSelected(unitEntityList, position));
            binding.rvUnit.setAdapter(unitListAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // A horizontal layout that stacks from the end keeps the unit buttons aligned to the
            // end of the row.
            layoutManager.setStackFromEnd(true);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding.rvUnit.setLayoutManager(layoutManager);

            //仓库
            binding.tvStock.setText(pType.selectStock);

            //只有一个单位时隐藏
            if (pType.PTypeUnitList.size() == 1 && StringUtils2.isEmpty(pType.selectUnit)) {
                binding.layoutUnit.setVisibility(View.GONE);
            }
            //赠品
            binding.cbGift.setChecked(pType.PStatus == 1);
            // A gift line (PStatus 1) starts with its price fields disabled. refreshViewState then
            // fills every numeric field and applies the permission locks.
            setEditEnabled(pType.PStatus != 1);
            refreshViewState();
            //数量
            binding.etQty.setText(NumberFormatUtils.format(pType.selectCount, qtyDigits));
            binding.etQty.setFilters(new InputFilter[]{new NumRangeInputFilter(10000001, qtyDigits)});
            //折扣
            binding.etDiscount.setFilters(new InputFilter[]{new DecimalInputFilter(1000, discountDigits - 2)});
            // A Discount of 1.0 means no discount, and the field is left empty. Otherwise the
            // fraction is shown as a percentage with two fewer decimals; with discountDigits 4, a
            // Discount of 0.8525 is shown as 85.25.
            if (pType.Discount != 1.0) {
                binding.etDiscount.setText(NumberFormatUtils.format(NumberFormatUtils.multiply(pType.Discount, 100), discountDigits - 2));
            }
            // 摘要
            binding.etRemark.setText(pType.remark);
            binding.tvCustomTitle.setText(orderSetting.ShowName);
            //自定义显示
            binding.tvCustomName.setText(pType.customName);
            // Only entries whose isVisible is 1 reach the adapter. With no config at all, the
            // adapter keeps whatever list it already has.
            if (pType.bodyDiyDateConfig != null && pType.bodyDiyDateConfig.size() > 0) {
                List<CustomConfigEntity> visibleList = new ArrayList<>();
                for (CustomConfigEntity entity : pType.bodyDiyDateConfig) {
                    if (entity.getIsVisible() == 1) {
                        visibleList.add(entity);
                    }
                }
                diyConfigAdapter.submitList(visibleList);
            }
        }
    }

    /**
     * Prepares the loading dialog and the custom-field list. The click and data-change actions
     * receive this fragment, which provides onDiyItemDateClick and onDiyItemChange.
     */
    private void initView() {
        loadingDialog = new LoadingDialog(requireActivity());
        // Touching outside the dialog does not dismiss it, so it stays up until the request's
        // onFinish dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        binding.rvDiyConfig.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvDiyConfig.setAdapter(diyConfigAdapter);
        binding.rvDiyConfig.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // With the item animator removed, notifyItemChanged redraws a custom field in place,
        // without the change animation.
        binding.rvDiyConfig.setItemAnimator(null);
        diyConfigAdapter.setOnItemClickAction(new HHPTypeDetailConfigAction(this));
        diyConfigAdapter.setOnDataChangeAction(new PTypeDetailCallback(this));
    }


    /**
     * Wires the clicks and text watchers. It must run after initData, because it reads vchType,
     * pType and the parent's exchangeIn flag.
     */
    private void initEvent() {
        binding.btnScan.setOnClickListener(this);
        binding.btnDetailAction.setOnClickListener(this);
        binding.layoutSerialNumber.setOnClickListener(this);
        // Batch dates, the batch number and the scan button are editable only on inbound-style
        // vouchers (JHDD, JHD, XSTH, QTRKD, BYD) or when the parent is exchanging in. Elsewhere
        // the date rows lose their click listener and the batch field is disabled.
        boolean flag = (vchType == VChType2.JHDD.id ||
                vchType == VChType2.JHD.id ||
                vchType == VChType2.XSTH.id ||
                vchType == VChType2.QTRKD.id ||
                vchType == VChType2.BYD.id ||
                getParentDetailFragment().exchangeIn);

        if (flag) {
            binding.layoutOutFactoryDate.setOnClickListener(this);
            binding.layoutUsefulEndDate.setOnClickListener(this);
            binding.etJobNumber.setEnabled(true);
            binding.btnScan.setVisibility(View.VISIBLE);
        } else {
            binding.layoutOutFactoryDate.setOnClickListener(null);
            binding.layoutUsefulEndDate.setOnClickListener(null);
            binding.etJobNumber.setEnabled(false);
            binding.btnScan.setVisibility(View.GONE);
        }

        if (vchType == VChType2.PDD.id) {
            //盘点单的时候，没有下面的点击事件
            return;
        }
        // Everything below this point is skipped for PDD vouchers, so those lines have no unit,
        // stock, price, quantity, gift or custom-data handlers.
        binding.layoutUnitDetail.setOnClickListener(this);
        binding.layoutStock.setOnClickListener(this);
        binding.layoutPriceType.setOnClickListener(this);
        binding.btnQtyMinus.setOnClickListener(this);
        binding.btnQtyPlus.setOnClickListener(this);
        binding.layoutSelfData.setOnClickListener(this);
        binding.btnClearCustom.setOnClickListener(this);
        binding.btnSelectBatch.setOnClickListener(this);
        //赠品
        binding.cbGift.setOnCheckedChangeListener((buttonView, isChecked) -> onGiftChecked(buttonView, isChecked));
        // 数量
        binding.etQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is off while refreshQty or the plus and minus buttons write the text
                // themselves.
                if (!qtyWatchEnabled) {
                    return;
                }
                Log.e("PTYPE_CACUL", "qty");

                // The price and tax-price watchers are silenced while this watcher rewrites those
                // fields; they are turned back on once all refreshes are done.
                priceWatchEnabled = false;
                taxPriceWatchEnabled = false;
                // An empty or unparsable entry counts as quantity 0. A valid entry is rounded to
                // qtyDigits first, so with qtyDigits 2, 3.456 becomes 3.46.
                double qty = 0.0;
                try {
                    if (!StringUtils2.isEmpty(s.toString())) {
                        qty = NumberUtils.roundSafe(Double.parseDouble(s.toString()), qtyDigits);
                    }
                } catch (NumberFormatException e) {
                }
                // setQty updates the product's amounts from the new quantity. The discounted
                // price, tax amount and tax price are then redrawn from the product.
                PTypeCalcKt.setQty(pType, qty, totalDigits, priceDigits);
                updateFields();
                refreshDiscountedPrice();
                refreshTaxAmount();
                refreshTaxPrice();
                priceWatchEnabled = true;
                taxPriceWatchEnabled = true;

                // With a zero price no discounted price can be derived, so that field is locked
                // and tapping its row shows a toast asking for the pre-discount price. A non-zero
                // price removes the lock.
                if (pType.selectPrice == 0) {
                    binding.etDiscountPrice.setEnabled(false);
                    binding.layoutDiscountPrice.setOnClickListener(v -> ToastUtils2.show("请输入折前进价"));
                } else {
                    binding.etDiscountPrice.setEnabled(true);
                    binding.layoutDiscountPrice.setOnClickListener(null);
                }
            }
        });
        // 折扣
        binding.etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Off while refreshDiscount rewrites the field, or while the discounted-price
                // watcher back-computes the discount.
                if (!discountWatchEnabled) {
                    return;
                }
                Log.e("PTYPE_CACUL", "discount");
                priceWatchEnabled = false;
                taxPriceWatchEnabled = false;

                // An empty field counts as 100, meaning no discount, so clearing the field resets
                // Discount to 1.
                double discountV = 100.0;
                try {
                    if (!StringUtils2.isEmpty(s.toString())) {
                        discountV = Double.parseDouble(s.toString());
                    }
                } catch (NumberFormatException e) {
                }

                // The percentage becomes a fraction rounded half-up to discountDigits; typing 85
                // gives 0.85. If the division fails, divideSafe's fallback of 0.0 is used.
                double discountRate = NumberUtils.divideSafe(discountV, 100.0, discountDigits, 0.0, RoundingMode.HALF_UP);
                // Only the discounted price and tax fields are redrawn afterwards. The discount
                // field keeps what the user typed.
                PTypeCalcKt.setDiscount(pType, discountRate, totalDigits, priceDigits);
                refreshDiscountedPrice();
                refreshTaxAmount();
                refreshTaxPrice();
                priceWatchEnabled = true;
                taxPriceWatchEnabled = true;
            }
        });
        // 单价
        binding.etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Off while refreshPrice writes the price, and while the tax-price watcher derives
                // the price from the price including tax.
                if (!unitPriceWatchEnabled) {
                    return;
                }
                Log.e("PTYPE_CACUL", "price");
                priceWatchEnabled = false;
                taxPriceWatchEnabled = false;

                double priceValue = 0.0;
                try {
                    if (!StringUtils2.isEmpty(s.toString())) {
                        // An empty or unparsable price counts as 0, which also locks the
                        // discounted-price field below.
                        priceValue = NumberUtils.roundSafe(Double.parseDouble(s.toString()), priceDigits);
                    }
                } catch (NumberFormatException e) {
                }

                // setPrice recalculates the product from the new pre-discount price, and the
                // dependent fields are redrawn from it.
                PTypeCalcKt.setPrice(pType, priceValue, totalDigits, priceDigits);
                refreshDiscountedPrice();
                refreshTaxAmount();
                refreshTaxPrice();
                updateFields();
                priceWatchEnabled = true;
                taxPriceWatchEnabled = true;

                if (pType.selectPrice == 0) {
                    binding.etDiscountPrice.setEnabled(false);
                    binding.layoutDiscountPrice.setOnClickListener(v -> ToastUtils2.show("请输入折前进价"));
                } else {
                    binding.etDiscountPrice.setEnabled(true);
                    binding.layoutDiscountPrice.setOnClickListener(null);
                }
            }
        });

        if (pType.selectPrice == 0) {
            binding.etDiscountPrice.setEnabled(false);
            binding.layoutDiscountPrice.setOnClickListener(v -> ToastUtils2.show("请输入折前进价"));
        }
        // 折后价
        binding.etDiscountPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Off while refreshDiscountedPrice writes this field and while the quantity,
                // discount, price or tax-price watchers run.
                if (!priceWatchEnabled) {
                    return;
                }
                Log.e("PTYPE_CACUL", "discountpirce");
                // The discount field is silenced because refreshDiscount below rewrites it from
                // the back-computed Discount.
                discountWatchEnabled = false;
                taxPriceWatchEnabled = false;

                // An empty or unparsable entry counts as 0 and is passed to setDiscountPrice like
                // any other value.
                double discountPriceValue = 0.0;
                try {
                    if (!StringUtils2.isEmpty(s.toString())) {
                        discountPriceValue = NumberUtils.roundSafe(Double.parseDouble(s.toString()), priceDigits);
                    }
                } catch (NumberFormatException e) {
                }

                // The discount is derived from the discounted price, so this call takes
                // discountDigits as well as the total and price decimals.
                PTypeCalcKt.setDiscountPrice(pType, discountPriceValue, discountDigits, totalDigits, priceDigits);
                refreshDiscount();
                refreshTaxAmount();
                refreshTaxPrice();
                discountWatchEnabled = true;
                taxPriceWatchEnabled = true;
            }
        });
        // 税率
        binding.etTaxRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Off while refreshTaxRate writes the rate.
                if (!taxRateWatchEnabled) {
                    return;
                }
                Log.e("PTYPE_CACUL", "taxrate");
                taxPriceWatchEnabled = false;

                // An empty entry counts as a 0 tax rate, and any entry is rounded to two decimals.
                double taxRateValue = 0.0;
                try {
                    if (!StringUtils2.isEmpty(s.toString())) {
                        taxRateValue = NumberUtils.roundSafe(Double.parseDouble(s.toString()), taxDigits);
                    }
                } catch (NumberFormatException e) {
                }

                // A new rate changes only the tax amount and the price including tax. The price
                // and discount fields are left as they are.
                PTypeCalcKt.setTaxRate(pType, taxRateValue, totalDigits, priceDigits);
                refreshTaxAmount();
                refreshTaxPrice();
                taxPriceWatchEnabled = true;
            }
        });
        // 含税价格
        binding.etTaxPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Off while refreshTaxPrice writes this field, and during the other watchers that
                // redraw it.
                if (!taxPriceWatchEnabled) {
                    return;
                }
                Log.e("PTYPE_CACUL", "taxprice");
                // The price, discounted-price and tax-price watchers are all silenced, because the
                // price is derived backwards from the price including tax and those fields are
                // rewritten below.
                unitPriceWatchEnabled = false;
                taxPriceWatchEnabled = false;
                priceWatchEnabled = false;

                double taxPriceValue = 0.0;
                try {
                    if (!StringUtils2.isEmpty(s.toString())) {
                        taxPriceValue = NumberUtils.roundSafe(Double.parseDouble(s.toString()), priceDigits);
                    }
                } catch (NumberFormatException e) {
                }

                // setTaxPrice works out the pre-tax price. The tax-price field keeps what the user
                // typed and is not redrawn here.
                PTypeCalcKt.setTaxPrice(pType, taxPriceValue, priceDigits, totalDigits);
                refreshPrice();
                updateFields();
                refreshDiscountedPrice();
                refreshTaxAmount();
                unitPriceWatchEnabled = true;
                taxPriceWatchEnabled = true;
                priceWatchEnabled = true;
            }
        });
        // 摘要
        binding.etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the product's remark in step with every edit; there is no recalculation.
                pType.remark = s.toString();
            }
        });
        // 批号
        if (binding.etJobNumber.getVisibility() == View.VISIBLE) {
            binding.etJobNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    pType.JobNumber = s.toString();
                }
            });
        }
    }

    /**
     * Runs when a unit button is tapped. Serial-numbered products and XSD lines taken from a mall
     * order (MallOrderid > 0) keep their unit; onClick applies the same two checks before opening
     * the unit popup.
     */
    private void onUnitSelected(List<PTypeUnit> unitEntityList, int position) {
        if (pType.SNManCode == 1) {
            ToastUtils2.show("序列号商品不能切换单位");
            return;
        }

        if (pType.MallOrderid > 0 && vchType == VChType2.XSD.id) {
            ToastUtils2.show("调用商城订单的商品，不允许修改单位！");
            return;
        }

        PTypeUnit selectedUnit = unitEntityList.get(position);

        // The unit name, id, conversion rate and barcode all switch together. The virtual stock
        // text is redrawn with the new unit, and requestStock fetches the price and stock for that
        // unit.
        pType.selectUnit = selectedUnit.Unit1;
        pType.selectUnitID = selectedUnit.OrdID;
        pType.selectURate = selectedUnit.URate;
        pType.BarCode = selectedUnit.BarCode;
        binding.tvVirtualStock.setText(GoodsFormatUtils.qtyText(pType, pType.VirtualStock));
        requestStock();
    }

    /**
     * Checking the box marks the line as a gift with a zero price. The two setText calls also run
     * the price watcher, which recalculates with 0. Unchecking clears the gift status and lets
     * requestStock restore the default price and discount.
     */
    private void onGiftChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            pType.PStatus = 1;
            PTypeCalcKt.setPrice(pType, 0.0, totalDigits, priceDigits);
            pType.selectPriceName = "赠品";
            binding.etPrice.setText("0");
            binding.etDiscountPrice.setText("0");
        } else {
            pType.PStatus = 0;
            requestStock();
        }
        // Price edits are disabled for gifts. refreshViewState then redraws the fields and may
        // disable more according to permissions.
        setEditEnabled(!isChecked);
        refreshViewState();
    }

    /**
     * Turns all price-related inputs on or off together. It also clears the discounted-price row's
     * click toast, so a gift line shows no prompt for a missing price.
     */
    private void setEditEnabled(boolean b) {
        binding.etPrice.setEnabled(b);
        binding.layoutPriceType.setEnabled(b);
        binding.etDiscount.setEnabled(b);
        binding.etDiscountPrice.setEnabled(b);
        binding.layoutDiscountPrice.setOnClickListener(null);
        binding.etTaxPrice.setEnabled(b);
        binding.etTaxRate.setEnabled(b);
    }

    /**
     * Redraws every numeric field from the product and then applies the lock rules in order. Those
     * rules only ever disable fields, so a later rule can never undo an earlier lock.
     */
    private void refreshViewState() {
        refreshPrice();
        refreshDiscountedPrice();

        refreshQty();
        refreshDiscount();
        refreshTaxPrice();
        refreshTaxRate();
        refreshTaxAmount();
        binding.tvPriceName.setText(pType.selectPriceName);
        // On a non-gift line of a pricing order, a price found by calculatePrice (havePrice) locks
        // the price fields; with no such price, the user may type one.
        if (pType.PStatus == 0 && isPricingOrder) {
            if (pType.havePrice) {
                binding.etPrice.setEnabled(false);
                binding.etDiscountPrice.setEnabled(false);
            } else {
                binding.etPrice.setEnabled(true);
                binding.etDiscountPrice.setEnabled(true);
            }
        }
        //权限
        if (orderSetting.PriceModifyAuth == 0 ||
                (vchType == VChType2.JHD.id && orderSetting.PriceCheckUpdateAuth == 0)) {
            binding.etPrice.setEnabled(false);
            binding.layoutPriceType.setEnabled(false);
            binding.etDiscountPrice.setEnabled(false);
            binding.etDiscount.setEnabled(false);
            binding.etTaxPrice.setEnabled(false);
        }
        if (orderSetting.DiscountModifyAuth == 0) {
            binding.etDiscount.setEnabled(false);
        }

        // On CZD vouchers the price can be typed only when the parent is exchanging in, and the
        // price-type picker is always hidden.
        if (vchType == VChType2.CZD.id && !getParentDetailFragment().exchangeIn) {
            binding.etPrice.setEnabled(false);
            binding.layoutPriceType.setEnabled(false);
        }
        if (vchType == VChType2.CZD.id) {
            binding.layoutPriceType.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the quantity with its own watcher off and the filter re-applied, so the product is
     * not recalculated from its own value.
     */
    private void refreshQty() {
        qtyWatchEnabled = false;
        binding.etQty.setFilters(new InputFilter[]{new NumRangeInputFilter(10000001, qtyDigits)});
        binding.etQty.setText(NumberUtils.formatRounded(pType.selectCount, qtyDigits));
        qtyWatchEnabled = true;
    }

    /**
     * Mirrors the initData display rule: an empty field for Discount 1.0, and otherwise a
     * percentage with discountDigits - 2 decimals.
     */
    private void refreshDiscount() {
        discountWatchEnabled = false;
        binding.etDiscount.setFilters(new InputFilter[]{new DecimalInputFilter(1000, discountDigits - 2)});
        if (pType.Discount != 1.0) {
            binding.etDiscount.setText(NumberFormatUtils.format(NumberFormatUtils.multiply(pType.Discount, 100), discountDigits - 2));
        } else {
            binding.etDiscount.setText("");
        }
        discountWatchEnabled = true;
    }

    /**
     * Without PriceCheckAuth the tax amount is masked as "***".
     */
    private void refreshTaxAmount() {
        if (orderSetting.PriceCheckAuth == 1) {
            binding.tvTaxAmount.setText(NumberUtils.formatRounded(pType.createOrderTaxAmount, totalDigits));
        } else {
            binding.tvTaxAmount.setText("***");
        }
    }

    /**
     * The filter caps the discounted price at ten times the current price; with selectPrice 5, at
     * most 50 can be typed. The masked "***" is written while the watcher is off, so it is never
     * parsed.
     */
    private void refreshDiscountedPrice() {
        priceWatchEnabled = false;
        if (orderSetting.PriceCheckAuth == 1) {
            double maxVal = NumberFormatUtils.multiply(pType.selectPrice, 10.0);
            binding.etDiscountPrice.setFilters(new InputFilter[]{new DecimalInputFilter(maxVal, priceDigits)});
            binding.etDiscountPrice.setText(NumberUtils.formatRounded(pType.createOrderDiscountedPrice, priceDigits));
        } else {
            binding.etDiscountPrice.setText("***");
        }
        // Moves the cursor to the end of the new text so that further typing appends to it.
        binding.etDiscountPrice.setSelection(binding.etDiscountPrice.getText().length());
        priceWatchEnabled = true;
    }

    /**
     * Shows the product's price including tax, rounded to priceDigits, or "***" without
     * PriceCheckAuth.
     */
    private void refreshTaxPrice() {
        taxPriceWatchEnabled = false;
        if (orderSetting.PriceCheckAuth == 1) {
            binding.etTaxPrice.setFilters(new InputFilter[]{new NumRangeInputFilter(10000001, priceDigits)});
            binding.etTaxPrice.setText(NumberUtils.formatRounded(pType.createOrderPriceWithTax, priceDigits));
        } else {
            binding.etTaxPrice.setText("***");
        }
        binding.etTaxPrice.setSelection(binding.etTaxPrice.getText().length());
        taxPriceWatchEnabled = true;
    }

    /**
     * A DefaultTax of 0.0 leaves the field empty, so the hint shows instead of a zero.
     */
    private void refreshTaxRate() {
        taxRateWatchEnabled = false;
        binding.etTaxRate.setFilters(new InputFilter[]{new DecimalInputFilter(100, 2)});
        if (pType.DefaultTax == 0.0) {
            binding.etTaxRate.setText("");
        } else {
            binding.etTaxRate.setText(NumberUtils.formatRounded(pType.DefaultTax, totalDigits));
        }
        binding.etTaxRate.setSelection(binding.etTaxRate.getText().length());
        taxRateWatchEnabled = true;
    }

    /**
     * Writes the pre-discount price, or "***" without PriceCheckAuth, with the price watcher off.
     */
    private void refreshPrice() {
        unitPriceWatchEnabled = false;
        if (orderSetting.PriceCheckAuth == 1) {
            binding.etPrice.setFilters(new InputFilter[]{new NumRangeInputFilter(10000001, priceDigits)});
            binding.etPrice.setText(NumberUtils.formatRounded(pType.selectPrice, priceDigits));
        } else {
            binding.etPrice.setText("***");
        }
        binding.etPrice.setSelection(binding.etPrice.getText().length());
        unitPriceWatchEnabled = true;
    }

    private void updateFields() {
    }

    /**
     * Copies the batch fields from the product into the form. It is called after a batch is chosen
     * and after a warehouse change clears the batch.
     */
    private void refreshBatchFields() {
        binding.tvOutFactoryDate.setText(pType.OutFactoryDate);
        binding.tvUsefulEndDate.setText(pType.UsefulEndDate);
        binding.etJobNumber.setText(pType.JobNumber);
        binding.etJobNumber.setSelection(binding.etJobNumber.getText().length());
    }


    /**
     * When camera permission is already held, the scanner starts at once. Otherwise the permission
     * request carries the request code in an action, so the scan can start after the grant, and a
     * second action handles a refusal.
     */
    private void openScanner(int requestCode) {
        PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
        if (permissionHelper.hasPermission(requireContext(), Manifest.permission.CAMERA)) {
            Intent intent = new Intent();
            intent.setClass(requireActivity(), ScanningActivity.class);
            intent.putExtra("IsScan", true);
            startActivityForResult(intent, requestCode);
        } else {
            permissionHelper.requestPermission(this, Manifest.permission.CAMERA, "扫码需要相机权限", new HHPTypeDetailPositionAction(this, requestCode),
                    HHPTypeDetailResetAction.INSTANCE
            );

        }

    }

    /**
     * Returns without opening anything when GoodsFormatUtils.canGenerateCarSale is true for these
     * settings and this voucher type.
     */
    private void openStockSelector() {
        if (GoodsFormatUtils.canGenerateCarSale(orderSetting, vchType)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        // 是否可以选择父节点
        intent.putExtra("notChoiceParent", true);
        intent.putExtra("IsStop", 1);
        startActivityForResult(intent, 1000);
    }

    /**
     * Casts the hosting fragment, so this fragment works only inside a
     * HHPTypeSelectDetailParentFragment. The product list, settings, customer id, warehouse id and
     * exchangeIn flag are all read through it.
     */
    private HHPTypeSelectDetailParentFragment getParentDetailFragment() {
        return (HHPTypeSelectDetailParentFragment) getParentFragment();
    }

    /**
     * Builds the full-screen popup on the first call and reuses it afterwards. Each opening
     * selects the price-type tab and lists the price types for the current unit.
     */
    private void showPricePopup() {
        if (pricePopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.select_price_layout, null);
            priceListView = view.findViewById(R.id.unit_list);
            view.findViewById(R.id.btn_close).setOnClickListener(v -> {
                dismissPricePopup(v);
            });
            pricePopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            pricePopup.setOutsideTouchable(true);
            pricePopup.setTouchable(true);
            pricePopup.setFocusable(true);
            pricePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            pricePopup.setOnDismissListener(() -> {
            });
            tabPriceType = view.findViewById(R.id.tab_price_type);
            tabKeyPrice = view.findViewById(R.id.tab_key_price);
            tabHistoryPrice = view.findViewById(R.id.tab_history_price);
            tabPriceType.setOnClickListener(v -> {
                onPriceTabClick(v);
            });
            tabKeyPrice.setOnClickListener(v -> {
                onKeyPriceTabClick(v);
            });
            tabHistoryPrice.setOnClickListener(v -> {
                onHistoryPriceTabClick(v);
            });

        }

        highlightTabs(tabPriceType, tabKeyPrice, tabHistoryPrice);
        tabPriceType.setTextColor(0xFF4A87EC);
        tabPriceType.setBackgroundResource(R.drawable.bg_tab_selected);

        showPriceTypeList(pType);
        // Shown at offset 0, 17 in the window of the unit detail row.
        pricePopup.showAtLocation(binding.layoutUnitDetail, Gravity.NO_GRAVITY,
                0, 17);
    }

    private void dismissPricePopup(View v) {
        pricePopup.dismiss();
    }

    private void onPriceTabClick(View v) {
        highlightTabs(tabPriceType, tabKeyPrice, tabHistoryPrice);
        tabPriceType.setTextColor(0xFF4A87EC);
        tabPriceType.setBackgroundResource(R.drawable.bg_tab_selected);
        showPriceTypeList(pType);
    }

    /**
     * This tab lists prices that depend on the warehouse as well as the unit.
     */
    private void onKeyPriceTabClick(View v) {
        highlightTabs(tabPriceType, tabKeyPrice, tabHistoryPrice);
        tabKeyPrice.setTextColor(0xFF4A87EC);
        tabKeyPrice.setBackgroundColor(0xFFFFFFFF);
        showKeyPriceList(pType);
    }

    /**
     * History prices are fetched from the server only while the product's cached list is empty.
     * After that the cached list is shown.
     */
    private void onHistoryPriceTabClick(View v) {
        highlightTabs(tabPriceType, tabKeyPrice, tabHistoryPrice);
        tabHistoryPrice.setTextColor(0xFF4A87EC);
        tabHistoryPrice.setBackgroundResource(R.drawable.price_tab_bg_right_selected);

        if (ListUtils.isEmpty(pType.HistoryPriceList)) {
            requestHistoryPrice(getParentDetailFragment().bTypeId, getParentDetailFragment().vChType);
        } else {
            showHistoryPriceList(pType);
        }
    }

    /**
     * Resets all three tabs to the unselected look. The caller then highlights the one that was
     * tapped.
     */
    private void highlightTabs(TextView tab1, TextView tab2, TextView tab3) {
        tab1.setTextColor(0xFF333333);
        tab2.setTextColor(0xFF333333);
        tab3.setTextColor(0xFF333333);

        tab1.setBackgroundResource(R.drawable.bg_tab_normal_left);
        tab2.setBackgroundColor(0xFFF5F5F5);
        tab3.setBackgroundResource(R.drawable.bg_tab_normal_right);

    }

    /**
     * Builds one row per price type in the settings. A row's price comes from the PTypeKPriceList
     * entry that matches the price type, the selected unit and the selected warehouse; if several
     * match, the last one wins. The row is checked when the current price came from this list
     * (selectPriceType 3) with the same id.
     */
    private void showKeyPriceList(PType pType2) {
        List<HHPrice> priceList = new ArrayList<>();
        if (!ListUtils.isEmpty(orderSetting.PriceTypeList)) {
            for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                HHPrice price = new HHPrice();
                price.name = priceType.PrDisName;
                price.PrTypeID = priceType.PrTypeID;
                if (!ListUtils.isEmpty(pType2.PTypeKPriceList)) {
                    for (PTypeKPrice priceEntity : pType2.PTypeKPriceList) {
                        if (priceEntity.PrTypeID.equals(priceType.PrTypeID) && priceEntity.UnitID == pType2.selectUnitID
                                && priceEntity.KTypeID.equals(pType2.selectStockID)) {
                            price.price = priceEntity.Price;
                        }
                    }
                }
                if (pType2.selectPriceType == 3 && priceType.PrTypeID.equals(pType2.selectPriceID)) {
                    price.isChecked = true;
                }
                priceList.add(price);
            }
        }
        ProductPriceAdapter adapter = new ProductPriceAdapter(priceList, orderSetting.PriceCheckAuth);
        priceListView.setAdapter(adapter);
        priceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a row records its id, name and source type 3, clears gift status and
                // sets the price, then closes the popup and redraws the form.
                HHPrice price = (HHPrice) adapter.getItem(position);

                pType2.selectPriceID = price.PrTypeID;
                PTypeCalcKt.setPrice(pType2, price.price, totalDigits, priceDigits);
                pType2.selectPriceName = price.name;
                pType2.selectPriceType = 3;
                pType2.PStatus = 0;

                pricePopup.dismiss();
                refreshViewState();
            }
        });
    }

    /**
     * Works like showKeyPriceList but matches on price type and unit only, and marks the current
     * choice when selectPriceType is 2.
     */
    private void showPriceTypeList(PType pType2) {
        List<HHPrice> priceList = new ArrayList<>();
        if (!ListUtils.isEmpty(orderSetting.PriceTypeList)) {
            for (HH_PriceType priceType : orderSetting.PriceTypeList) {
                HHPrice price = new HHPrice();
                price.name = priceType.PrDisName;
                price.PrTypeID = priceType.PrTypeID;
                if (!ListUtils.isEmpty(pType2.PTypePriceList)) {
                    for (PTypePrice priceEntity : pType2.PTypePriceList) {
                        if (priceEntity.PrTypeID.equals(priceType.PrTypeID) && priceEntity.UnitID == pType2.selectUnitID) {
                            price.price = priceEntity.Price;
                        }
                    }
                }
                if (pType2.selectPriceType == 2 && priceType.PrTypeID.equals(pType2.selectPriceID)) {
                    price.isChecked = true;
                }
                priceList.add(price);
            }
        }
        ProductPriceAdapter adapter = new ProductPriceAdapter(priceList, orderSetting.PriceCheckAuth);
        priceListView.setAdapter(adapter);
        priceListView.setOnItemClickListener((parent, view, position, id) -> {
            onPriceItemSelected(adapter, pType2, parent, view, position, id);
        });
    }

    /**
     * Records the chosen price type as the source (type 2) and clears gift status. setPrice
     * recalculates the line before the form is redrawn.
     */
    private void onPriceItemSelected(ProductPriceAdapter adapter, PType pType2, AdapterView<?> parent, View view, int position, long id) {
        HHPrice price = (HHPrice) adapter.getItem(position);

        pType2.selectPriceID = price.PrTypeID;
        PTypeCalcKt.setPrice(pType2, price.price, totalDigits, priceDigits);
        pType2.selectPriceName = price.name;
        pType2.selectPriceType = 2;
        pType2.PStatus = 0;

        pricePopup.dismiss();
        refreshViewState();
    }

    /**
     * Only history entries in the currently selected unit are listed. Their checked marks are
     * cleared unless the current price came from history (type 1).
     */
    private void showHistoryPriceList(PType pType2) {
        List<HistoryPrice> priceList = new ArrayList<>();
        if (!ListUtils.isEmpty(pType2.HistoryPriceList)) {
            for (HistoryPrice priceEntity : pType2.HistoryPriceList) {
                if (priceEntity.Unit1.equals(pType2.selectUnit)) {
                    if (pType2.selectPriceType != 1) {
                        priceEntity.isChecked = false;
                    }
                    priceList.add(priceEntity);
                }
            }
        }
        HistoryPriceAdapter adapter = new HistoryPriceAdapter(priceList, orderSetting.PriceCheckAuth);
        priceListView.setAdapter(adapter);
        priceListView.setOnItemClickListener((parent, view, position, id) -> {
            onHistoryItemSelected(adapter, pType2, parent, view, position, id);
        });
    }

    /**
     * Applies the entry's AssDiscountPrice as the new pre-discount price, names the source "最近价格",
     * and moves the checked mark to this entry.
     */
    private void onHistoryItemSelected(HistoryPriceAdapter adapter, PType pType2, AdapterView<?> parent, View view, int position, long id) {
        adapter.clearChecked();
        HistoryPrice priceEntity = (HistoryPrice) adapter.getItem(position);

        PTypeCalcKt.setPrice(pType2, priceEntity.AssDiscountPrice, totalDigits, priceDigits);
        pType2.selectPriceName = "最近价格";
        pType2.selectPriceType = 1;
        pType2.PStatus = 0;
        priceEntity.isChecked = true;

        pricePopup.dismiss();
        refreshViewState();
    }

    /**
     * Sends the customer id, voucher type and product id. On success it stores the reply on the
     * product, where the history tab reads it later, and shows it at once.
     */
    public void requestHistoryPrice(String btyperID, int vchType) {
        loadingDialog.show();
        GetHistoryPriceListIn webIN = new GetHistoryPriceListIn();
        webIN.BTypeID = btyperID;
        webIN.VchType = vchType;
        webIN.PTypeID = pType.PTypeID;
        final Type type = new TypeToken<GetHistoryPriceListRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetHistoryPriceList", "FmcgService", webIN, new BaseResultCallback<GetHistoryPriceListRv>(type) {
            @Override
            public void onSuccess(GetHistoryPriceListRv webRV) {
                pType.HistoryPriceList = webRV.HistoryPriceList;
                showHistoryPriceList(pType);
            }

            @Override
            public void onFailulreResult(GetHistoryPriceListRv webRV) {
                super.onFailulreResult(webRV);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Builds the popup once and then refreshes its conversion text and unit grid on every call. A
     * pick here changes the unit the same way onUnitSelected does and then closes the popup.
     */
    private void showUnitPopup() {
        if (unitPopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.select_unit_layout, null);
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unitPopup.dismiss();
                }
            });
            unitGrid = view.findViewById(R.id.grid);
            unitDetailText = view.findViewById(R.id.unit_detail_text);
            unitPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // The popup is given a background drawable; with outside touches off, it closes only
            // through the close button or a unit pick.
            unitPopup.setBackgroundDrawable(new BitmapDrawable());
            unitPopup.setOutsideTouchable(false);
        }
        unitDetailText.setText(Html.fromHtml(GoodsFormatUtils.unitConversionText(pType.PTypeUnitList, true)));
        UnitSelectAdapter unitSelectAdapter = new UnitSelectAdapter(pType.PTypeUnitList);
        unitGrid.setAdapter(unitSelectAdapter);
        unitSelectAdapter.setSelectedUnit(pType.selectUnit);
        unitGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PTypeUnit pTypeUnit = (PTypeUnit) unitSelectAdapter.getItem(position);
                pType.selectUnit = pTypeUnit.Unit1;
                pType.selectUnitID = pTypeUnit.OrdID;
                pType.selectURate = pTypeUnit.URate;
                pType.BarCode = pTypeUnit.BarCode;
                binding.tvVirtualStock.setText(GoodsFormatUtils.qtyText(pType, pType.VirtualStock));
                requestStock();
                unitPopup.dismiss();
            }
        });
        unitPopup.showAtLocation(binding.layoutUnitDetail, Gravity.CENTER, 0, 0);
    }

    /**
     * Asks GetGoodStocksByYun for this product in the selected warehouse, customer, voucher type,
     * unit and batch. When the parent is exchanging in, NeedJobNum is set to 1 in the request.
     */
    private void requestStock() {
        loadingDialog.show();
        GetGoodStocksIn webIn = new GetGoodStocksIn();
        List<String> pTypeIDList = new ArrayList<>();
        pTypeIDList.add(pType.PTypeID);
        webIn.PTypeIDs = pTypeIDList;
        webIn.KTypeID = pType.selectStockID;
        webIn.BTypeID = getParentDetailFragment().bTypeId;
        webIn.VchType = getParentDetailFragment().vChType;
        webIn.UnitID = pType.selectUnitID;
        webIn.GoodsOrderID = pType.GoodsOrderID;
        if (getParentDetailFragment().exchangeIn) {
            webIn.NeedJobNum = 1;
        }
        Type type = new TypeToken<BaseObjRV<List<GoodStock>>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetGoodStocksByYun", "FmcgService", webIn, new BaseResultCallback<BaseObjRV<List<GoodStock>>>(type) {
            @Override
            public void onSuccess(BaseObjRV<List<GoodStock>> webRV) {
                // Defaults used when the reply list is empty: no stock, price 0, discount 1, which
                // means no discount, and rate 0.
                double qty = 0;
                double price = 0;
                double discount = 1;
                double rate = 0;
                if (!ListUtils.isEmpty(webRV.Obj)) {
                    // The first entry is used unless GoodsFormatUtils.isSameGoods finds a better
                    // match further down the list.
                    GoodStock stock = webRV.Obj.get(0);
                    for (GoodStock goodStock : webRV.Obj) {
                        if (GoodsFormatUtils.isSameGoods(pType, goodStock)) {
                            stock = goodStock;
                            break;
                        }
                    }
                    qty = stock.Qty;
                    price = stock.DefaultPrice;
                    discount = stock.SaleDiscount;
                    rate = stock.Price;
                }

                pType.stockQty = qty;
                // A gift line keeps a zero price. Any other line takes the default price and the
                // sale discount from the reply.
                if (pType.PStatus == 1) {
                    pType.selectPriceName = "赠品";
                    PTypeCalcKt.setPrice(pType, 0.0, totalDigits, priceDigits);
                } else {
                    pType.selectPriceName = "默认价格";
                    PTypeCalcKt.setPrice(pType, price, totalDigits, priceDigits);
                    pType.Discount = discount;
                }
                pType.GoodPrice = rate;
                // Outside CZD vouchers, calculatePrice may replace the price with one derived from
                // GoodPrice; it does nothing unless this is a pricing order.
                if (vchType != VChType2.CZD.id) {
                    calculatePrice(pType, true);
                }
                unitListAdapter.setSelectedUnit(pType.selectUnit);
                binding.tvStockQty.setText(GoodsFormatUtils.stockQtyText(pType));
                binding.tvBarCode.setText(pType.BarCode);
                refreshViewState();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Returns Unit so it can be used as a Kotlin callback result, and passes the chosen batch to
     * applyBatch.
     */
    public Unit onBatchSelected(PType pType, GoodsStocksBatch goodsStocksBatch) {
        applyBatch(pType, goodsStocksBatch);
        return null;
    }

    /**
     * Fetches the batches of this product in the selected warehouse for the parent's customer,
     * then hands the reply to showBatchDialog.
     */
    private void requestBatchList() {
        loadingDialog.show();
        GetGoodsStocksBatchIn webIn = new GetGoodsStocksBatchIn(pType.selectStockID, pType.PTypeID, getParentDetailFragment().bTypeId);
        final Type type = new TypeToken<GetGoodsStocksBatchRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetGoodsStocksBatch", "FmcgService", webIn, new BaseResultCallback<GetGoodsStocksBatchRv>(type) {
            @Override
            public void onSuccess(GetGoodsStocksBatchRv webRV) {
                showBatchDialog(pType, webRV);
            }

            @Override
            public void onFailulreResult(GetGoodsStocksBatchRv webRV) {
                super.onFailulreResult(webRV);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

        });
    }

    /**
     * An empty batch list shows a toast and no dialog. Otherwise the dialog gets the batches
     * together with the product name, code, warehouse and quantity from the reply, plus an action
     * bound to this fragment and product.
     */
    private void showBatchDialog(PType pType, GetGoodsStocksBatchRv webRV) {
        ArrayList<GoodsStocksBatch> batchList = webRV.ListData;
        if (ListUtils.isEmpty(batchList)) {
            ToastUtils2.show("该商品暂无批次");
            return;
        }
        SelectPTypeBatchDialog batchDialog = new SelectPTypeBatchDialog(
                pType,
                batchList,
                webRV.getPFullName(),
                webRV.getPUserCode(),
                webRV.getKFullName(),
                webRV.getQty(),
                qtyDigits,
                new HHPTypeDetailStocksBatchAction(this, pType));
        batchDialog.show(getChildFragmentManager(), "detail");
    }

    /**
     * Copies the chosen batch's stock, ids, dates and batch number onto the product and redraws
     * the batch rows. The price is left unchanged.
     */
    private Unit applyBatch(PType pType, GoodsStocksBatch goodsStocksBatch) {
        pType.stockQty = goodsStocksBatch.getQty().doubleValue();
        pType.GoodsOrderID = goodsStocksBatch.getGoodsOrderID();
        pType.GoodsBatchID = goodsStocksBatch.getGoodsBatchID();
        pType.OutFactoryDate = goodsStocksBatch.getOutfactoryDate();
        pType.UsefulEndDate = goodsStocksBatch.getUsefulendDate();
        pType.JobNumber = goodsStocksBatch.getJobNumber();
        refreshBatchFields();
        return null;
    }


    /**
     * Derives the cost-based price for pricing orders. With CostMode 0 it is the unit cost
     * GoodPrice times the unit rate; for example 2.5 × 12 = 30 for a twelve-piece unit. If that is
     * 0, the price for price type "0101" in the selected unit is used. Other cost modes take the
     * GoodPrice rule on QTCKD and BSD vouchers and the price-type rule on QTRKD and BYD vouchers.
     * Any result other than zero sets havePrice, which locks the price fields.
     */
    private void calculatePrice(PType pType2, boolean useHeader) {
        if (!isPricingOrder) {
            return;
        }
        double newPrice = 0.0;
        if (pType2.CostMode == 0) {
            newPrice = pType2.GoodPrice * pType2.selectURate;
            if (newPrice == 0 && !ListUtils.isEmpty(pType2.PTypePriceList)) {
                for (PTypePrice priceEntity : pType2.PTypePriceList) {
                    if (priceEntity.PrTypeID.equals("0101") && priceEntity.UnitID == pType2.selectUnitID) {
                        newPrice = priceEntity.Price;
                        break;
                    }
                }
            }
        } else {
            if (vchType == VChType2.QTCKD.id || vchType == VChType2.BSD.id) {
                newPrice = pType2.GoodPrice * pType2.selectURate;
            } else if (vchType == VChType2.QTRKD.id || vchType == VChType2.BYD.id) {
                if (!ListUtils.isEmpty(pType2.PTypePriceList)) {
                    for (PTypePrice priceEntity : pType2.PTypePriceList) {
                        if (priceEntity.PrTypeID.equals("0101") && priceEntity.UnitID == pType2.selectUnitID) {
                            newPrice = priceEntity.Price;
                            break;
                        }
                    }
                }
            }
        }
        if (newPrice != 0) {
            pType2.havePrice = true;
        } else {
            pType2.havePrice = false;
        }
        // With useHeader false, only havePrice is updated and the product's price stays as it is.
        if (useHeader) {
            PTypeCalcKt.setPrice(pType2, newPrice, totalDigits, priceDigits);
        }
    }

    /**
     * An empty production date defaults to today, so the picker opens on a real date.
     */
    private void showOutFactoryDatePicker() {
        if (StringUtils2.isEmpty(pType.OutFactoryDate)) {
            pType.OutFactoryDate = DateUtils.getCurrentDate();
        }
        if (outFactoryDatePicker == null) {
            outFactoryDatePicker = new CustomizeDatePickerDialog(getActivity(), pType.OutFactoryDate);
            outFactoryDatePicker.setOnDateSelectedListener(date -> {
                onOutFactoryDateSelected(date);
            });
        } else {
            outFactoryDatePicker.updateTime(pType.OutFactoryDate);
        }
        outFactoryDatePicker.show();
    }

    /**
     * Stores the picked production date. When UsefulLifeDay is a positive number of days, the
     * expiry date is set to that many days counted with the production day as day one; a 30-day
     * life ends 29 days after production.
     */
    private void onOutFactoryDateSelected(String date) {
        pType.OutFactoryDate = date;
        binding.tvOutFactoryDate.setText(date);
        if (!StringUtils2.isEmpty(pType.UsefulLifeDay)) {
            int usefulLifeDay = Integer.parseInt(pType.UsefulLifeDay);
            if (usefulLifeDay > 0) {
                Date dateTime = DateUtils.parseDate(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateTime);
                calendar.add(Calendar.DAY_OF_MONTH, usefulLifeDay - 1);
                Date endDate = calendar.getTime();
                pType.UsefulEndDate = DateUtils.formatDate(endDate);
                binding.tvUsefulEndDate.setText(pType.UsefulEndDate);
            }
        }
    }

    /**
     * The expiry date defaults to today if empty. The listener checks the production date before
     * storing a pick.
     */
    private void showUsefulEndDatePicker() {
        if (StringUtils2.isEmpty(pType.UsefulEndDate)) {
            pType.UsefulEndDate = DateUtils.getCurrentDate();
        }
        if (usefulEndDatePicker == null) {
            usefulEndDatePicker = new CustomizeDatePickerDialog(getActivity(), pType.UsefulEndDate);
            usefulEndDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date) {
                    if (pType.OutFactoryDate.isEmpty()) {
                        ToastUtils2.show("请先设置生产日期");
                        return;
                    }
                    //有效日期不能早于生产日期
                    Date outFactValue = DateUtils.parseDate(pType.OutFactoryDate);
                    Date useDateValue = DateUtils.parseDate(date);
                    // A production date later than the picked date is refused. The same day is
                    // accepted.
                    int dateOrder = outFactValue.compareTo(useDateValue);
                    if (dateOrder > 0) {
                        ToastUtils2.show("有效日期必须在生产日期之后");
                        return;
                    }
                    pType.UsefulEndDate = date;
                    binding.tvUsefulEndDate.setText(date);
                }
            });
        } else {
            usefulEndDatePicker.updateTime(pType.UsefulEndDate);
        }
        usefulEndDatePicker.show();
    }

    /**
     * Lists the FullName of each custom data entry from the settings, with nothing preselected
     * (-1). A pick stores its name and STypeID on the product and closes the dialog.
     */
    private void showSelfDataDialog() {
        AlertDialog.Builder menuBuilder = new AlertDialog.Builder(getActivity());
        menuBuilder.setTitle("请选择");
        int dataSize = orderSetting.SelfDataList.size();
        String[] selfDatas = new String[dataSize];
        if (!ListUtils.isEmpty(orderSetting.SelfDataList)) {
            for (int i = 0; i < dataSize; i++) {
                selfDatas[i] = orderSetting.SelfDataList.get(i).FullName;
            }
        }

        menuBuilder.setSingleChoiceItems(selfDatas, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                SelfData selfData = orderSetting.SelfDataList.get(position);
                pType.customName = selfData.FullName;
                pType.customID = selfData.STypeID;
                binding.tvCustomName.setText(pType.customName);
                dialog.dismiss();
            }
        });
        menuBuilder.create().show();
    }

    /**
     * Only fields whose BasicTypeOther is -3 open a date picker, which is new each time and starts
     * at today. The picked date is written into the field through setDiyContent.
     */
    public Unit onDiyItemDateClick(CustomConfigEntity entity, Integer integer) {
        if (entity.getBasicTypeOther() == -3) {
            CustomizeDatePickerDialog outFactoryDatePicker = new CustomizeDatePickerDialog(getActivity(), DateUtils.getCurrentDate());
            outFactoryDatePicker.setOnDateSelectedListener(date -> {
                setDiyContent(entity, integer, date);
            });
            outFactoryDatePicker.show();

        }
        return null;
    }


    /**
     * Stores the text on the config entry and redraws only that row of the list.
     */
    private void setDiyContent(CustomConfigEntity entity, Integer integer, String content) {
        entity.setContent(content);
        diyConfigAdapter.notifyItemChanged(integer);
    }

    /**
     * Redraws the row at the given position after its data changed.
     */
    public Unit onDiyItemChange(Integer integer) {
        diyConfigAdapter.notifyItemChanged(integer);
        return null;
    }

    /**
     * Starts the scanner for the given request code and returns Unit for Kotlin callers.
     */
    public Unit onScanRequest(int requestCode) {
        startScanForResult(requestCode);
        return null;
    }

    /**
     * Builds the same scanner intent as openScanner, but without the permission check.
     */
    private Unit startScanForResult(int requestCode) {
        Intent intent = new Intent();
        intent.setClass(requireActivity(), ScanningActivity.class);
        intent.putExtra("IsScan", true);
        startActivityForResult(intent, requestCode);
        return null;
    }

    // 未获得相机权限时的提示
    static Unit onCameraPermissionDenied() {
        // Shows the message as a toast and returns null as the Unit result.
        ToastUtils2.show("\u672a\u83b7\u53d6\u5230\u76f8\u673a\u6743\u9650\uff0c\u8bf7\u5230\u8bbe\u7f6e\u4e2d\u5f00\u542f");
        return null;
    }

    /**
     * Shows all three tax rows only when IfShowTax is 1; any other value hides them.
     */
    private void updateTaxVisibility() {
        if (orderSetting.IfShowTax == 1) {
            binding.layoutTaxAmount.setVisibility(View.VISIBLE);
            binding.layoutTaxRate.setVisibility(View.VISIBLE);
            binding.layoutTaxPrice.setVisibility(View.VISIBLE);
        } else {
            binding.layoutTaxAmount.setVisibility(View.GONE);
            binding.layoutTaxRate.setVisibility(View.GONE);
            binding.layoutTaxPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Asks GetVirtualStock for the available quantity of this product in the line's warehouse. The
     * result is stored on the product even if the fragment is not visible, and the text is updated
     * only when it is.
     */
    public void updateVirtualStock() {
        GetVirtualStockIN webIN = new GetVirtualStockIN();
        webIN.PTypeID = pType.PTypeID;
        webIN.KTypeID = pType.selectStockID;
        if (vchType == VChType2.TJDB.id || vchType == VChType2.BJDB.id) {
            //用对方仓库来查询可用量
            webIN.KTypeID = getParentDetailFragment().kTypeId;
        }
        final Type type = new TypeToken<BaseObjRV<Double>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetVirtualStock", "FmcgService", webIN, new BaseResultCallback<BaseObjRV<Double>>(type) {
            @Override
            public void onSuccess(BaseObjRV<Double> webRV) {
                pType.VirtualStock = webRV.Obj;
                if (isVisible()) {
                    binding.tvVirtualStock.setText(GoodsFormatUtils.qtyText(pType, pType.VirtualStock));
                }
            }

            @Override
            public void onFailulreResult(BaseObjRV<Double> webRV) {
                super.onFailulreResult(webRV);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }


    /**
     * Replies without data are ignored. Request code 1000 is a warehouse pick, 1001 the serial
     * number list, and 1002 a scanned batch number.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1000:
                String kTypeID = data.getStringExtra("KTypeID");
                String kTypeName = data.getStringExtra("KTypeName");
                if (!StringUtils2.isEmpty(kTypeID)) {
                    // Changing the warehouse clears the product's batch, redraws the batch rows,
                    // and then refetches stock and price for the new warehouse.
                    pType.clearPTypeBatch();
                    refreshBatchFields();

                    binding.tvStock.setText(kTypeName);
                    pType.selectStockID = kTypeID;
                    pType.selectStock = kTypeName;
                    requestStock();
                }
                break;
            case 1001:
                ArrayList serialList = (ArrayList) data.getSerializableExtra("SerialNum");
                data.getIntExtra("Pos", 0);
                pType.SNDataList = serialList;
                // A non-empty serial list sets the quantity to its size. Writing the quantity text
                // then runs the quantity watcher, which recalculates the line.
                if (!ListUtils.isEmpty(pType.SNDataList)) {
                    pType.selectCount = pType.SNDataList.size();
                }
                binding.etQty.setText(GoodsFormatUtils.formatDecimal4(pType.selectCount));
                break;
            case 1002:
                String barCodeNo = data.getStringExtra("BarCode");
                // The scanned code becomes the batch number through the text field, whose watcher
                // (when attached) stores it on the product.
                binding.etJobNumber.setText(barCodeNo);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banci_picker:
                requestBatchList();
                break;
            case R.id.production_day_picker:
                showOutFactoryDatePicker();
                break;
            case R.id.terminal_day_picker:
                showUsefulEndDatePicker();
                break;
            case R.id.stock_select:
                openStockSelector();
                break;
            case R.id.price_list_popup:
                // The price popup stays closed on pricing-order lines whose price was derived by
                // calculatePrice.
                boolean flag = isPricingOrder && pType.havePrice;
                if (!flag) {
                    showPricePopup();
                }
                break;
            case R.id.unit_detail:
                if (pType.SNManCode == 1) {
                    ToastUtils2.show("序列号商品不能切换单位");
                    return;
                }

                if (pType.MallOrderid > 0 && vchType == VChType2.XSD.id) {
                    ToastUtils2.show("调用商城订单的商品，不允许修改单位！");
                    return;
                }
                showUnitPopup();
                break;
            case R.id.btn_open:
                showSelfDataDialog();
                break;
            case R.id.btnDetailAction:
                getParentDetailFragment().removeCurrentPage();
                break;
            case R.id.btn_clean:
                pType.customName = "";
                pType.customID = "";
                binding.tvCustomName.setText("");
                break;
            case R.id.qty_plus:
                // The plus button respects the remaining quantity when needLimitQty is set. That
                // limit is SurplusQty divided by the unit rate; for example, 24 left at a rate of
                // 12 allows at most 2.
                if (pType.needLimitQty && pType.selectCount >= pType.SurplusQty / pType.selectURate) {
                    ToastUtils2.show("不允许超过未完成数量");
                } else {
                    if (pType.selectCount < 10000001) {
                        // All three watchers are silenced because the product is updated directly
                        // by increaseQty, and the fields are then rewritten from it.
                        qtyWatchEnabled = false;
                        priceWatchEnabled = false;
                        taxPriceWatchEnabled = false;

                        PTypeCalcKt.increaseQty(pType, totalDigits, priceDigits);
                        refreshQty();
                        updateFields();
                        refreshDiscountedPrice();
                        refreshTaxAmount();
                        refreshTaxPrice();
                        qtyWatchEnabled = true;
                        priceWatchEnabled = true;
                        taxPriceWatchEnabled = true;
                    }
                }
                break;
            case R.id.qty_minus:
                // The minus button acts only while the quantity is above 1.
                if (pType.selectCount > 1) {
                    qtyWatchEnabled = false;
                    priceWatchEnabled = false;
                    taxPriceWatchEnabled = false;
                    PTypeCalcKt.decreaseQty(pType, totalDigits, priceDigits);
                    refreshQty();
                    updateFields();
                    refreshDiscountedPrice();
                    refreshTaxAmount();
                    refreshTaxPrice();
                    qtyWatchEnabled = true;
                    priceWatchEnabled = true;
                    taxPriceWatchEnabled = true;
                }
                break;
            case R.id.snlist:
                // Passes the product, warehouse, voucher, quantity and batch to the serial-number
                // screen. Its result comes back under request code 1001, and ExchangeIn is added
                // only on CZD vouchers.
                Bundle arguments = new Bundle();
                arguments.putString("PTypeID", pType.PTypeID);
                arguments.putString("PTypeName", pType.PFullName);
                arguments.putSerializable("SerialNum", pType.SNDataList);
                arguments.putString("KTypeName", pType.selectStock);
                arguments.putString("KTypeID", pType.selectStockID);
                arguments.putInt("VchType", vchType);
                arguments.putDouble("QTY", pType.selectCount);
                arguments.putString("GoodsBatchID", pType.GoodsBatchID);
                arguments.putInt("GoodsOrderID", pType.GoodsOrderID);
                if (vchType == VChType2.CZD.id) {
                    arguments.putBoolean("ExchangeIn", getParentDetailFragment().exchangeIn);
                }
                startFragmentForResult(arguments, HHSerialNumberCreateFragment.class, 1001);
                break;
            case R.id.sm_btn:
                openScanner(1002);

                break;
        }
    }

}
