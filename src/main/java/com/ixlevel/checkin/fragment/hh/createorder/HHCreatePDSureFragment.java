/*
 * Second step of creating a stock-count order. It takes the warehouse, count date, product list
 * and order settings from the fragment arguments, then lets the user set the handler, bill date,
 * order number and comment before building a PDIndex for OrderCreatePresenter3.createPD. The
 * product grid and totals are drawn only when a sticky EventBus event keyed by
 * HHCreatePDFragment's class name arrives, and the subscription is live only between onResume and
 * onPause. The presenter reports back through SaveCallbackView. A non-cancelable dialog tracks
 * loading, messages land in the order number field, and onSaved opens HHCreateOrderResultFragment,
 * whose result closes the activity.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.databinding.ExcelBinding;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.hh.PDPType;
import com.ixlevel.checkin.entity.hh.PTitle;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.callback2.SaveCallbackView;
import com.ixlevel.checkin.presenter.handheld.OrderCreatePresenter3;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ThrottleOnClickListener;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.dialog.ChangeReceiptNumDialog;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.ixlevel.checkin.vo.in.PDIndex;
import com.ixlevel.checkin.vo.out.GetSalesOrderDraftAgainRv;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建盘点单第二页
 */
public class HHCreatePDSureFragment extends BasestFragment implements SaveCallbackView {

    /**
     * Bound to fragment_hhcreate_pdsure. amountText holds the handler name, statusText the order
     * number, searchInput the comment and dateText the bill date; submitOrder and onSaved read
     * these views back.
     */
    private ExcelBinding binding;
    private OrderCreatePresenter3 presenter;
    private GetSalesOrderDraftAgainRv draftOrder;
    private ArrayList<PType> pTypeList;
    private CustomizeDatePickerDialog datePickerDialog;
    private LoadingDialog loadingDialog;
    private GetOrderSettingRv orderSetting;
    /**
     * Bill date sent as PDIndex.Date, separate from pdDate, which comes from the arguments and is
     * sent as PDDate. It starts as today and changes through a draft or the date picker.
     */
    private String selectedDate;

    private int vchType;
    private String kTypeId;
    private String kTypeName;
    private String pdDate;
    private String updateTag;
    /**
     * Handler id that submitOrder requires to be non-blank. Sources are applied in order: the
     * saved default or cached id in loadDefaultEType, then the draft, then the employee picker,
     * and the last one wins.
     */
    private String eTypeId;
    private int priceCheckAuth;

    /**
     * Forwards the data returned by the result page as this page's result, then closes the host
     * activity.
     */
    private void finishWithResult(Intent data) {
        setResult(data);
        requireActivity().finish();
    }

    /**
     * Runs at the end of initData, so a draft's handler, date and comment replace the defaults set
     * just before. The order number from the settings is left unchanged.
     */
    private void fillDraft() {
        if (draftOrder != null) {
            eTypeId = draftOrder.ETypeID;
            binding.amountText.setText(draftOrder.ETypeName);
            selectedDate = draftOrder.Date;
            binding.dateText.setText(selectedDate);
            binding.searchInput.setText(draftOrder.Summary);
        }
    }

    /**
     * Row 0 is a 7-column header and each product adds one row in the same column order. For 3
     * products the adapter gets 4 rows. The name cell also carries the selected unit, as the
     * header's empty second value suggests.
     */
    private void showProductList() {
        List<List<PTitle>> products = new ArrayList<>();
        List<PTitle> titles = new ArrayList<>();
        titles.add(new PTitle("商品名称", ""));
        titles.add(new PTitle("数量"));
        titles.add(new PTitle("编号"));
        titles.add(new PTitle("规格"));
        titles.add(new PTitle("型号"));
        titles.add(new PTitle("条码"));
        titles.add(new PTitle("批号"));
        products.add(titles);
        for (PType item : pTypeList) {
            List<PTitle> list = new ArrayList<>();
            PTitle pTypeNameTitle = new PTitle(item.PFullName, item.selectUnit);
            list.add(pTypeNameTitle);
            // Counted quantity, not stock. It is formatted with the same formatDecimal4 used for
            // the totals in updateSummary.
            PTitle qtyTitle = new PTitle(GoodsFormatUtils.formatDecimal4(item.selectCount));
            list.add(qtyTitle);
            PTitle userCodeTitle = new PTitle(item.PUserCode);
            list.add(userCodeTitle);
            PTitle standTitle = new PTitle(item.Standard);
            list.add(standTitle);
            PTitle typeTitle = new PTitle(item.Type);
            list.add(typeTitle);
            PTitle barCodeTitle = new PTitle(item.BarCode);
            list.add(barCodeTitle);

            PTitle batchNoTitle = new PTitle(item.JobNumber);
            list.add(batchNoTitle);
            products.add(list);
        }
        binding.excelView.setAdapter(products);
    }

    /**
     * Creates the picker once and reuses it afterward, refreshing it to the current selectedDate
     * so it opens on the date last chosen or loaded from a draft.
     */
    private void showDatePicker() {

        if (datePickerDialog == null) {
            datePickerDialog = new CustomizeDatePickerDialog(getActivity(), selectedDate);
            datePickerDialog.setOnDateSelectedListener(time -> onDateSelected(time));
        } else {
            datePickerDialog.updateTime(selectedDate);
        }
        datePickerDialog.show();
    }

    /**
     * Prefills the dialog with the number currently shown. Submitting writes the edited number
     * back to statusText, and cancelling leaves it as it was.
     */
    private void showReceiptNumDialog() {
        ChangeReceiptNumDialog editDialog = new ChangeReceiptNumDialog(requireActivity());
        editDialog.show();
        editDialog.setOnClickCompleteListener(new ChangeReceiptNumDialog.OnClickCompleteListener() {
            @Override
            public void onClickSubmitCompleteData(String ordNum) {
                binding.statusText.setText(ordNum);
            }

            @Override
            public void onClickCancel() {

            }
        });
        editDialog.setText(binding.statusText.getText().toString());
    }

    /**
     * Maps each counted product to a PDPType. Qty carries the stock quantity and PDNum the counted
     * quantity in the selected unit. RetailPrice is taken from the first price entry with type id
     * "0001" whose UnitID equals the selected unit; if none matches, RetailPrice keeps its
     * default.
     */
    private List<PDPType> buildPDPTypeList() {
        List<PDPType> ptypes = new ArrayList<>();
        for (PType pType : pTypeList) {
            PDPType pdpType = new PDPType();
            pdpType.PTypeID = pType.PTypeID;
            pdpType.PTypeName = pType.PFullName;
            pdpType.Qty = pType.stockQty;
            pdpType.Price = pType.GoodPrice;
            pdpType.PDNum = pType.selectCount;
            pdpType.UnitName = pType.selectUnit;
            pdpType.URate = pType.selectURate;
            pdpType.Prec = pType.Prec;
            pdpType.UBarCode = pType.BarCode;
            pdpType.UnitID = pType.selectUnitID;
            pdpType.JobNumber = pType.JobNumber;
            pdpType.ProDate = pType.OutFactoryDate;
            pdpType.GoodsNo = pType.GoodsOrder;
            pdpType.UsefulEndDate = pType.UsefulEndDate;
            pdpType.GoodsBatchID = StringUtils2.nullToEmpty(pType.GoodsBatchID);
            pdpType.GoodSorderid = pType.GoodsOrderID;
            pdpType.SNDataList = pType.SNDataList;
            pdpType.SNManCode = pType.SNManCode;
            if (!ListUtils.isEmpty(pType.PTypePriceList)) {
                for (PTypePrice price : pType.PTypePriceList) {
                    if (price.PrTypeID.equals("0001") && price.UnitID == pType.selectUnitID) {
                        pdpType.RetailPrice = price.Price;
                        break;
                    }
                }
            }
            ptypes.add(pdpType);
        }
        return ptypes;
    }

    /**
     * Counted total sums selectCount. Stock total converts each stockQty into the selected unit by
     * dividing by selectURate, so stock 24 with rate 12 adds 2. The submit button is enabled only
     * when the list has at least one product.
     */
    private void updateSummary() {
        double productCount = 0, stockAmount = 0;
        int productTypeCount = pTypeList.size();
        for (PType pType : pTypeList) {
            //选择的数量
            productCount = NumberFormatUtils.add2(productCount, pType.selectCount);
            //库存总量
            stockAmount = NumberFormatUtils.add2(stockAmount, NumberFormatUtils.divide3(pType.stockQty, pType.selectURate));
        }


        binding.countText.setText(GoodsFormatUtils.formatDecimal4(productCount));
        binding.typeCountText.setText(Html.fromHtml("共 <font color='#ff5a10'>" + productTypeCount + "</font> 种商品"));
        binding.noteText.setText(Html.fromHtml("库存数量 <font color='#ff5a10'>" + GoodsFormatUtils.formatDecimal4(stockAmount) + "</font>，盘点数量 <font color='#ff5a10'>" + GoodsFormatUtils.formatDecimal4(productCount) + "</font>"));

        if (productTypeCount > 0) {
            binding.submitButton.setEnabled(true);
            binding.submitButton.setSolid(CommonHelpersKt.getColorById(R.color.brand_primary));
        } else {
            binding.submitButton.setEnabled(false);
            binding.submitButton.setSolid(CommonHelpersKt.getColorById(R.color.mediumGray));
        }
    }

    /**
     * Stops with a toast if no handler id is set. Number and comment are trimmed, and the handler
     * name is read from the view, so it matches whichever source set eTypeId last.
     */
    private void submitOrder() {
        if (StringUtils2.isBlank(eTypeId)) {
            ToastUtils2.showShortToast("请选择经手人");
            return;
        }
        PDIndex pindex = new PDIndex();
        pindex.VchType = vchType;
        pindex.KTypeID = kTypeId;
        pindex.KTypeName = kTypeName;
        pindex.PDDate = pdDate;
        pindex.UpdateTag = updateTag;
        pindex.Number = binding.statusText.getText().toString().trim();
        pindex.ETypeID = eTypeId;
        pindex.ETypeName = binding.amountText.getText().toString();
        pindex.Comment = binding.searchInput.getText().toString().trim();
        pindex.Date = selectedDate;
        pindex.pList = buildPDPTypeList();

        // The outcome returns through setLoadEnabled, showMessage and onSaved.
        presenter.createPD(pindex);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hhcreate_pdsure, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first so the loading dialog exists before anything can report loading.
        // initData creates the presenter, which the click handlers set up in initEvent rely on.
        initView();
        initData();
        initEvent();
    }

    /**
     * 获取初始数据
     */
    private void initData() {
        // Expects arguments that include a non-null OrderSetting, because its fields are read
        // right away.
        Bundle args = getArguments();
        vchType = args.getInt("VChType");
        kTypeId = args.getString("KTypeID");
        kTypeName = args.getString("KTypeName");
        pdDate = args.getString("Date");
        updateTag = args.getString("UpdateTag");
        pTypeList = (ArrayList<PType>) args.getSerializable("PType");
        orderSetting = (GetOrderSettingRv) args.getSerializable("OrderSetting");
        draftOrder = (GetSalesOrderDraftAgainRv) args.getSerializable("GetSalesOrderDraftAgainRv");
        priceCheckAuth = orderSetting.PriceCheckAuth;//价格检查权限

        // Today and the settings' order number are the starting values. fillDraft below may
        // replace the date.
        selectedDate = DateUtils.getToday();
        binding.dateText.setText(selectedDate);
        binding.statusText.setText(orderSetting.OrderNumber);




        // Besides returning the name, this call may set eTypeId.
        String name = loadDefaultEType();
        binding.amountText.setText(name); //经手人

        presenter = new OrderCreatePresenter3(this);

        // 填充草稿单
        fillDraft();
    }

    /**
     * 初始化控件事件
     */
    private void initEvent() {
        //第二行的日期
        binding.secondRow.setOnClickListener(v -> onDateClick(v));
        //页面标题返回按钮
        binding.titleText.setOnClickListener(v -> onCancelClick(v));
        //提交按钮
        binding.submitButton.setOnClickListener(new ThrottleOnClickListener((View.OnClickListener) v -> onSubmitClick(v)));
        //改单据编号
        binding.thirdIcon.setOnClickListener(v -> onModifyNumberClick(v));
        //选经手人
        binding.thirdRow.setOnClickListener(v -> onSelectEmployeeClick(v));
        //刷新单据按钮
        binding.fourthIcon.setOnClickListener(v -> onRefreshClick(v));
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Not cancelable, so the user cannot dismiss it while a presenter call is running.
        loadingDialog = new LoadingDialog(requireActivity());
        loadingDialog.setNotCancel();
    }


    /**
     * 加载所存的默认经手人
     */
    private String loadDefaultEType() {
        //查看是否保存了默认经手人
        FilterDialog defaultSetting = new FilterDialog(requireActivity(), "hhDefaultSetting");
        // The saved default applies only when both its name and id are non-blank. Otherwise the
        // cached ETypeID is used unless it equals "00000", in which case the name is empty and
        // eTypeId is left as it was, so submitting needs a handler picked by hand.
        String eTypeName = defaultSetting.getObject("ETypeName", String.class);
        String savedETypeId = defaultSetting.getObject("ETypeID", String.class);
        if (!(StringUtils2.isBlank(eTypeName)) && !(StringUtils2.isBlank(savedETypeId))) { //有默认经手人
            eTypeId = savedETypeId;
        } else {
            String cachedETypeId = CacheUtils.getString("ETypeID");
            // A missing cached id is not "00000", so this branch runs and sets eTypeId to that
            // value, taking the name from the cached employee.
            if (!"00000".equals(cachedETypeId)) {
                eTypeId = cachedETypeId;
                eTypeName = CacheUtils.getEmployee().Name;
            } else {
                eTypeName = "";
            }
        }

        return eTypeName;
    }

    private void onDateClick(View v) {
        showDatePicker();
    }

    private void onCancelClick(View v) {
        requireActivity().finish();
    }

    private void onSubmitClick(View v) {
        submitOrder();
    }

    private void onModifyNumberClick(View v) {
        // The number is only editable after this confirmation. "否" has no listener and just closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("确认要修改单据编号？");
        builder.setMessage("是否确认修改");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", (dialog, which) -> onConfirmModify(dialog, which));
        builder.show();
    }

    /**
     * Opens the picker for a single employee with groups disabled, under menu 78. When the cached
     * 78DataAuthority is 0 the picker is limited to the current user. Request code 1000 is the one
     * onActivityResult checks.
     */
    private void onSelectEmployeeClick(View v) {
        //选经手人
        Intent employeeIntent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
        employeeOrGroup.isEmployeeMulityChoice = false;
        employeeOrGroup.employees = null;
        employeeOrGroup.isGroupEnable = false;
        employeeOrGroup.isGroupMulitChoice = true;
        employeeOrGroup.MenuId = 78;
        if (CacheUtils.getInt("78DataAuthority") == 0) {
            employeeOrGroup.isMyself = true;
        }
        employeeIntent.putExtra("notitle", -1);
        employeeIntent.putExtra("ISHHORDER", true);
        employeeIntent.putExtra("EmployeeOrGroup", employeeOrGroup);
        employeeIntent.putExtra("MenuNum", 78);
        requireActivity().startActivityForResult(employeeIntent, 1000);
    }

    /**
     * Asks the presenter for an order number for the current type, number and date.
     */
    private void onRefreshClick(View v) {
        presenter.loadOrderNumber(vchType, binding.statusText.getText().toString().trim(), selectedDate);
    }

    private void onConfirmModify(DialogInterface dialog, int which) {
        showReceiptNumDialog();
    }

    /**
     * Changing the date also requests the order number again, using the new date.
     */
    private void onDateSelected(String time) {
        selectedDate = time;
        binding.dateText.setText(time);
        presenter.loadOrderNumber(vchType, binding.statusText.getText().toString().trim(), selectedDate);
    }

    /**
     * Passes the server's result fields to the result page. Whatever that page returns goes to
     * finishWithResult.
     */
    @Override
    public void onSaved(CreateBaseObj response) {
        Bundle args = new Bundle();
        args.putString("Result", response.getResult());
        args.putInt("VchCode", response.VchCode);
        args.putInt("VchType", response.VchType);
        args.putInt("PrintAuth", response.PrintAuth);
        args.putString("Obj", response.Obj);
        // The result page shows the order number that was submitted, including any edit or refresh.
        args.putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, binding.statusText.getText().toString().trim());

        startFragmentForResult(args, HHCreateOrderResultFragment.class, data -> finishWithResult(data));
    }

    @Override
    public void setLoadEnabled(boolean loadEnabled) {
        if (loadEnabled) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        binding.statusText.setText(message);
    }

    /**
     * Because the event is sticky, one posted before onResume registers this fragment is still
     * delivered. It is removed after handling so the next resume does not apply it again, and
     * events with other keys are ignored and stay sticky. The payload replaces the product list
     * that came from the arguments.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMessage(EventData<ArrayList> eventData) {
        if (eventData == null) {
            return;
        }
        if (eventData.key.equals(HHCreatePDFragment.class.getName())) {
            EventBus.getDefault().removeStickyEvent(eventData);
            pTypeList = eventData.data;
            showProductList();
            updateSummary();
        }
    }

    /**
     * Handles only the picker request 1000. When several employees are returned, only the first
     * one is used, and an empty or missing selection changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1000) { //选完经手人了
            EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            if (employeeOrGroup == null || ListUtils.isEmpty(employeeOrGroup.employees)) {
                return;
            }
            Employee employee = employeeOrGroup.employees.get(0);
            eTypeId = employee.ETypeID;
            //经手人
            binding.amountText.setText(employee.Name);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        //取消事件
        EventBus.getDefault().unregister(this);
        super.onPause();
    }
}
