/*
 * Drives the confirmation screen for a receipt or payment document. It reads from its arguments
 * the account lines, the settled-bill lines, the counterparty, the order settings and an optional
 * existing document, shows the two kinds of line in two lists, and totals them. The discount
 * input, the available-balance card, the date picker and the handler picker update shared fields
 * (discount, date, eTypeId, useAvailableAmount, remainingAmount). saveOrder later reads those
 * fields to build a MoneyOrderIn for the presenter. The presenter answers through the
 * SaveWithFlagView callbacks: the loading state, a fresh document number and the save result,
 * which opens the result fragment and closes the activity once that fragment returns.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.adapter.handheld.MoneyOrderATypeAdapter;
import com.ixlevel.checkin.databinding.FormBinding;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.hh.BalanceInfo;
import com.ixlevel.checkin.entity.hh.MoneyOrderAType;
import com.ixlevel.checkin.entity.hh.SFBalanceList;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.callback2.SaveWithFlagView;
import com.ixlevel.checkin.presenter.handheld.MoneyOrderPresenter;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ThrottleOnClickListener;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.InputFilterMinMax;
import com.ixlevel.checkin.view.NumRangeInputFilter;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.dialog.ChangeReceiptNumDialog;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.ixlevel.checkin.vo.in.MoneyOrderIn;
import com.ixlevel.checkin.vo.in.SFDetialRv;
import com.noober.background.drawable.DrawableCreator;

import java.util.ArrayList;
import java.util.List;

//收款单/付款单确认页
public class HHCreateReceiptAndPaySureFragment extends BasestFragment implements SaveWithFlagView {
    private FormBinding binding;
    /**
     * Document type id from the arguments. It is compared with the VChType2 SKD and FKD ids to
     * pick titles and the extra account id, and it is sent with every number lookup and save.
     */
    private int vchType;
    /**
     * Sent as UpdateVchCode when the order is saved.
     */
    private int vchCode;
    private ArrayList<MoneyOrderAType> accountList;
    /**
     * Settled-bill lines. Their Total values are summed into balanceTotal and sent back as
     * BalanceList.
     */
    private ArrayList<SFBalanceList> balanceList;
    private MoneyOrderATypeAdapter accountAdapter;
    private MoneyOrderATypeAdapter balanceAdapter;
    /**
     * Set only by calculateTotals, which runs once in initData. onSaveClick and the discount
     * watcher read these cached values.
     */
    private double balanceTotal;
    private double accountTotal;
    /**
     * Mirrors the parsed discount input. It is 0 whenever the text cannot be parsed.
     */
    private double discount;
    private String eTypeId;
    private String date;
    private String bTypeId;
    private String bTypeName;
    private GetOrderSettingRv orderSetting;

    private MoneyOrderPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Seeded from the "useAvailableAmount" argument and flipped by the balance card.
     */
    private boolean useAvailableAmount = false;
    /**
     * Account total plus discount minus settled total, recomputed in updateTotals. For example,
     * accounts of 100 and 50 with a discount of 10 and settled lines of 120 give 40.
     */
    private double remainingAmount = 0.0;


    /**
     * 打开选择业务员的页面
     */
    private void onEtypeClick(View v) {
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup group = new EmployeeOrGroup();
        // The picker allows one employee and no groups, so onActivityResult only needs the first
        // entry.
        group.isEmployeeMulityChoice = false;
        group.employees = null;
        group.isGroupEnable = false;
        group.isGroupMulitChoice = true;
        group.MenuId = 78;
        // When the cached "78DataAuthority" value is 0, the picker is limited to the current user.
        if (CacheUtils.getInt("78DataAuthority") == 0) {
            group.isMyself = true;
        }
        intent.putExtra("notitle", -1);
        intent.putExtra("ISHHORDER", true);
        intent.putExtra("EmployeeOrGroup", group);
        intent.putExtra("MenuNum", 78);
        // Started from the hosting activity under request code 1000. The chosen employee is read
        // in onActivityResult.
        requireActivity().startActivityForResult(intent, 1000);
    }

    private void onDateClick(View v) {
        onChangeTime();
    }

    private CustomizeDatePickerDialog mDpd;
    private void onChangeTime() {
        // The dialog is built once and reused. Later opens are reset to the current date field,
        // which fillDetail or an earlier pick may have changed.
        if (mDpd == null) {
            mDpd = new CustomizeDatePickerDialog(getActivity(), date);
            mDpd.setOnDateSelectedListener(this::setDate);
        }else {
            mDpd.updateTime(date);
        }
        mDpd.show();
    }

    // 检查单号
    private void onCheckNumB(View v) {
        //检查单号接口
        presenter.loadOrderNumber(vchType, binding.totalText.getText().toString().trim(), date);
    }

    // 修改单号
    private void onChangeNumB(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确认要修改单据编号？");
        builder.setMessage("是否确认修改");
        builder.setNegativeButton("否", null);
        // Only the positive button opens the edit dialog; the negative one just dismisses.
        builder.setPositiveButton("是", (dialog, which) -> {
            showChangeNumberDialog();
        });
        builder.show();
    }

    // 切换是否使用可用余额
    private void onCardClick(View v) {
        // Flipping the flag changes only the display here. saveOrder reads it later to decide
        // whether to add the extra account line.
        useAvailableAmount = !useAvailableAmount;
        refreshAmountViews();
    }

    private void setDate(String date) {
        this.date = date;
        binding.statusText.setText(date);
        // A new date triggers another number lookup, and the reply replaces the number field
        // through showMessage.
        presenter.loadOrderNumber(vchType, binding.totalText.getText().toString().trim(), this.date);
    }


    private void finishWithResult(Intent data) {
        setResult(data);
        // Used as the result callback of the result fragment started in onSaved. It passes that
        // fragment's data up and closes the activity.
        requireActivity().finish();
    }

    private void onOverAmount(boolean isGuoZhang, DialogInterface dialog, int which) {
        // The dialog and button arguments are ignored; confirming the warning saves anyway.
        saveOrder(isGuoZhang);
    }

    private void refreshAmountViews() {
        // With the card selected, the remaining amount moves onto the tag and remainingText reads
        // 0. Otherwise the tag is blank and remainingText shows the amount, for example 40
        // formatted to 4 places.
        if (useAvailableAmount) {
            binding.cardView.setBackground(new DrawableCreator.Builder().setCornersRadius(DensityUtils.dip2px(requireContext(), 5.0F)).setSolidColor(ColorUtils.getColor(R.color.theme_color)).build());
            binding.cardView.setBackground(new DrawableCreator.Builder().setCornersRadius(DensityUtils.dip2px(requireContext(), 5.0F)).setSolidColor(ColorUtils.getColor(R.color.theme_color)).build());
            binding.tagText.setBackgroundColor(ColorUtils.getColor(R.color.theme_color));
            binding.extraText.setTextColor(ColorUtils.getColor(R.color.white));
            binding.tagText.setTextColor(ColorUtils.getColor(R.color.white));
            binding.remainingText.setText("0");
            binding.tagText.setText(NumberFormatUtils.formatScale(remainingAmount, 4));
        } else {
            binding.cardView.setBackground(new DrawableCreator.Builder().setCornersRadius(DensityUtils.dip2px(requireContext(), 5.0F)).setSolidColor(ColorUtils.getColor(R.color.white)).build());
            binding.tagText.setBackgroundColor(ColorUtils.getColor(R.color.white));
            binding.extraText.setTextColor(ColorUtils.getColor(R.color.time_section_show_text));
            binding.tagText.setTextColor(ColorUtils.getColor(R.color.time_section_show_text));
            binding.tagText.setText("");
            binding.remainingText.setText(NumberFormatUtils.formatScale(remainingAmount, 4));
        }
    }

    /**
     * 填充数据
     */
    private void fillDetail(SFDetialRv dataRow) {
        // Null when no existing document was passed. Otherwise its values overwrite the default
        // handler and today's date set earlier in initData. The discount text is set here before
        // initEvent attaches the watcher, so discount is assigned directly as well.
        if (dataRow != null) {
            discount = dataRow.YouHui;
            binding.remarkInput.setText(dataRow.YouHui + "");
            eTypeId = dataRow.ETypeID;
            binding.noteText.setText(dataRow.ETypeName);
            date = dataRow.Date;
            binding.statusText.setText(date);
            binding.codeInput.setText(dataRow.Summary);
            binding.nameInput.setText(dataRow.Comment);
        }
    }


    private void showChangeNumberDialog() {
        ChangeReceiptNumDialog dialog = new ChangeReceiptNumDialog(requireActivity());
        dialog.show();
        // The listener is attached after show. A submitted value replaces the number field, and
        // cancelling leaves it unchanged.
        dialog.setOnClickCompleteListener(new ChangeReceiptNumDialog.OnClickCompleteListener() {
            @Override
            public void onClickSubmitCompleteData(String message) {
                binding.totalText.setText(message);
            }

            @Override
            public void onClickCancel() {

            }
        });
        // Prefills the dialog with the current number.
        dialog.setText(binding.totalText.getText().toString());
    }

    private void showOverAmountDialog(boolean isGuoZhang) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("结算金额超过了可分配的总金额");
        builder.setMessage("是否继续");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", (dialog, which) -> onOverAmount(isGuoZhang, dialog, which));
        builder.show();
    }

    private List<BalanceInfo> buildBalanceInfoList() {
        List<BalanceInfo> list = new ArrayList<>();
        // Each settled line contributes its VchCode and its Total as the amount applied to it.
        for (SFBalanceList sfBalanceList : balanceList) {
            BalanceInfo info = new BalanceInfo();
            info.VchCode = sfBalanceList.VchCode;
            info.Money = sfBalanceList.Total;
            list.add(info);
        }
        return list;
    }

    private void initData() {
        vchType = requireArguments().getInt("VChType");
        vchCode = requireArguments().getInt("VChCode");
        accountList = (ArrayList<MoneyOrderAType>) requireArguments().getSerializable("Account");
        balanceList = (ArrayList<SFBalanceList>) requireArguments().getSerializable("Account2");
        bTypeId = requireArguments().getString("BTypeID");
        bTypeName = requireArguments().getString("BTypeName");
        orderSetting = (GetOrderSettingRv) requireArguments().getSerializable("OrderSetting");
        sfDetail = (SFDetialRv) requireArguments().getSerializable("SFDetialRv");
        // Initial state of the balance card, applied when updateTotals calls refreshAmountViews.
        useAvailableAmount = requireArguments().getBoolean("useAvailableAmount");

        date = DateUtils.getToday();
        binding.statusText.setText(date);

        ArrayList<MoneyOrderAType> list = new ArrayList<>();
        // Settled lines become MoneyOrderAType rows of type 1 so they can be shown with the same
        // adapter class as the account list. Number becomes the name and Summary becomes the
        // remark.
        for (SFBalanceList sfBalanceList : balanceList) {
            MoneyOrderAType aType = new MoneyOrderAType();
            aType.AFullName = sfBalanceList.Number;
            aType.Remarks = sfBalanceList.Summary;
            aType.Total = sfBalanceList.Total;
            aType.type = 1;
            list.add(aType);
        }
        this.accountAdapter = new MoneyOrderATypeAdapter(accountList);
        this.balanceAdapter = new MoneyOrderATypeAdapter(list);
        binding.firstList.setAdapter(this.accountAdapter);
        binding.secondList.setAdapter(this.balanceAdapter);
        // The right panel is hidden when there are no settled lines.
        if (!ListUtils.isEmpty(list)) {
            binding.rightPanel.setVisibility(View.VISIBLE);
        } else {
            binding.rightPanel.setVisibility(View.GONE);
        }

        //修改标题
        binding.footerText.setText("提交" + VChType2.getTypeNameById(vchType));
        // Any other type keeps the titles from the layout; only the footer text names the type.
        if (vchType == VChType2.SKD.id) {
            binding.titleText.setText("收款账户");
            binding.extraText.setText("预收账款");
        } else if (vchType == VChType2.FKD.id) {
            binding.extraText.setText("预付账款");
            binding.titleText.setText("付款账户");
        }
        //单据编号
        binding.totalText.setText(orderSetting.OrderNumber);
        //显示提交
        if (orderSetting.IsPosting) {
            binding.submitButton.setVisibility(View.VISIBLE);
        } else {
            // Without posting rights the submit button is gone, and the save button gets rounded
            // left corners so it stands alone.
            binding.submitButton.setVisibility(View.GONE);
            binding.cancelButton.setLeftBottomCornerEnable(true);
            binding.cancelButton.setLeftTopCornerEnable(true);
        }
        //设置默认员工
        binding.noteText.setText(loadDefaultEmployee());
        // Runs after loadDefaultEmployee, so an existing document's handler and date replace the
        // defaults.
        fillDetail(sfDetail);
        //显示总额
        calculateTotals();
        // calculateTotals must run first because it fills accountTotal, balanceTotal and the price
        // texts. updateTotals then sets remainingAmount, the panels and the card view.
        updateTotals();
        // The presenter is created last. Every call that uses it starts from a listener attached
        // in initEvent, which runs after this method.
        this.presenter = new MoneyOrderPresenter(this);
    }

    private void initEvent() {
        binding.fourthRow.setOnClickListener(this::onSmsClick);
        binding.secondRow.setOnClickListener(this::onDateClick);
        binding.amountText.setOnClickListener(this::onCancelClick);
        binding.cancelButton.setOnClickListener(new ThrottleOnClickListener(this::onSaveClick));
        binding.submitButton.setOnClickListener(new ThrottleOnClickListener(this::onSubmitClick));
        binding.thirdRow.setOnClickListener(this::onEtypeClick);
        binding.remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The number of decimal places is read from the MMKV key "DitTotal" on every
                // change.
                int pointNum = MmkvUtils.getInt("DitTotal");
                double youHuiInputValue = 0;
                try {
                    // Empty text, a lone minus sign or any other unparseable text leaves the
                    // discount at 0.
                    youHuiInputValue = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {

                }
                discount = youHuiInputValue;
                // Uses the cached accountTotal. For example, 150 with a discount of 10 shows 160
                // to pointNum places.
                String priceText = "¥" + NumberFormatUtils.formatScale(NumberFormatUtils.add2(accountTotal, discount), pointNum);
                binding.priceText.setText(priceText);
                updateTotals();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.fourthIcon.setOnClickListener(this::onCheckNumB);
        binding.thirdIcon.setOnClickListener(this::onChangeNumB);
        binding.cardView.setOnClickListener(this::onCardClick);
    }

    private void initView() {
        binding.firstList.setFocusable(false);
        binding.secondList.setFocusable(false);

        int pointNum = MmkvUtils.getInt("DitTotal");
        // The discount input is given a range of ±100000000 and the decimal count stored under
        // "DitTotal".
        binding.remarkInput.setFilters(new InputFilter[]{new InputFilterMinMax(-100000000.0, 100000000.0), new NumRangeInputFilter(100000000, pointNum)});
        DividerItemDecoration decoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        binding.firstList.addItemDecoration(decoration);
        binding.secondList.addItemDecoration(decoration);
        binding.firstList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.secondList.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadingDialog = new LoadingDialog(getActivity());
        // The loading dialog cannot be cancelled by the user. setSaveEnabled shows and hides it
        // while the presenter saves.
        loadingDialog.setNotCancel();
    }

    /**
     * Recomputes both sums from the lists on each call rather than reading the cached fields, then
     * derives remainingAmount.
     */
    private void updateTotals() {
        //1.计算结算金额合计
        double accountTotal = kotlin.collections.CollectionsKt.sumByDouble(accountList, e -> e.Total);
        //2.计算收款/付款合计
        double receivedTotal = kotlin.collections.CollectionsKt.sumByDouble(balanceList, e -> e.Total);

        // 剩余金额
        remainingAmount = accountTotal + discount - receivedTotal;

        // The left panel and its divider appear only when there are settled lines.
        if (balanceList.size() > 0) {
            binding.leftPanel.setVisibility(View.VISIBLE);
            binding.topDivider.setVisibility(View.VISIBLE);
        } else {
            binding.leftPanel.setVisibility(View.GONE);
            binding.topDivider.setVisibility(View.GONE);
        }

        refreshAmountViews();
    }


    /**
     * Sums both lists once. The results stay cached in fields for onSaveClick and the discount
     * watcher.
     */
    private void calculateTotals() {
        double accountSum = 0;
        for (MoneyOrderAType account : this.accountList) {
            accountSum += account.Total;
        }
        this.accountTotal = accountSum;
        double balanceSum = 0;
        for (SFBalanceList balance : this.balanceList) {
            balanceSum += balance.Total;
        }
        this.balanceTotal = balanceSum;
        int pointNum = MmkvUtils.getInt("DitTotal");
        String priceText = "¥" + NumberFormatUtils.formatScale(NumberFormatUtils.add2(this.accountTotal, discount), pointNum);
        String accountRealText = "¥" + NumberFormatUtils.formatScale(this.balanceTotal, pointNum);
        binding.priceText.setText(priceText);
        binding.unitText.setText(accountRealText);

    }

    /**
     * 提交单据
     */
    private void saveOrder(boolean isGuoZhang) {
        // A true result from GoodsFormatUtils.isEmptyValue for ReplacementOrderAuth and the chosen
        // date blocks the save with a toast.
        if (GoodsFormatUtils.isEmptyValue(orderSetting.ReplacementOrderAuth, date)) {
            ToastUtils2.showShortToast("你没有补单权限，请修改录单日期");
            return;
        }
        //参数检查，参数不对提示用户
        if (StringUtils2.isBlank(eTypeId)) {
            ToastUtils2.showShortToast("请选择经手人");
            return;
        }
        // Posting requires every account line to be non-zero; drafts skip this check.
        if (isGuoZhang) {
            //过账时账户金额不能为0
            for (MoneyOrderAType aType : accountList) {
                if (aType.Total==0) {
                    ToastUtils2.showShortToast("账户金额不能为0,请录入金额");
                    return;
                }
            }
        }

        //2.创建数据
        MoneyOrderIn in = new MoneyOrderIn();
        in.VchType = vchType;
        in.Number = binding.totalText.getText().toString().trim();
        in.BTypeID = bTypeId;
        in.ETypeID = eTypeId;
        in.Summary = binding.codeInput.getText().toString().trim();
        in.Comment = binding.nameInput.getText().toString().trim();
        in.IsGuoZhang = isGuoZhang;
        in.YouHui = discount;
        in.Date = DateUtils.getToday();
        // Total is the account total without the discount, which is sent separately as YouHui.
        in.Total = this.accountTotal;
        //用选择的时间
        in.Date = date;
        in.UpdateVchCode = vchCode;
        //3.上传数据
        List<MoneyOrderAType> list = new ArrayList<>();
        // 账户
        if (useAvailableAmount) {
            // 选中了 可用余额选项
            list.addAll(accountList);
            // An extra head line carries remainingAmount, with its ATypeID picked by whether the
            // type is SKD. For example, a remaining 40 adds a line of 40 after the account lines.
            MoneyOrderAType aType = new MoneyOrderAType();
            aType.ATypeID = vchType == VChType2.SKD.id ? "0000200005" : "0000100009";
            aType.IsHead = 1;
            aType.Total = remainingAmount;
            list.add(aType);
        } else {
            list.addAll(accountList);
        }
        in.ATypeList = list;

        in.BalanceList = buildBalanceInfoList();
        // Completion comes back through setSaveEnabled and then onSaved.
        presenter.createMoneyOrder(in);
    }

    /**
     * The handler is chosen in this order: the hidden-module default stored under
     * "hhDefaultSetting", then the order setting's DefaultInput and DefaultInputName, then the
     * cached login employee. A source is used only when both its name and its id are non-blank.
     */
    private String loadDefaultEmployee() {
        String employeeName;
        String employeeId;
        //获取隐藏模块的默认员工
        FilterDialog filterModel = new FilterDialog(requireActivity(), "hhDefaultSetting");
        employeeName = filterModel.getObject("ETypeName", String.class);
        employeeId = filterModel.getObject("ETypeID", String.class);
        String defaultInput = orderSetting.DefaultInput;
        String defaultNameInput = orderSetting.DefaultInputName;
        if (!StringUtils2.isBlank(employeeName) && !StringUtils2.isBlank(employeeId)) {
            eTypeId = employeeId;
        } else if (!StringUtils2.isBlank(defaultInput) && !StringUtils2.isBlank(defaultNameInput)) {
            //获取设置的默认员工
            eTypeId = defaultInput;
            employeeName = defaultNameInput;
        } else {
            //如果去设置都没有录入,就使用当前登录的人员信息
            String eTypeID = CacheUtils.getString("ETypeID");
            // A cached id of "00000" leaves eTypeId unset and the name empty. saveOrder then asks
            // for a handler unless fillDetail or the picker supplies one.
            if (!"00000".equals(eTypeID)) {
                eTypeId = eTypeID;
                employeeName = CacheUtils.getEmployee().Name;
            } else {
                employeeName = "";
            }
        }
        return employeeName;
    }

    private SFDetialRv sfDetail;

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hhcreate_receipt_and_pay_sure, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initData.
        presenter.detachView();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first because it sets the layout managers and the loading dialog.
        // initData follows, creating the adapters and the presenter, and only then does initEvent
        // wire the listeners that use them.
        initView();
        initData();
        initEvent();
    }

    private void onSmsClick(android.view.View v) {
        // The pick returns under request code 1001 and is appended to the comment field in
        // onActivityResult.
        startFragmentForResult(new Bundle(), HHSMSelectFragment.class, 1001);
    }

    private void onCancelClick(android.view.View v) {
        getActivity().finish();
    }

    private void onSaveClick(android.view.View v) {
        // Uses the cached totals. For example, accounts of 100 with no discount against settled
        // lines of 120 trigger the warning, unless the balance card is selected.
        if (accountTotal + discount < balanceTotal && !useAvailableAmount) {
            showOverAmountDialog(false);
        } else {
            saveOrder(false);
        }
    }

    private void onSubmitClick(android.view.View v) {
        // Submitting posts straight away and skips the over-amount warning that saving shows.
        saveOrder(true);
    }

    @Override
    public void setSaveEnabled(boolean result) {
        //true 时显示加载框，false 时关闭
        if (result) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String value) {
        // The presenter's number reply replaces the document number field.
        binding.totalText.setText(value);
    }

    @Override
    public void onSaved(CreateBaseObj model, boolean isGuoZhang) {
        String number = binding.totalText.getText().toString().trim();
        // A posted save counts as a bill only when the returned Obj does not contain "草稿" (draft);
        // otherwise it is logged as a draft.
        if (isGuoZhang && !model.Obj.contains("草稿")) {
            LogUploadManager.getInstance().postBill(VChType2.getTypeNameById(vchType), number);
        } else {
            LogUploadManager.getInstance().saveDraft(VChType2.getTypeNameById(vchType), number);
        }

        Bundle bundle = new Bundle();
        //result 保存结果
        //obj    保存结果
        //vchcode 单据VChCode
        //vchtype 单据类型
        // IsGZ 是否过账
        bundle.putBoolean("IsGZ", isGuoZhang);
        bundle.putString("Result", model.getResult());
        bundle.putString("Obj", model.Obj);
        bundle.putInt("VchCode", model.VchCode);
        bundle.putInt("VchType", model.VchType);
        bundle.putInt("PrintAuth", model.PrintAuth);
        bundle.putString("BTypeID", bTypeId);
        bundle.putString("BTypeName", bTypeName);
        // The number passed on is the one submitted, the text currently in the number field.
        bundle.putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, number);
        // When the result fragment returns, finishWithResult passes its data on and closes the
        // activity.
        startFragmentForResult(bundle, HHCreateOrderResultFragment.class, this::finishWithResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data there is nothing to read for either request.
        if (data == null) {
            return;
        }
        if (requestCode == 1000) {
            EmployeeOrGroup group = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            if (group != null && !ListUtils.isEmpty(group.employees)) {
                // Only the first selected employee is used, matching the single-choice picker.
                Employee employee = group.employees.get(0);
                eTypeId = employee.ETypeID;
                binding.noteText.setText(employee.Name);
            }
        }
        if (requestCode == 1001) {
            String soundEffectsContent = data.getStringExtra("Content");
            // The text is appended, so any comment already typed is kept.
            binding.nameInput.append(soundEffectsContent);
        }
    }
}
