/*
 * Shows the confirmation step of a same-price stock transfer. The selected products arrive as a
 * sticky EventBus event keyed to HHSamePriceTransFragment, and the screen turns them into a table
 * plus totals. The user then sets the handler, date, order number, summary and comment.
 * onViewCreated runs initView, then initData (which builds the presenter), then initEvent (whose
 * listeners call that presenter). Save and post both go through submitOrder to
 * presenter.createOrder, and the presenter answers through onSaved. The answer either opens a
 * price-check dialog that can resubmit with flagged items, or opens the result page, whose
 * returned intent finishes the host activity.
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

import com.blankj.utilcode.util.ToastUtils;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.callback2.SaveDetailView;
import com.ixlevel.checkin.databinding.ExcelFormBinding5;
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
import com.ixlevel.checkin.presenter.handheld.OrderCreateListPresenter;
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

/**
 * 同价调拨确认fragment
 */
public class HHSamePriceTransSureFragment extends BasestFragment implements SaveDetailView {
    private CustomizeDatePickerDialog datePicker;
    private String date;
    private int vchType;
    private int vchCode;
    private int deliverCode;
    private OrderCreateListPresenter presenter;
    /**
     * Sum of quantity times price, recomputed by updateTotals and sent as the order Total even
     * when prices are masked on screen.
     */
    private double totalAmount;
    private GetOrderSettingRv orderSetting;
    private ArrayList<PType> selectedTypes;
    /**
     * Prices and amounts are shown only when this equals 1; any other value masks them as "***".
     */
    private int priceCheckAuth;
    /**
     * Handler id sent with the order. It is set by loadDefaultEmployee, a draft, or the employee
     * picker, and submitOrder refuses to submit while it is blank.
     */
    private String eTypeId;
    private LoadingDialog loadingDialog;
    private GetSalesOrderDraftAgainRv draftOrder;
    private ExcelFormBinding5 binding;
    /**
     * The in-stock id is sent as SKTypeID and the out-stock id as FKTypeID.
     */
    private String inStockId;
    private String outStockId;


    /**
     * 经手人
     */
    private void selectEmployee(View view) {
        // Opens a single-choice employee picker from the host activity with request code 1000; the
        // choice is read back in onActivityResult.
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
        employeeOrGroup.isEmployeeMulityChoice = false;
        employeeOrGroup.employees = null;
        employeeOrGroup.isGroupEnable = false;
        employeeOrGroup.isGroupMulitChoice = true;
        employeeOrGroup.MenuId = 78;
        // When the cached data authority for menu 78 is 0, the picker is flagged isMyself.
        if (CacheUtils.getInt(employeeOrGroup.MenuId + "DataAuthority") == 0) {
            employeeOrGroup.isMyself = true;
        }
        intent.putExtra("notitle", -1);
        intent.putExtra("ISHHORDER", true);
        intent.putExtra("EmployeeOrGroup", employeeOrGroup);
        intent.putExtra("MenuNum", 78);
        requireActivity().startActivityForResult(intent, 1000);
    }


    /**
     * 刷新单据编号
     */
    private void refreshOrderNumber(View view) {
        // Passes the current number and date to the presenter; showMessage writes whatever the
        // presenter reports into the number field.
        presenter.loadOrderNumber(vchType, binding.tvOrderNumber.getText().toString().trim(), date);
    }

    /**
     * 修改单据编号confirm
     */
    private void onConfirmChangeNumber(DialogInterface dialog, int which) {
        showChangeNumberDialog();
    }

    /**
     * 选择日期回调
     */
    private void onDateSelected(String date) {
        // The new date is stored before the request, so the number is reloaded for the date just
        // picked.
        this.date = date;
        binding.tvDate.setText(date);
        presenter.loadOrderNumber(vchType, binding.tvOrderNumber.getText().toString().trim(), this.date);
    }

    /**
     * 订单续单
     */
    private void fillDraftOrder() {
        // Runs after the defaults in initData, so a draft's handler, date, summary and comment
        // replace today's date and the default employee. The order number is kept.
        if (draftOrder != null) {
            this.eTypeId = draftOrder.ETypeID;
            binding.tvEmployee.setText(draftOrder.ETypeName);
            date = draftOrder.Date;
            binding.tvDate.setText(date);
            binding.etSummary.setText(draftOrder.Summary);
            binding.etComment.setText(draftOrder.Comment);
        }
    }

    /**
     * 构建商品表格
     */
    private void buildTable() {
        // The first row holds the headers and every later row is one product. The number of custom
        // columns comes from the first product only; for example, if it has 2 custom values, each
        // row gets 4 fixed cells, 2 custom cells and 6 trailing cells, 12 in all.
        List<List<PTitle>> list = new ArrayList<>();
        List<PTitle> ptitle = new ArrayList<>();
        ptitle.add(new PTitle("商品名称", ""));
        ptitle.add(new PTitle("数量"));
        ptitle.add(new PTitle("单价"));
        ptitle.add(new PTitle("价格"));
        int num = countDefColumns(selectedTypes);
        for (int i = 0; i < num; i++) {
            String defColumnTitle = getDefColumnTitle(selectedTypes, i);
            ptitle.add(new PTitle(defColumnTitle));
        }
        ptitle.add(new PTitle("编号"));
        ptitle.add(new PTitle("规格"));
        ptitle.add(new PTitle("型号"));
        ptitle.add(new PTitle("条码"));
        ptitle.add(new PTitle("批号"));
        ptitle.add(new PTitle("备注"));

        list.add(ptitle);

        for (PType p : selectedTypes) {
            ArrayList<PTitle> item = new ArrayList<>();
            item.add(new PTitle(p.PFullName, p.selectUnit));
            item.add(new PTitle(GoodsFormatUtils.formatDecimal4(p.selectCount)));
            // Price and line amount are masked unless priceCheckAuth is 1. Decimal places come
            // from the stored "DitPrice" and "DitTotal" settings, and the line amount uses
            // multiply2 rather than a plain product.
            item.add(new PTitle(priceCheckAuth == 1 ? NumberFormatUtils.formatScale(p.selectPrice, MmkvUtils.getInt("DitPrice")) : "***"));
            item.add(new PTitle(priceCheckAuth == 1 ? NumberFormatUtils.formatScale(NumberFormatUtils.multiply2(p.selectCount, p.selectPrice), MmkvUtils.getInt("DitTotal")) : "***"));
            for (int i = 0; i < num; i++) {
                // A product with fewer custom values than the first product gets empty cells,
                // which keeps every row the same width as the header.
                String defValue = getDefValueAt(p.PTypeDefList, i);
                item.add(new PTitle(defValue));
            }
            item.add(new PTitle(p.PUserCode));
            item.add(new PTitle(p.Standard));
            item.add(new PTitle(p.Type));
            item.add(new PTitle(p.BarCode));
            item.add(new PTitle(p.JobNumber));
            item.add(new PTitle(p.remark));
            list.add(item);
        }

        binding.excelView.setAdapter(list);
    }

    /**
     * 选择日期
     */
    private void showDatePicker() {
        // The picker is created once and reused; on later opens it is reset to the current date.
        if (datePicker == null) {
            datePicker = new CustomizeDatePickerDialog(getActivity(), date);
            datePicker.setOnDateSelectedListener(this::onDateSelected);
        } else {
            datePicker.updateTime(date);
        }
        datePicker.show();
    }

    /**
     * 修改单据编号
     */
    private void showChangeNumberDialog() {
        ChangeReceiptNumDialog changeReceiptNumDialog = new ChangeReceiptNumDialog(requireActivity());
        changeReceiptNumDialog.show();
        // The listener is attached after show(). A submitted text replaces the order number, and
        // cancelling leaves it as it was.
        changeReceiptNumDialog.setOnClickCompleteListener(new ChangeReceiptNumDialog.OnClickCompleteListener() {
            @Override
            public void onClickSubmitCompleteData(String text) {
                binding.tvOrderNumber.setText(text);
            }

            @Override
            public void onClickCancel() {

            }
        });
        changeReceiptNumDialog.setText(binding.tvOrderNumber.getText().toString());
    }

    /**
     * 构建提交参数
     */
    private List<TDPtype> buildTDPList() {
        // Builds one submission line per selected product. The line Total here is a plain double
        // product of Price and Qty, unlike the multiply2 used for display.
        List<TDPtype> list = new ArrayList<>();
        for (PType type : selectedTypes) {
            TDPtype item = new TDPtype();
            item.PTypeID = type.PTypeID;
            item.Price = type.selectPrice;
            item.Qty = type.selectCount;
            item.Unit = type.selectUnitID;
            item.Total = item.Price * item.Qty;
            item.BarCode = type.BarCode;
            item.URate = type.selectURate;
            item.Comment = type.remark;
            item.CostMode = type.CostMode;
            item.JobNumber = type.JobNumber;
            item.OutFactoryDate = type.OutFactoryDate;
            item.GoodsOrder = type.GoodsOrder;
            item.UsefulEndDate = type.UsefulEndDate;
            item.GoodsOrderID = type.GoodsOrderID;
            item.GoodsBatchID = type.GoodsBatchID;
            item.SNDataList = type.SNDataList;
            // 设置零售价
            if (!ListUtils.isEmpty(type.PTypePriceList)) {
                for (PTypePrice priceItem : type.PTypePriceList) {
                    //只有零售价可以赋值
                    if (priceItem.PrTypeID.equals("0001")) {
                        //只有选中的单位才能赋值成功
                        if (priceItem.UnitID == type.selectUnitID) {
                            item.RetailPrice = priceItem.Price;
                            break;
                        }
                    }
                }
            }
            list.add(item);
        }
        return list;
    }

    /**
     * 获取初始化数据
     */
    private void initData() {
        // Arguments, and an OrderSetting inside them, are required, because priceCheckAuth and the
        // default order number are read from OrderSetting straight away.
        Bundle arguments = getArguments();
        vchType = arguments.getInt("VChType");
        vchCode = arguments.getInt("VChCode");
        deliverCode = arguments.getInt("DeliverCode");
        inStockId = arguments.getString("inStockID");
        outStockId = arguments.getString("outStockID");
        orderSetting = (GetOrderSettingRv) arguments.getSerializable("OrderSetting");
        draftOrder = (GetSalesOrderDraftAgainRv) arguments.getSerializable("GetSalesOrderDraftAgainRv");
        priceCheckAuth = orderSetting.PriceCheckAuth;
        date = DateUtils.getToday();
        binding.tvDate.setText(date);
        binding.tvOrderNumber.setText(orderSetting.OrderNumber);
        binding.tvEmployee.setText(loadDefaultEmployee());
        // When posting is not allowed, the post button is hidden and the save button's left
        // corners are enabled so it stands on its own.
        if (orderSetting.IsPosting) {
            binding.tvPost.setVisibility(View.VISIBLE);
        } else {
            binding.tvPost.setVisibility(View.GONE);
            binding.tvSave.setLeftBottomCornerEnable(true);
            binding.tvSave.setLeftTopCornerEnable(true);
        }
        // The draft is filled after the defaults so that its values win.
        fillDraftOrder();
        // The presenter is created last; listeners attached in initEvent rely on it existing.
        presenter = new OrderCreateListPresenter(this);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        binding.ivQuickPhrase.setOnClickListener(this::openSmSelect);
        binding.ivEditNumber.setOnClickListener(this::showModifyNumberConfirm);
        binding.llDate.setOnClickListener(this::onDateClick);
        binding.ivBack.setOnClickListener(this::finishActivity);
        // Save and post are wrapped in ThrottleOnClickListener to damp repeated taps that would
        // submit twice.
        binding.tvSave.setOnClickListener(new ThrottleOnClickListener(this::submitNormalOrder));
        binding.tvPost.setOnClickListener(new ThrottleOnClickListener(this::submitPostedOrder));
        binding.llEmployee.setOnClickListener(this::selectEmployee);
        binding.ivRefreshNumber.setOnClickListener(this::refreshOrderNumber);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setNotCancel();
    }

    /**
     * 保存单据
     */
    private void submitOrder(boolean isZhuanzhang, @Nullable List<Integer> removeCheckFlag) {
        // Checks backdating permission against the chosen date first, then requires a handler;
        // either failure shows a toast and sends nothing.
        if (GoodsFormatUtils.isEmptyValue(orderSetting.ReplacementOrderAuth, date)) {
            ToastUtils2.showShortToast("你没有补单权限，请修改录单日期");
            return;
        }
        if (StringUtils2.isBlank(eTypeId)) {
            ToastUtils2.showShortToast("请选择经手人");
            return;
        }
        SameAllocationIn item = new SameAllocationIn();
        item.VchType = vchType;
        item.FKTypeID = outStockId;
        item.SKTypeID = inStockId;
        // This is null on a first submit. On a resubmit from the price-check dialog it carries the
        // flags the server returned.
        item.RemoveCheckFlag = removeCheckFlag;
        item.Number = binding.tvOrderNumber.getText().toString().trim();
        item.ETypeID = eTypeId;
        item.Summary = binding.etSummary.getText().toString().trim();
        item.Comment = binding.etComment.getText().toString().trim();
        item.IsGuoZhang = isZhuanzhang;
        item.Date = DateUtils.getToday();
        item.Total = totalAmount;
        // The date sent is the selected one, since this assignment comes after the today value.
        item.Date = date;
        item.UpdateVchCode = vchCode;
        item.TDPList = buildTDPList();
        //开始保存单据
        presenter.createOrder(item, deliverCode);
    }


    /**
     * The message embeds the server's Obj text and the dialog lists CheckPTypeList. Confirming
     * runs onCreateResponse with the same posting mode.
     */
    private DialogFragment createPriceErrorDialog(CreateBaseObj baseObj, boolean isZhuanzhang) {
        CreateOrderPriceErrorDialog priceErrorDialog = new CreateOrderPriceErrorDialog(requireActivity(), String.format("以下商品%s，请确定是否继续？", baseObj.Obj));
        priceErrorDialog.setOnSure(() -> onCreateResponse(baseObj, isZhuanzhang));
        priceErrorDialog.addPriceList(baseObj.CheckPTypeList);
        return priceErrorDialog;
    }

    /**
     * Logs the result as a draft save or a posting and opens the result page. A posting whose Obj
     * mentions "草稿" is logged as a draft. The page's returned intent is passed to
     * finishWithResult.
     */
    private void openResultPage(CreateBaseObj b, boolean isZhuanzhang) {
        String orderNum = binding.tvOrderNumber.getText().toString().trim();
        if (isZhuanzhang) {
            if (b.Obj.contains("草稿")) {
                LogUploadManager.getInstance().saveDraft(VChType2.getTypeNameById(vchType), orderNum);
            } else {
                LogUploadManager.getInstance().postBill(VChType2.getTypeNameById(vchType), orderNum);
            }
        } else {
            LogUploadManager.getInstance().saveDraft(VChType2.getTypeNameById(vchType), orderNum);
        }
        Bundle args = new Bundle();
        //是否过帐
        args.putBoolean("IsGZ", isZhuanzhang);
        //操作结果
        args.putString("Result", b.getResult());
        //单据ID
        args.putInt("VchCode", b.VchCode);
        //单据类型
        args.putInt("VchType", b.VchType);
        //打印权限
        args.putInt("PrintAuth", b.PrintAuth);
        //操作结果描述
        args.putString("Obj", b.Obj);
        //单据制单编号
        args.putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, orderNum);
        startFragmentForResult(args, HHCreateOrderResultFragment.class, this::finishWithResult);
    }

    /**
     * Passes the result page's intent on as this screen's result, then closes the host activity.
     */
    private void finishWithResult(Intent intent) {
        setResult(intent);
        requireActivity().finish();
    }


    /**
     * Both name and id from the "hhDefaultSetting" cache are used only when both are present.
     * Otherwise it falls back to the cached ETypeID and the cached employee's name, unless that id
     * is "00000". In that case it returns an empty name and leaves eTypeId as it was. It sets
     * this.eTypeId as a side effect.
     */
    private String loadDefaultEmployee() {
        FilterDialog settingCache = new FilterDialog(requireActivity(), "hhDefaultSetting");
        String eName = settingCache.getObject("ETypeName", String.class);
        String eTypeId = settingCache.getObject("ETypeID", String.class);
        if (StringUtils2.isBlank(eName) || StringUtils2.isBlank(eTypeId)) {
            String lastSelectedId = CacheUtils.getString("ETypeID");
            if (!"00000".equals(lastSelectedId)) {
                eName = CacheUtils.getEmployee().Name;
                this.eTypeId = lastSelectedId;
            } else {
                eName = "";
            }
        } else {
            this.eTypeId = eTypeId;
        }
        return eName;
    }


    /**
     * Returns 0 when the list is null or empty, when the first product is null, or when its custom
     * list is null, empty or starts with null; otherwise returns the size of the first product's
     * custom list.
     */
    private int countDefColumns(ArrayList<PType> data) {
        if (data == null || data.size() <= 0) {
            return 0;
        }
        if (data.get(0) == null) {
            return 0;
        }
        List<PTypeDefValue> ptypeDefList = data.get(0).PTypeDefList;
        if (ptypeDefList == null || ptypeDefList.size() <= 0) {
            return 0;
        }
        if (ptypeDefList.get(0) == null) {
            return 0;
        }
        return ptypeDefList.size();
    }


    /**
     * Applies the same guards as countDefColumns and then reads the title at the given position,
     * so callers keep the position below that count.
     */
    private String getDefColumnTitle(ArrayList<PType> data, int position) {
        if (data == null || data.size() <= 0) {
            return "";
        }
        if (data.get(0) == null) {
            return "";
        }
        List<PTypeDefValue> ptypeDefList = data.get(0).PTypeDefList;
        if (ptypeDefList == null || ptypeDefList.size() <= 0) {
            return "";
        }
        if (ptypeDefList.get(0) == null) {
            return "";
        }
        PTypeDefValue value = ptypeDefList.get(position);
        return value.getDisplayName();
    }

    /**
     * true shows the non-cancelable loading dialog while a request runs; false dismisses it.
     */
    @Override
    public void setSaveEnabled(boolean b) {
        if (b) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // Whatever the presenter reports is written into the order number field.
        binding.tvOrderNumber.setText(message);
    }

    /**
     * The event is sticky, so a product list posted before this fragment registers in onResume is
     * still delivered. It is removed once consumed so the next resume does not rebuild from it
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getMessage(EventData<ArrayList> eventData) {
        //通过 key来识别是哪个页面跳转过来的
        if (eventData != null && eventData.key.equals(HHSamePriceTransFragment.class.getName())) {
            EventBus.getDefault().removeStickyEvent(eventData);
            //拿到选择的商品列表
            selectedTypes = eventData.data;
            buildTable();
            updateTotals();
        }
    }

    /**
     * Counts rows, sums quantities and sums quantity times price using add2 and multiply2. For
     * example, 2 units at 3.5 and 1 unit at 4 give count 2, quantity 3.0000 and amount 11. The
     * amount is stored even when it is hidden.
     */
    private void updateTotals() {
        int count = 0;
        double totalTypeCount = 0;
        double amount = 0;
        for (PType pType : selectedTypes) {
            totalTypeCount = NumberFormatUtils.add2(totalTypeCount, pType.selectCount);
            amount = NumberFormatUtils.add2(amount, NumberFormatUtils.multiply2(pType.selectCount, pType.selectPrice));
            count++;
        }
        totalAmount = amount;
        binding.tvPTypeCount.setText(String.valueOf(count));
        binding.tvTotalQty.setText(NumberFormatUtils.formatScale(totalTypeCount, 4));
        if (priceCheckAuth == 1) {
            binding.llTotalAmount.setVisibility(View.VISIBLE);
            binding.tvTotalAmount.setText(NumberFormatUtils.formatScale(amount, MmkvUtils.getInt("DitTotal")));
        } else {
            binding.llTotalAmount.setVisibility(View.GONE);
            binding.tvTotalAmount.setText("***");
        }
    }

    /**
     * 保存单据回调
     */
    @Override
    public void onSaved(CreateBaseObj baseObj, boolean isZhuanzhang) {
        handleSaveResult(baseObj, isZhuanzhang);
    }

    /**
     * An "ok" result with a non-empty RemoveCheckFlag asks the user to confirm the flagged prices;
     * "ok" without flags goes straight to the result page; any other Result is shown as a toast.
     */
    private void handleSaveResult(CreateBaseObj baseObj, boolean isZhuanzhang) {
        if (baseObj.Result.equals("ok")) {
            if (baseObj.RemoveCheckFlag != null && !baseObj.RemoveCheckFlag.isEmpty()) {
                createPriceErrorDialog(baseObj, isZhuanzhang).show(getParentFragmentManager().beginTransaction(), "dialog");
            } else {
                openResultPage(baseObj, isZhuanzhang);
            }
        } else {
            ToastUtils.showShort(baseObj.Result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. Code 1000 carries the employee picker's choice and
        // code 1001 carries a quick phrase.
        if (data == null) {
            return;
        }
        //选择经手人
        if (requestCode == 1000) {
            EmployeeOrGroup person = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            if (person != null && !ListUtils.isEmpty(person.employees)) {
                // Only the first returned employee is used, matching the single-choice picker.
                Employee mySelatedEmployee = person.employees.get(0);
                eTypeId = mySelatedEmployee.ETypeID;
                binding.tvEmployee.setText(mySelatedEmployee.Name);
            }
        }
        //快捷短语
        if (requestCode == 1001) {
            String content = data.getStringExtra("Content");
            // The phrase is appended, not substituted, so the comment already typed stays.
            binding.etComment.append(content);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hhsame_price_trans_sure, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        // Unregisters on pause, matching the registration in onResume, so events arrive only while
        // the screen is in the foreground.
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
        // initView comes first because initData fills the views, and initData comes before
        // initEvent because the listeners use the presenter it creates.
        initView();
        initData();
        initEvent();
    }

    private void finishActivity(View view) {
        requireActivity().finish();
    }

    private void submitNormalOrder(View view) {
        submitOrder(false, null);
    }

    private void submitPostedOrder(View view) {
        submitOrder(true, null);
    }

    private void openSmSelect(View view) {
        Bundle bundle = new Bundle();
        // The quick-phrase page returns its text under request code 1001.
        startFragmentForResult(bundle, HHSMSelectFragment.class, 1001);
    }

    /**
     * Asks for confirmation before the manual number editor opens; only "是" continues to
     * showChangeNumberDialog.
     */
    private void showModifyNumberConfirm(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        dialog.setTitle("确认要修改单据编号？");
        dialog.setMessage("是否确认修改");
        dialog.setNegativeButton("否", null);
        dialog.setPositiveButton("是", this::onConfirmChangeNumber);
        dialog.show();
    }

    private void onDateClick(View view) {
        showDatePicker();
    }


    /**
     * If the server allows continuing, it resubmits in the same posting mode with the returned
     * RemoveCheckFlag; otherwise it shows Obj. It returns null to satisfy the Unit-returning
     * callback.
     */
    private Unit onCreateResponse(CreateBaseObj baseObj, boolean isZhuanzhang) {
        if (baseObj.CanNext) {//如果继续保存
            submitOrder(isZhuanzhang, baseObj.RemoveCheckFlag);
        } else {
            ToastUtils.showShort(baseObj.Obj);
        }
        return null;
    }

    /**
     * Returns "" when the list is null, too short for the position, or holds null at that
     * position.
     */
    private String getDefValueAt(@Nullable List<PTypeDefValue> defList, int position) {
        if (defList == null || defList.size() <= position) {
            return "";
        }
        PTypeDefValue pTypeDefValue = defList.get(position);
        if (pTypeDefValue == null) {
            return "";
        }
        return pTypeDefValue.getDefValue();
    }
}
