/*
 * Confirmation screen for a price-change transfer voucher. The goods list arrives as a sticky
 * EventBus event keyed by HHChangePriceTransFragment's class name, and is shown as a table with
 * item, quantity and amount totals. The user sets the handler, date, number, summary and comment,
 * and submit sends everything through OrderCreatePresenter. The presenter answers through the
 * EditView callbacks: setSaveEnabled toggles the loading dialog, showMessage fills the number, and
 * onSaved handles the result. A result with check flags opens a confirmation dialog that resubmits
 * with those flags; otherwise a result fragment opens, and its answer is passed back to the
 * activity. pTypes, eTypeId, date and total are shared state that the table, totals and submit all
 * read.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.callback2.EditView;
import com.ixlevel.checkin.databinding.ExcelFormBinding2;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeDefValue;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.entity.hh.TDPtype;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.presenter.handheld.OrderCreatePresenter;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ThrottleOnClickListener;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.dialog.ChangeReceiptNumDialog;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.ixlevel.checkin.vo.in.SameAllocationIn;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HHChangePriceTransSureFragment extends BasestFragment implements EditView {

    /**
     * Set only by getMessage. The table, totals and submission all read it, so they depend on the
     * sticky event having arrived.
     */
    private ArrayList<PType> pTypes;
    private int vchType;               //类型
    /**
     * Handler id, filled from the saved default setting or cache, from a draft, or from the
     * employee picker. Submit refuses to proceed while it is blank.
     */
    private String eTypeId;
    private String inStockId;
    private String outStockId;
    /**
     * Value 1 shows prices and amounts; any other value masks them as "***".
     */
    private int priceAuth;
    /**
     * The amount last computed by updateTotals, sent as the order total.
     */
    private double total;
    private int vchCode;
    /**
     * Starts as today and is replaced by a draft's date or the picker's choice. It is used both
     * for the number lookup and for submission.
     */
    private String date;
    private int deliverCode;
    /**
     * Optional argument; when present, its handler, date, summary and comment override the
     * defaults.
     */
    private GetSalesOrderDraftAgainRv draftOrder;
    private CustomizeDatePickerDialog datePicker;
    private GetOrderSettingRv orderSetting;

    private OrderCreatePresenter presenter;
    private LoadingDialog loadingDialog;

    private ExcelFormBinding2 binding;

    /**
     * The digit settings are read from MMKV once, when the fragment instance is created.
     */
    private final int totalDigits = MmkvUtils.getInt("DitTotal");
    private final int priceDigits = MmkvUtils.getInt("DitPrice");
    private final int discountDigits = MmkvUtils.getInt("DitDiscount");
    private final int qtyDigits = MmkvUtils.getInt("DitQty");

    private void onBackClick(View v) {
        requireActivity().finish();
    }

    private void onSaveClick(View v) {
        submit(false, null);
    }

    private void onSaveGuoZhangClick(View v) {
        submit(true, null);
    }

    /**
     * Opens the picker for a single employee with groups disabled, under menu 78. When cached
     * "78DataAuthority" is 0, it is limited to the user themself. The choice comes back as request
     * 1000.
     */
    private void onSelectEmployeeClick(View v) {
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup eg = new EmployeeOrGroup();
        eg.isEmployeeMulityChoice = false;
        eg.employees = null;
        eg.isGroupEnable = false;
        eg.isGroupMulitChoice = true;
        eg.MenuId = 78;
        if (CacheUtils.getInt("78DataAuthority") == 0) eg.isMyself = true;
        intent.putExtra("notitle", -1);
        intent.putExtra("ISHHORDER", true);
        intent.putExtra("EmployeeOrGroup", eg);
        intent.putExtra("MenuNum", 78);
        requireActivity().startActivityForResult(intent, 1000);
    }

    /**
     * Asks the presenter to look up the number for the current type, typed number and date; the
     * answer arrives through showMessage.
     */
    private void onCheckOrderClick(View v) {
        String orderNumber = binding.labelText.getText().toString().trim();
        presenter.loadOrderNumber(vchType, orderNumber, date);
    }

    private void onConfirmModifyNumber(DialogInterface dialog, int which) {
        showReceiptNumDialog();
    }

    /**
     * Stores the picked date, shows it, and then asks the presenter for the number again using the
     * new date.
     */
    private void onDateSelected(String time) {
        date = time;
        binding.infoText.setText(time);
        String orderNumber = binding.labelText.getText().toString().trim();
        presenter.loadOrderNumber(vchType, orderNumber, date);
    }


    /**
     * Runs after loadDefaultEtype in initData, so a draft's handler and date replace the defaults.
     */
    private void fillDraftOrder() {
        if (draftOrder != null) {
            eTypeId = draftOrder.ETypeID;
            binding.noteText.setText(draftOrder.ETypeName);
            date = draftOrder.Date;
            binding.infoText.setText(date);
            binding.codeInput.setText(draftOrder.Summary);
            binding.nameInput.setText(draftOrder.Comment);
        }
    }

    /**
     * Rebuilds the table as a header row followed by one row per goods item. There are 10 fixed
     * columns plus one per custom field, so 2 custom fields give 12 columns. The custom-field
     * count and names come from the first item only, and each row reads its values by index.
     */
    private void refreshTable() {
        List<List<PTitle>> firstRowAndDataList = new ArrayList<>();
        List<PTitle> firstRow = new ArrayList<>();
        firstRow.add(new PTitle("商品名称", ""));
        firstRow.add(new PTitle("数量"));
        firstRow.add(new PTitle("单价"));
        firstRow.add(new PTitle("价格"));
        int typeDefCount = countTypeDefs(pTypes);
        for (int i = 0; i < typeDefCount; i++) {
            String typeDefName = getTypeDefName(pTypes, i);
            firstRow.add(new PTitle(typeDefName));
        }
        firstRow.add(new PTitle("编号"));
        firstRow.add(new PTitle("规格"));
        firstRow.add(new PTitle("型号"));
        firstRow.add(new PTitle("条码"));
        firstRow.add(new PTitle("批号"));
        firstRow.add(new PTitle("备注"));
        firstRowAndDataList.add(firstRow);
        for (PType item : pTypes) {
            List<PTitle> dataRow = new ArrayList<>();
            dataRow.add(new PTitle(item.PFullName, item.selectUnit));
            dataRow.add(new PTitle(GoodsFormatUtils.formatDecimal4(item.selectCount)));
            // The price and amount are masked unless priceAuth is 1. The amount cell holds qty ×
            // price formatted with totalDigits, plus the rounded discount, PStatus and the raw
            // price.
            dataRow.add(new PTitle(priceAuth == 1 ? NumberFormatUtils.formatScale(item.selectPrice, MmkvUtils.getInt("DitPrice")) : "***"));
            PTitle fourthItem = new PTitle(
                    priceAuth == 1 ? NumberFormatUtils.formatScale(NumberFormatUtils.multiply2(item.selectCount, item.selectPrice), totalDigits) : "***",
                    NumberFormatUtils.round(item.Discount, discountDigits),
                    item.PStatus, item.selectPrice
            );
            dataRow.add(fourthItem);
            for (int i = 0; i < typeDefCount; i++) {
                dataRow.add(new PTitle(getTypeDefValue(item.PTypeDefList, i)));
            }
            dataRow.add(new PTitle(item.PUserCode));
            dataRow.add(new PTitle(item.Standard));
            dataRow.add(new PTitle(item.Type));
            dataRow.add(new PTitle(item.BarCode));
            dataRow.add(new PTitle(item.JobNumber));
            dataRow.add(new PTitle(item.remark));
            firstRowAndDataList.add(dataRow);
        }
        binding.excelView.setAdapter(firstRowAndDataList);
    }


    /**
     * The picker is created once and reused; later openings only reset it to the current date.
     */
    private void showDatePicker() {
        if (datePicker == null) {
            datePicker = new CustomizeDatePickerDialog(getActivity(), date);
            datePicker.setOnDateSelectedListener(this::onDateSelected);
        } else {
            datePicker.updateTime(date);
        }
        datePicker.show();
    }


    /**
     * The dialog opens prefilled with the current number. Submitting writes the entered text back
     * into the number field; cancelling leaves it unchanged.
     */
    private void showReceiptNumDialog() {
        ChangeReceiptNumDialog dialog = new ChangeReceiptNumDialog(requireActivity());
        dialog.show();
        dialog.setOnClickCompleteListener(new ChangeReceiptNumDialog.OnClickCompleteListener() {
            @Override
            public void onClickSubmitCompleteData(String data) {
                binding.labelText.setText(data);
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.setText(binding.labelText.getText().toString());
    }


    /**
     * Maps each goods item to a submission line. Total uses plain double multiplication, so 3 ×
     * 2.5 gives 7.5. RetailPrice comes from the first price entry with PrTypeID "0001" and the
     * selected unit; if none matches, it keeps its default.
     */
    private List<TDPtype> buildTdpList() {
        List<TDPtype> result = new ArrayList<TDPtype>();
        for (PType item : pTypes) {
            TDPtype tdp = new TDPtype();
            tdp.PTypeID = item.PTypeID;
            tdp.PStatus = item.PStatus;
            tdp.Price = item.selectPrice;
            tdp.Qty = item.selectCount;
            tdp.Unit = item.selectUnitID;
            tdp.Total = item.selectPrice * item.selectCount;
            tdp.BarCode = item.BarCode;
            tdp.URate = item.selectURate;
            tdp.Comment = item.remark;
            tdp.CostMode = item.CostMode;
            tdp.JobNumber = item.JobNumber;
            tdp.OutFactoryDate = item.OutFactoryDate;
            tdp.GoodsOrder = item.GoodsOrder;
            // 有效期
            tdp.UsefulEndDate = item.UsefulEndDate;
            tdp.GoodsOrderID = item.GoodsOrderID;
            tdp.GoodsBatchID = item.GoodsBatchID;
            tdp.SNDataList = item.SNDataList;

            if (!ListUtils.isEmpty(item.PTypePriceList)) {
                for (PTypePrice it : item.PTypePriceList) {
                    if (it.PrTypeID.equals("0001") && it.UnitID == item.selectUnitID) {
                        tdp.RetailPrice = it.Price;
                        break;
                    }
                }
            }
            result.add(tdp);
        }
        return result;
    }

    /**
     * A Result of "ok" with a non-empty RemoveCheckFlag asks for confirmation first; "ok" without
     * flags opens the result page. Any other Result text is shown as a toast.
     */
    private void handleSaveResult(CreateBaseObj obj, boolean isGuoZhang) {
        if (obj.Result.equals("ok")) {
            if (obj.RemoveCheckFlag != null && !obj.RemoveCheckFlag.isEmpty()) {
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                DialogFragment newFragment = createPriceErrorDialog(obj, isGuoZhang);
                newFragment.show(ft, "dialog");
            } else {
                openResultPage(obj, isGuoZhang);
            }
        } else {
            ToastUtils.showShort(obj.Result);
        }
    }

    /**
     * Sums quantities and qty × price with the rounding helpers; for example, 2 × 3.5 and 1 × 4
     * give quantity 3 and amount 11. It shows the line count, the quantity at 4 decimals, and the
     * amount, or "***" with valueText hidden when prices are masked.
     */
    private void updateTotals() {
        double totalQty = 0;
        double totalAmount = 0;
        for (PType item : pTypes) {
            totalQty = NumberFormatUtils.add2(totalQty, item.selectCount);
            totalAmount = NumberFormatUtils.add2(totalAmount, NumberFormatUtils.multiply2(item.selectCount, item.selectPrice));
        }
        total = totalAmount;
        binding.summaryText.setText(String.valueOf(pTypes.size()));
        binding.subtitleText.setText(NumberFormatUtils.formatScale(totalQty, 4));
        if (priceAuth == 1) {
            binding.valueText.setVisibility(View.VISIBLE);
            binding.hintText.setText(NumberFormatUtils.formatScale(totalAmount, MmkvUtils.getInt("DitTotal")));
        } else {
            binding.valueText.setVisibility(View.GONE);
            binding.hintText.setText("***");
        }
    }

    /**
     * orderSetting must be in the arguments, since its PriceCheckAuth, OrderNumber and IsPosting
     * fields are read immediately.
     */
    private void initData() {
        vchType = getArguments().getInt("VChType");
        vchCode = getArguments().getInt("VChCode");
        deliverCode = getArguments().getInt("DeliverCode");
        inStockId = getArguments().getString("inStockID");
        outStockId = getArguments().getString("outStockID");
        orderSetting = (GetOrderSettingRv) getArguments().getSerializable("OrderSetting");
        draftOrder = (GetSalesOrderDraftAgainRv) getArguments().getSerializable("GetSalesOrderDraftAgainRv");
        priceAuth = orderSetting.PriceCheckAuth;
        date = DateUtils.getToday();
        binding.infoText.setText(date);
        binding.labelText.setText(orderSetting.OrderNumber);
        binding.noteText.setText(loadDefaultEtype());
        // The post button appears only when posting is allowed; otherwise the save button gets its
        // left corners enabled.
        if (orderSetting.IsPosting) {
            binding.actionButton.setVisibility(View.VISIBLE);
        } else {
            binding.actionButton.setVisibility(View.GONE);
            binding.saveButton.setLeftBottomCornerEnable(true);
            binding.saveButton.setLeftTopCornerEnable(true);
        }
        fillDraftOrder();

        // The presenter is created last; the click handlers attached in initEvent call it.
        presenter = new OrderCreatePresenter(this);
    }

    private void initEvent() {
        // Only the two save buttons are wrapped in ThrottleOnClickListener.
        binding.footerLayout.setOnClickListener(this::onSmSelectClick);
        binding.deleteIcon.setOnClickListener(this::onModifyNumberClick);
        binding.searchLayout.setOnClickListener(this::onDateClick);
        binding.titleText.setOnClickListener(this::onBackClick);
        binding.saveButton.setOnClickListener(new ThrottleOnClickListener(this::onSaveClick));
        binding.actionButton.setOnClickListener(new ThrottleOnClickListener(this::onSaveGuoZhangClick));
        binding.contentLayout.setOnClickListener(this::onSelectEmployeeClick);
        binding.moreIcon.setOnClickListener(this::onCheckOrderClick);
    }

    private void initView() {
        // Cannot be cancelled by the user; it is shown and dismissed through setSaveEnabled.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setNotCancel();
    }


    /**
     * Checks run in this order: when posting, any item with price 0, PStatus 0 and RetailAuth 0
     * blocks it; then the back-dating permission against the date; then the handler.
     * removeCheckFlag is null on a first submit and carries the server's flags on a resubmit.
     */
    private void submit(boolean isGuoZhang, List<Integer> removeCheckFlag) {
        if (isGuoZhang) {
            // 售价为0且不是样品 不能过账
            for (PType it : pTypes) {
                if (it.selectPrice == 0 && it.PStatus == 0 && orderSetting.RetailAuth == 0) {
                    ToastUtils2.showShortToast("有价格为0的商品,请修改商品价格");
                    return;
                }
            }
        }

        boolean isEmptyValue = GoodsFormatUtils.isEmptyValue(orderSetting.ReplacementOrderAuth, date);
        if (isEmptyValue) {
            ToastUtils2.showShortToast("你没有补单权限，请修改录单日期");
            return;
        }

        if (StringUtils2.isBlank(eTypeId)) {
            ToastUtils2.showShortToast("请选择经手人");
            return;
        }

        SameAllocationIn in = new SameAllocationIn();
        in.VchType = vchType;
        in.FKTypeID = outStockId;
        in.SKTypeID = inStockId;
        in.RemoveCheckFlag = removeCheckFlag;
        in.Number = binding.labelText.getText().toString().trim();
        in.ETypeID = eTypeId;
        in.Summary = binding.codeInput.getText().toString().trim();
        in.Comment = binding.nameInput.getText().toString().trim();
        in.IsGuoZhang = isGuoZhang;
        // Date is first set to today and then overwritten with the selected date, so the chosen
        // date is what is sent.
        in.Date = DateUtils.getToday();
        in.Total = total;
        in.Date = date;
        in.UpdateVchCode = vchCode;
        in.TDPList = buildTdpList();
        presenter.createOrder(in, deliverCode);
    }

    /**
     * The message inserts obj.Obj and lists CheckPTypeList. Confirming calls submitAfterCheck, and
     * the lambda returns null as its Unit result.
     */
    private DialogFragment createPriceErrorDialog(
            CreateBaseObj obj,
            boolean isGuoZhang) {
        String massage = String.format("以下商品%s，请确定是否继续？", obj.Obj);
        CreateOrderPriceErrorDialog dialog = new CreateOrderPriceErrorDialog(requireActivity(), massage);
        dialog.setOnSure(() -> {
            submitAfterCheck(obj, isGuoZhang);
            return null;
        });
        dialog.addPriceList(obj.CheckPTypeList);
        return dialog;
    }


    /**
     * Logs a posting when posting was requested and Obj lacks the draft marker; otherwise it logs
     * a draft save. The result fragment's answer is forwarded through onResultReturned.
     */
    private void openResultPage(CreateBaseObj obj, boolean isGuoZhang) {
        String orderNumber = binding.labelText.getText().toString().trim();
        if (isGuoZhang && !obj.Obj.contains("草稿")) {
            LogUploadManager.getInstance().postBill(VChType2.getTypeNameById(vchType), orderNumber);
        } else {
            LogUploadManager.getInstance().saveDraft(VChType2.getTypeNameById(vchType), orderNumber);
        }
        Bundle arguments = new Bundle();
        arguments.putBoolean("IsGZ", isGuoZhang);
        arguments.putString("Result", obj.getResult());
        arguments.putInt("VchCode", obj.VchCode);
        arguments.putInt("VchType", obj.VchType);
        arguments.putInt("PrintAuth", obj.PrintAuth);
        arguments.putString("Obj", obj.Obj);
        arguments.putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, orderNumber);

        startFragmentForResult(arguments, HHCreateOrderResultFragment.class, this::onResultReturned);
    }

    /**
     * Returns the size of the first item's custom-field list. It returns 0 when the goods list,
     * the first item, its list or that list's first entry is null or empty.
     */
    private int countTypeDefs(ArrayList<PType> _pTypes) {
        if (_pTypes != null && _pTypes.size() > 0) {
            PType pType = _pTypes.get(0);
            if (pType != null) {
                List<PTypeDefValue> defValues = pType.PTypeDefList;
                if (defValues != null && defValues.size() > 0) {
                    PTypeDefValue defValue = defValues.get(0);
                    if (defValue != null) {
                        return defValues.size();
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Prefers the name and id saved under "hhDefaultSetting". If either is blank, it falls back to
     * the cached ETypeID and employee name, unless that id is "00000"; then eTypeId stays unset
     * and the label is empty. It sets eTypeId as a side effect.
     */
    private String loadDefaultEtype() {
        FilterDialog dialog = new FilterDialog(requireActivity(), "hhDefaultSetting");
        String noteText = dialog.getObject("ETypeName", String.class);
        String _eTypeId = dialog.getObject("ETypeID", String.class);
        if (StringUtils2.isBlank(noteText) || StringUtils2.isBlank(_eTypeId)) {
            noteText = "";
            _eTypeId = CacheUtils.getString("ETypeID");
            if (!"00000".equals(_eTypeId)) {
                eTypeId = _eTypeId;
                noteText = CacheUtils.getEmployee().Name;
            }
        } else {
            eTypeId = _eTypeId;
        }
        return noteText;
    }

    /**
     * Column headers come from the first item's custom-field list at index i.
     */
    private String getTypeDefName(ArrayList<PType> _pTypes, int i) {
        if (_pTypes != null && _pTypes.size() > 0) {
            PType pType = _pTypes.get(0);
            if (pType != null) {
                List<PTypeDefValue> defValues = pType.PTypeDefList;
                if (defValues != null && defValues.size() > 0) {
                    PTypeDefValue defValue = defValues.get(0);
                    if (defValue != null) {
                        return defValues.get(i).getDisplayName();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Returns "" when the row has fewer than i + 1 custom fields or the entry is null, so short
     * rows still fill every column.
     */
    private String getTypeDefValue(List<PTypeDefValue> defValues, int i) {
        if (defValues != null && defValues.size() > i) {
            PTypeDefValue defValue = defValues.get(i);
            if (defValue != null) {
                return defValue.getDefValue();
            }
        }
        return "";
    }

    /**
     * When CanNext is set, it resubmits with the same mode and the server's flags; otherwise it
     * shows Obj as a toast.
     */
    private Unit submitAfterCheck(CreateBaseObj obj, boolean isGuoZhang) {
        if (obj.CanNext) {
            submit(isGuoZhang, obj.RemoveCheckFlag);
        } else {
            ToastUtils.showShort(obj.Obj);
        }
        return null;
    }

    /**
     * Passes the result page's answer on to the activity and closes it.
     */
    private void onResultReturned(Intent result) {
        setResult(result);
        requireActivity().finish();
    }

    /**
     * Request 1001; the returned "Content" is appended to the comment field in onActivityResult.
     */
    private void onSmSelectClick(View v) {
        startFragmentForResult(new Bundle(), HHSMSelectFragment.class, 1001);
    }

    private void onModifyNumberClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        dialog.setTitle("确认要修改单据编号？");
        dialog.setMessage("是否确认修改");
        dialog.setNegativeButton("否", null);
        dialog.setPositiveButton("是", this::onConfirmModifyNumber);
        dialog.show();
    }

    private void onDateClick(View v) {
        showDatePicker();
    }

    /**
     * True shows the loading dialog and false dismisses it.
     */
    @Override
    public void setSaveEnabled(boolean enabled) {
        if (enabled) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * The presenter delivers the looked-up number here, replacing the number field.
     */
    @Override
    public void showMessage(String number) {
        binding.labelText.setText(number);
    }

    /**
     * Only events keyed by HHChangePriceTransFragment's class name are taken. Removing the sticky
     * event stops the next registration in onResume from delivering it again. The table and totals
     * are then rebuilt from the new list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getMessage(EventData<ArrayList> eventData) {
        if (eventData != null && eventData.key.equals(HHChangePriceTransFragment.class.getName())) {
            EventBus.getDefault().removeStickyEvent(eventData);
            pTypes = eventData.data;
            refreshTable();
            updateTotals();
        }
    }

    @Override
    public void onSaved(CreateBaseObj result, boolean isGuoZhang) {
        handleSaveResult(result, isGuoZhang);
    }

    /**
     * A null intent is ignored. Request 1000 takes the first chosen employee as handler, and
     * request 1001 appends text to the comment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (requestCode == 1000) {
            EmployeeOrGroup eg = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            if (eg != null && !ListUtils.isEmpty(eg.employees)) {
                Employee employee = eg.employees.get(0);
                eTypeId = employee.ETypeID;
                binding.noteText.setText(employee.Name);
            }
        }

        if (requestCode == 1001) {
            String content = data.getStringExtra("Content");
            binding.nameInput.append(content);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_change_price_trans_sure, container, false);
        return binding.getRoot();
    }

    /**
     * Registration follows the resume and pause pair, so the sticky goods event is delivered when
     * the screen resumes.
     */
    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initEvent();
    }
}
