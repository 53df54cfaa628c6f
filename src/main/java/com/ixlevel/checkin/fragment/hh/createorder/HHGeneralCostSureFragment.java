/*
 * Confirms and submits an expense order: it lists the expense lines passed in and lets the user
 * set the handling employee, date, payment accounts, summary, comment and order number before
 * sending a GeneralExpenseIn to ExpenseOrderPresenter. onViewCreated runs initView, initData and
 * initEvent in that order, and initData reads the arguments, fills the form, picks a default
 * employee and, when editing, copies the saved order into the form. Child screens report back
 * through onActivityResult under codes 1000, 1001 and 1002 and overwrite eTypeId, the comment text
 * or the accounts list. When onSaved is called, the fragment logs the bill and opens
 * HHCreateOrderResultFragment, whose result it passes up before finishing the activity.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity;
import com.ixlevel.checkin.adapter.handheld.ExpenseSummaryAdapter;
import com.ixlevel.checkin.databinding.ProductFormBinding;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.hh.Account;
import com.ixlevel.checkin.entity.hh.GeneralExpenseAType;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.callback2.SaveWithFlagView;
import com.ixlevel.checkin.manager.LogUploadManager;
import com.ixlevel.checkin.presenter.handheld.ExpenseOrderPresenter;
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
import com.ixlevel.checkin.vo.in.GeneralExpenseDetailRV;
import com.ixlevel.checkin.vo.in.GeneralExpenseIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;

import java.util.ArrayList;
import java.util.Iterator;

public class HHGeneralCostSureFragment extends BasestFragment implements SaveWithFlagView {
    /**
     * Payment accounts sent as AccountList; filterAccounts first points this at the order
     * settings' list, and picks from the account screen later replace it entirely.
     */
    private ArrayList<Account> accounts = new ArrayList<>();
    /**
     * Expense lines taken from the "Account" argument; they feed the adapter, calcTotal and
     * ATypeList.
     */
    private ArrayList<GeneralExpenseAType> typeArrayList;
    private String bTypeID, date, eTypeId;
    /**
     * total is the sum of the expense lines and accountTotal the sum of the payment accounts;
     * submit compares the two for one order type.
     */
    private double total, accountTotal = 0;
    private ProductFormBinding binding;
    private ExpenseOrderPresenter presenter;
    private LoadingDialog loadingDialog;
    private ExpenseSummaryAdapter adapter;
    /**
     * updateVChCode stays 0 unless fillDetail copies VchCode from an existing order, so the same
     * submit path serves both creating and updating.
     */
    private int vchType, updateVChCode;
    private GetOrderSettingRv getOrderSettingRv;
    private CustomizeDatePickerDialog dateDialog;
    private GeneralExpenseDetailRV generalExpenseDetailRV;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hhgeneral_cost_sure, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * initView has to run first because it creates loadingDialog, and initData has to run before
     * initEvent because the handlers use vchType, date and the presenter it sets up.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initEvent()
    {
        // Save and post both go through submit and differ only in the isPostNow flag; unlike the
        // other listeners they are wrapped in ThrottleOnClickListener.
        binding.saveButton.setOnClickListener(new ThrottleOnClickListener(this::onSubmitClick));

        binding.postButton.setOnClickListener(new ThrottleOnClickListener(this::onSubmitAndPostClick));

        // The close button does not close anything; it requests an order number for the current
        // type, number and date, just as a date change does.
        binding.closeButton.setOnClickListener(this::onRefreshClick);

        binding.moreButton.setOnClickListener(this::showConfirmModifyDialog);

        binding.rowLayout1.setOnClickListener(this::openAccountSelect);

        binding.rowLayout3.setOnClickListener(this::openDateSelect);

        binding.rowLayout4.setOnClickListener(this::openEmployeeSelect);

        binding.rowLayout5.setOnClickListener(this::openSmSelect);

        // label2 is the control that finishes the hosting activity.
        binding.label2.setOnClickListener(this::onCloseClick);
    }

    private void openSmSelect(View view) {
        // The text picked there comes back under request code 1001 and is appended to the comment
        // input, not put in place of it.
        startFragmentForResult(new Bundle(), HHSMSelectFragment.class, 1001);
    }

    private void openDateSelect(View view) {
        showDatePicker();
    }

    private void onCloseClick(View view) {
        requireActivity().finish();
    }

    private void onSubmitClick(View view) {
        submit(false);
    }

    private void onRefreshClick(View view) {
        presenter.getOrderNumber(
                vchType,
                binding.priceLabel.getText().toString().trim(),
                date);
    }

    private void openEmployeeSelect(View view) {
        // Sets up single-employee selection with groups turned off; the result comes back to
        // onActivityResult under code 1000.
        Intent intent = new Intent(getActivity(), SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup entity = new EmployeeOrGroup();
        entity.isEmployeeMulityChoice = false;// 员工是否多选
        entity.employees = null;//默认选中的员工
        entity.isGroupEnable = false;
        entity.isGroupMulitChoice = true;
        entity.MenuId = 78;
        // When the cached data authority for menu 78 is 0, isMyself is set on the request, which
        // limits the choice to the current user.
        if (CacheUtils.getInt("78DataAuthority") == 0) {// 个人权限
            entity.isMyself = true;
        }
        intent.putExtra("notitle", -1);
        intent.putExtra("ISHHORDER", true);
        intent.putExtra("EmployeeOrGroup", entity);
        intent.putExtra("MenuNum", 78);
        // Started on the activity rather than the fragment, so the result reaches this fragment
        // only if the activity forwards it.
        requireActivity().startActivityForResult(intent, 1000);
    }

    private void onSubmitAndPostClick(View view) {
        submit(true);
    }

    private void openAccountSelect(View view) {
        // The current accounts list is passed in so the account screen can start from the amounts
        // already entered; its result comes back under code 1002.
        Bundle args = new Bundle();
        args.putInt("VChType", vchType);
        args.putSerializable("Account", accounts);
        startFragmentForResult(args, HHAccountSelectFragment.class, 1002);
    }

    private void showConfirmModifyDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确认要修改单据编号？");
        builder.setMessage("是否确认修改");
        builder.setNegativeButton("否", null);
        // Only a confirmed "yes" goes on to the number editing dialog; "no" just closes this one.
        builder.setPositiveButton("是", this::onModifyConfirmed);
        builder.show();
    }

    private void onModifyConfirmed(DialogInterface dialog, int which) {
        showChangeReceiptNumDialog();
    }

    private void onDateSelected(String time) {
        date = time;
        binding.label3.setText(time);
        // A new date can change the order number, so one is requested again with the type, the
        // current number and the new date.
        presenter.getOrderNumber(
                vchType,
                binding.priceLabel.getText().toString().trim(),
                date);
    }

    private void onOrderCreatedResult(Intent intent) {
        // Runs when HHCreateOrderResultFragment returns: its intent becomes this fragment's result
        // and the activity is closed.
        setResult(intent);
        requireActivity().finish();
    }

    private void filterAccounts() {
        // Works out total from the expense lines before the account list is taken from the
        // settings.
        calcTotal();
        if (!ListUtils.isEmpty(getOrderSettingRv.AccountList)) {
            // This is a cast of the settings' own list, not a copy, so removing from accounts also
            // removes from getOrderSettingRv.AccountList.
            accounts = (ArrayList<Account>) getOrderSettingRv.AccountList;
            Iterator<Account> it = accounts.iterator();
            while (it.hasNext()) {
                Account account = it.next();
                // Drops the entry with this fixed ATypeID and stops at the first match, so only
                // one such entry is removed.
                if ("0000200005".equals(account.ATypeID)) {
                    it.remove();
                    return;
                }
            }
        }
    }

    private void fillDetail() {
        if (generalExpenseDetailRV != null) {
            // Editing an existing order: its VchCode, employee, date, summary and comment
            // overwrite the defaults set earlier in initData.
            updateVChCode = generalExpenseDetailRV.VchCode;
            eTypeId = generalExpenseDetailRV.ETypeID;
            binding.label4.setText(generalExpenseDetailRV.ETypeName);
            date = generalExpenseDetailRV.Date;
            binding.label3.setText(date);
            binding.nameInput.setText(generalExpenseDetailRV.Summary);
            binding.codeInput.setText(generalExpenseDetailRV.Comment);

            // Either list being empty ends the method before updateAccountTotalView, so totalLabel
            // is left as it was.
            if (ListUtils.isEmpty(generalExpenseDetailRV.AccountList)) return;
            if (ListUtils.isEmpty(accounts)) return;

            // Copies saved amounts onto the current accounts by ATypeID; accounts with no match
            // keep their own Total, and if the saved list has an ATypeID twice, the later entry
            // wins.
            for (Account account : accounts) {
                for (Account account1 : generalExpenseDetailRV.AccountList) {
                    if (account.ATypeID.equals(account1.ATypeID)) {
                        account.Total = account1.Total;
                    }
                }
            }
            updateAccountTotalView();
        }
    }

    private void showDatePicker() {
        // One dialog is created lazily and reused; later opens only move it to the current date
        // before showing it.
        if (dateDialog == null) {
            dateDialog = new CustomizeDatePickerDialog(getActivity(), date);
            dateDialog.setOnDateSelectedListener(HHGeneralCostSureFragment.this::onDateSelected);
        } else {
            dateDialog.updateTime(date);
        }
        dateDialog.show();
    }

    private void showChangeReceiptNumDialog() {
        ChangeReceiptNumDialog dialog = new ChangeReceiptNumDialog(requireActivity());
        dialog.show();

        // The listener is set after show(); a confirmed number goes straight into priceLabel,
        // which submit later reads as Number.
        dialog.setOnClickCompleteListener(new ChangeReceiptNumDialog.OnClickCompleteListener() {
            @Override
            public void onClickSubmitCompleteData(String number) {
                binding.priceLabel.setText(number);
            }

            @Override
            public void onClickCancel() {
            }
        });

        // Prefills the dialog with the number currently shown.
        dialog.setText(binding.priceLabel.getText().toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent ends handling for all three request codes, so a screen closed without data
        // changes nothing.
        if (data == null) return;
        if (requestCode == 1000) {
            EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            if (employeeOrGroup != null && !ListUtils.isEmpty(employeeOrGroup.employees)) {
                // Selection is single-choice, so only the first employee is used; an empty list
                // keeps the current employee.
                Employee employee = employeeOrGroup.employees.get(0);
                eTypeId = employee.ETypeID;
                binding.label4.setText(employee.Name);
            }
        }
        if (requestCode == 1001) {
            String Content = data.getStringExtra("Content");
            binding.codeInput.append(Content);
        }
        if (requestCode == 1002) {
            // Replaces the list with the returned one, then recomputes accountTotal so totalLabel
            // and the check in submit match it.
            accounts = (ArrayList<Account>) data.getSerializableExtra("Account");
            updateAccountTotalView();
        }
    }

    private void updateAccountTotalView() {
        // Reset first because the loop adds to it; NumberFormatUtils.add2 is used for each step
        // instead of plain +.
        accountTotal = 0;
        for (int i = 0; i < accounts.size(); i++) {
            accountTotal = NumberFormatUtils.add2(accountTotal, accounts.get(i).Total);
        }
        // Shown with the number of decimals stored under "DitTotal" in MMKV; the same setting is
        // used for footerLabel2 and for the comparison in submit.
        binding.totalLabel.setText(NumberFormatUtils.formatScale(accountTotal, MmkvUtils.getInt("DitTotal")));
    }

    /**
     * 计算总计费用
     */
    private void calcTotal() {
        // Plain double addition, reset before each run; for example, lines of 12.5 and 7.5 give
        // total 20.0.
        total = 0;
        for (GeneralExpenseAType generalExpenseAType : typeArrayList) {
            total += generalExpenseAType.Total;
        }
    }

    private void initView() {
        binding.itemList.setFocusable(false);
        Drawable drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.divider_recyclerview);
        //新建一个DividerItemDecoration，分隔线
        DividerItemDecoration divider = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(drawable);
        //添加分隔线到rv中
        binding.itemList.addItemDecoration(divider);
        binding.itemList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setNotCancel();
    }

    private void initData() {
        // The "Account" argument holds GeneralExpenseAType expense lines, not Account objects; the
        // payment accounts come from the order settings instead.
        vchType = getArguments().getInt("VChType");
        typeArrayList = (ArrayList<GeneralExpenseAType>) getArguments().getSerializable("Account");
        bTypeID = getArguments().getString("BTypeID");
        bTypeName = requireArguments().getString("BTypeName");
        getOrderSettingRv = (GetOrderSettingRv) getArguments().getSerializable("OrderSetting");
        generalExpenseDetailRV = (GeneralExpenseDetailRV) getArguments().getSerializable("GeneralExpenseDetailRV");

        date = DateUtils.getToday();
        binding.label3.setText(date);

        adapter = new ExpenseSummaryAdapter(typeArrayList);
        binding.itemList.setAdapter(adapter);

        //根据单据类型进行ui处理
        binding.footerLabel1.setText("提交" + VChType2.getTypeNameById(vchType));
        binding.priceLabel.setText(getOrderSettingRv.OrderNumber);
        // YBFY shows the account row and XJFY hides it; any other type keeps the visibility set in
        // the layout.
        if (vchType == VChType2.YBFY.id) {
            binding.rowLayout1.setVisibility(View.VISIBLE);
        }
        if (vchType == VChType2.XJFY.id) {
            binding.rowLayout1.setVisibility(View.GONE);
        }
        // Without posting permission the post button is hidden and the save button's left corners
        // are rounded so it reads as a single button.
        if (getOrderSettingRv.IsPosting) {
            binding.postButton.setVisibility(View.VISIBLE);
        } else {
            binding.postButton.setVisibility(View.GONE);
            //保存按钮变圆角
            binding.saveButton.setLeftBottomCornerEnable(true);
            binding.saveButton.setLeftTopCornerEnable(true);
        }
        // Also sets eTypeId as a side effect, which is why submit can go ahead without the user
        // choosing an employee.
        binding.label4.setText(loadDefaultEType());

        // filterAccounts has to come before fillDetail, which matches saved amounts against the
        // accounts it sets up.
        filterAccounts();

        //获取总计费用
        calcTotal();

        binding.footerLabel2.setText("¥" + NumberFormatUtils.formatScale(total, MmkvUtils.getInt("DitTotal")));
        fillDetail();

        // Created last in initData; onDestroy calls detachView on it, so it depends on this line
        // having run.
        presenter = new ExpenseOrderPresenter(this);
    }

    private void submit(boolean isPostNow) {
        // The checks run in order and the first failure shows a toast and stops: permission to
        // enter the chosen date, then an employee must be set, then the totals must match.
        if (GoodsFormatUtils.isEmptyValue(getOrderSettingRv.ReplacementOrderAuth, date)) {
            ToastUtils2.showShortToast("你没有补单权限，请修改录单日期");
            return;
        }
        if (StringUtils2.isBlank(eTypeId)) {
            ToastUtils2.showShortToast("请选择经手人");
            return;
        }
        int ditTotal = MmkvUtils.getInt("DitTotal");
        // Only for TXCXZZ, the account sum and expense total must agree after
        // NumberFormatUtils.round with the "DitTotal" scale; other types skip this check.
        if (vchType == VChType2.TXCXZZ.id
                && NumberFormatUtils.round(accountTotal, ditTotal) != NumberFormatUtils.round(total, ditTotal)) {
            ToastUtils2.showShortToast("付款金额与应付金额不等，请修改");
            return;
        }
        GeneralExpenseIn model = new GeneralExpenseIn();
        model.VchType = vchType;
        model.Number = binding.priceLabel.getText().toString().trim();
        model.BTypeID = bTypeID;
        model.ETypeID = eTypeId;
        model.Comment = binding.codeInput.getText().toString().trim();
        model.Summary = binding.nameInput.getText().toString().trim();
        model.IsGuoZhang = isPostNow;
        // The value set here is overwritten two lines below, so Date is sent as the chosen date.
        model.Date = DateUtils.getToday();
        model.Total = total;
        model.Date = date;
        model.ATypeList = typeArrayList;
        model.AccountList = accounts;
        model.UpdateVchCode = updateVChCode;
        // The presenter reports back through setSaveEnabled, showMessage and onSaved.
        presenter.createExpenseOrder(model);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // true shows the loading dialog, which cannot be cancelled, and false dismisses it.
        if (enabled) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // Any message sent to the view is written into the order number label, so submit later
        // sends it as Number.
        binding.priceLabel.setText(message);
    }

    /**
     * Picks the employee in order: a pair stored locally under "hhDefaultSetting", then the order
     * settings' default, then the logged-in employee unless the cached ID is "00000". A pair is
     * used only if both its ID and its name are non-blank; if every source fails, eTypeId stays as
     * it was and an empty name is returned.
     */
    private String loadDefaultEType() {
        String eTypeName;
        FilterDialog filterDialog = new FilterDialog(requireActivity(), "hhDefaultSetting");
        //本地保存的默认经手人ID和名称
        String savedETypeId = filterDialog.getObject("ETypeID", String.class);
        String savedETypeName = filterDialog.getObject("ETypeName", String.class);
        //单据设置中的默认经手人ID和名称
        String defaultETypeId = getOrderSettingRv.DefaultInput;
        String defaultETypeName = getOrderSettingRv.DefaultInputName;
        if (!StringUtils2.isBlank(savedETypeName) && !StringUtils2.isBlank(savedETypeId)) {
            eTypeId = savedETypeId;
            eTypeName = savedETypeName;
        } else if (!StringUtils2.isBlank(defaultETypeId) && !StringUtils2.isBlank(defaultETypeName)) {
            eTypeId = defaultETypeId;
            eTypeName = defaultETypeName;
        } else {
            String loginETypeId = CacheUtils.getString("ETypeID");
            if (!"00000".equals(loginETypeId)) {
                eTypeId = loginETypeId;
                eTypeName = CacheUtils.getEmployee().Name;
            } else {
                eTypeName = "";
            }
        }
        return eTypeName;
    }

    @Override
    public void onSaved(CreateBaseObj createBaseObj, boolean isGuoZhang) {
        String number = binding.priceLabel.getText().toString().trim();
        // Posted is logged only when posting was asked for and the returned Obj does not contain
        // the draft marker; every other case is logged as a saved draft.
        if (isGuoZhang && !createBaseObj.Obj.contains("草稿")) {
            LogUploadManager.getInstance().postBill(VChType2.getTypeNameById(vchType), number);
        } else {
            LogUploadManager.getInstance().saveDraft(VChType2.getTypeNameById(vchType), number);
        }

        // Arguments for HHCreateOrderResultFragment; onOrderCreatedResult handles what it returns.
        Bundle args = new Bundle();
        args.putBoolean("IsGZ", isGuoZhang);
        args.putString("Result", createBaseObj.getResult());
        args.putString("Obj", createBaseObj.Obj);
        args.putInt("VchCode", createBaseObj.VchCode);
        args.putInt("VchType", createBaseObj.VchType);
        args.putInt("PrintAuth", createBaseObj.PrintAuth);
        args.putString("BTypeID", bTypeID);
        args.putString("BTypeName", bTypeName);
        // Passes the number that was submitted, the one shown in priceLabel.
        args.putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, number);
        startFragmentForResult(args, HHCreateOrderResultFragment.class, this::onOrderCreatedResult);
    }

    /**
     * Set from the arguments in initData and used only to pass the name on to the result screen.
     */
    private String bTypeName;


}
