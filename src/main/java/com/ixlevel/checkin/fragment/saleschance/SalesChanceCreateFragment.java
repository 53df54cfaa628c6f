/*
 * Form for creating a sales chance. bindViews wires the inputs, the click targets and three
 * single-choice dialogs, and initData presets the deadline label. submit validates the form,
 * builds a SalesChanceIN and posts it as "CreateSalesChance"; on success the new chance goes back
 * to the opener under "SalesChance" with RESULT_OK and the page closes. The customer comes either
 * from the "Customer" argument or, when that is absent, from a picker opened with request code 1.
 * The type, stage and source labels always mirror their dialog's checked item: they are set once
 * at init and again on every dismiss.
 */
package com.ixlevel.checkin.fragment.saleschance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ArrayDataAdapter;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.SalesChanceType;
import com.ixlevel.checkin.entity.SalesStageType;
import com.ixlevel.checkin.entity.SourceType;
import com.ixlevel.checkin.fragment.BaseFragment3;
import com.ixlevel.checkin.fragment.CustomerFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.CreateSalesChanceRV;
import com.ixlevel.checkin.vo.out.SalesChanceIN;

/**
 * 创建销售机会页面
 */

public class SalesChanceCreateFragment extends BaseFragment3 {
    /**
     * Shared client instance that submit uses for the create request.
     */
    private ApiClient api = ApiClient.getInstance();

    private EditText nameInput;
    private EditText amountInput;
    private EditText remarkInput;
    private TextView customerNameText;
    private TextView typeText;
    private TextView stageText;
    private TextView deadlineText;
    private TextView sourceText;

    /**
     * Null until an argument or a picker result supplies a customer. submit reads customer.ID from
     * it.
     */
    private Customer customer;
    private SingleChoiceDialog typeDialog;
    private SingleChoiceDialog stageDialog;
    private SingleChoiceDialog sourceDialog;
    private DatePickerDialog deadlineDialog;

    @Override
    protected void bindViews() {
        setToolbarTitleRes(R.string.title_new_sales_chance);
        setActionButtonRes(R.string.save, 0, clickListener);
        nameInput = (EditText) findView(R.id.edt_chanceName);
        amountInput = (EditText) findView(R.id.edt_amount);
        remarkInput = (EditText) findView(R.id.edt_remark);
        customerNameText = (TextView) findView(R.id.tv_customerName);
        typeText = (TextView) findView(R.id.tv_chanceType);
        stageText = (TextView) findView(R.id.tv_salesStage);
        sourceText = (TextView) findView(R.id.tv_source);
        deadlineText = (TextView) findView(R.id.tv_deadline);
        // 获取客户信息
        Customer temp = (Customer) getArguments().getSerializable("Customer");
        // Only when no customer was passed in is the select row made clickable, so a customer
        // handed in by the opener cannot be changed on this page.
        customer = temp;
        if (customer == null) {
            // 选择客户
            findView(R.id.layout_selectCustomer).setOnClickListener(clickListener);
        } else {
            // 显示客户名称
            TextViewUtils.setText(customerNameText, customer.Name);
        }
        findView(R.id.layout_type).setOnClickListener(clickListener);
        findView(R.id.layout_salesStage).setOnClickListener(clickListener);
        findView(R.id.layout_deadline).setOnClickListener(clickListener);
        findView(R.id.layout_source).setOnClickListener(clickListener);
        // The dialogs are built only after the text views are found, because each init writes its
        // default label into typeText, stageText or sourceText.
        initTypeDialog();
        initStageDialog();
        initSourceDialog();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_create_sales_chance;
    }

    /**
     * The deadline label starts as today's date from DateUtils, so pickDeadline always has a date
     * to split unless the label is cleared.
     */
    @Override
    protected void initData() {
        // 销售人员
        PreferenceUtils.getEmployee();
        // 截至日期
        TextViewUtils.setText(deadlineText, DateUtils.getCurrentDate());
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the customer picker, is handled. Any other code is ignored.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // 处理选择客户的结果
                handleCustomerResult(data);
                break;
            default:
                break;
        }
    }

    private void handleCustomerResult(Intent data) {
        Customer result = (Customer) data.getSerializableExtra("Customer");
        customer = result;
        // The name label changes only when a customer actually came back.
        if (customer != null) {
            customerNameText.setText(customer.Name);
        }
    }

    /**
     * 事件监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A single listener serves the save button and all the select rows, and dispatches on
            // the clicked view's id.
            switch (view.getId()) {
                case R.id.btn_action:
                    submit();
                    break;
                case R.id.layout_selectCustomer:
                    openCustomerPicker();
                    break;
                case R.id.layout_type:
                    showTypeDialog();
                    break;
                case R.id.layout_salesStage:
                    showStageDialog();
                    break;
                case R.id.layout_deadline:
                    openDatePicker();
                    break;
                case R.id.layout_source:
                    showSourceDialog();
                    break;
                default:
                    break;
            }
        }

        private void showSourceDialog() {
            sourceDialog.show();
        }

        private void showStageDialog() {
            stageDialog.show();
        }

        private void showTypeDialog() {
            typeDialog.show();
        }

        private void openCustomerPicker() {
            // Opens CustomerFragment with "IsSelectCustomer" set to true and request code 1. The
            // chosen customer arrives in onActivityResult.
            startFragmentForResult("IsSelectCustomer", true,
                    CustomerFragment.class, 1);
        }

        private void openDatePicker() {
            pickDeadline();
        }

        /**
         * 保存
         */
        private void submit() {
            // 检查
            if (!validateInput()) return;
            // 构建参数
            SalesChanceIN in = new SalesChanceIN();
            in.Name = nameInput.getText().toString().trim();
            // validateInput checks the customer name label, which bindViews or
            // handleCustomerResult fill from customer.
            in.CustomerID = customer.ID;
            // Each value is read from its dialog's checked item, which init preselected. The type
            // and source values are cast to Integer, while the stage value is assigned as
            // returned.
            in.SalesStageType = ((SalesStageType) stageDialog.getCheckedItem()).value();
            in.SalesChanceType = (Integer) ((SalesChanceType) typeDialog.getCheckedItem()).value();
            in.SourceType = (Integer) ((SourceType) sourceDialog.getCheckedItem()).value();
            // validateInput has already checked that the text parses as a number.
            in.Amount = Double.parseDouble(amountInput.getText().toString().trim());
            // The deadline is sent as the label's text, in whatever format DateUtils produced.
            in.DeadLine = deadlineText.getText().toString().trim();
            in.Remark = remarkInput.getText().toString().trim();
            // onStart shows the loading indicator and onFinish hides it, around the server call.
            api.request("CreateSalesChance", in, new ResponseCallback<CreateSalesChanceRV>(CreateSalesChanceRV.class) {
                @Override
                public void onSuccess(CreateSalesChanceRV rv) {
                    // The chance is returned under "SalesChance", which
                    // CustomerSalesChanceListFragment.handleCreateResult reads for request code 2.
                    setResult(Activity.RESULT_OK, rv.SalesChance, "SalesChance");
                    ToastUtils.show(R.string.toast_create_success);
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }
            });
        }

        /**
         * 校验输入
         */
        private boolean validateInput() {
            // The checks run in order and stop at the first failure, each showing its own toast. A
            // non-numeric amount reuses the empty-amount message.
            if (nameInput.getText().toString().trim().isEmpty()) {
                ToastUtils.show(R.string.toast_create_of_chance_name_null);
                return false;
            }
            // The customer is judged by the name label's text, not by the customer field.
            if (customerNameText.getText().toString().trim().isEmpty()) {
                ToastUtils.show(R.string.toast_customerName_is_null);
                return false;
            }
            if (amountInput.getText().toString().trim().isEmpty()) {
                ToastUtils.show(R.string.toast_bargain_amount_is_null);
                return false;
            }
            try {
                // Works on the trimmed text: " 12.5 " parses to 12.5 and "1e3" parses to 1000.0,
                // while "abc" throws and fails the check.
                Double.parseDouble(amountInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtils.show(R.string.toast_bargain_amount_is_null);
                return false;
            }
            return true;
        }
    };

    private void initTypeDialog() {
        // The guard makes the setup run only once per fragment instance.
        if (typeDialog == null) {
            ArrayDataAdapter<SalesChanceType> typeAdapter = new ArrayDataAdapter<>(SalesChanceType.salesChanceTypes);
            (typeDialog = new SingleChoiceDialog(getActivity()))
                    .setTitle("\u8bf7\u9009\u62e9\u673a\u4f1a\u7c7b\u578b")
                    .setAdapter(typeAdapter)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Any dismissal, whether after a pick or a cancel, rewrites the label
                            // from the checked item.
                            typeText.setText(((SalesChanceType) typeDialog.getCheckedItem()).toLabel());
                        }
                    });
            // Preselects id 1 and shows its label straight away, so the label is filled before the
            // dialog is first opened.
            typeDialog.setCheckedID(1);
            typeText.setText(((SalesChanceType) typeDialog.getCheckedItem()).toLabel());
        }
    }

    private void initStageDialog() {
        if (stageDialog == null) {
            ArrayDataAdapter<SalesStageType> stageAdapter = new ArrayDataAdapter<>(SalesStageType.salesStageTypes);
            (stageDialog = new SingleChoiceDialog(getActivity()))
                    .setTitle("\u8bf7\u9009\u62e9\u9500\u552e\u9636\u6bb5")
                    .setAdapter(stageAdapter)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            stageText.setText(((SalesStageType) stageDialog.getCheckedItem()).toLabel());
                        }
                    });
            // The stage dialog starts on id 0, and its label is set at once, just as for the type
            // dialog.
            stageDialog.setCheckedID(0);
            stageText.setText(((SalesStageType) stageDialog.getCheckedItem()).toLabel());
        }
    }

    private void initSourceDialog() {
        if (sourceDialog == null) {

            ArrayDataAdapter<SourceType> sourceAdapter = new ArrayDataAdapter<>(SourceType.leadsSourceTypes);
            (sourceDialog = new SingleChoiceDialog(getActivity()))
                    .setTitle("\u8bf7\u9009\u62e9\u673a\u4f1a\u6765\u6e90")
                    .setAdapter(sourceAdapter)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            sourceText.setText(((SourceType) sourceDialog.getCheckedItem()).toLabel());
                        }
                    });
            // The source dialog starts on id 0, with its label set right away.
            sourceDialog.setCheckedID(0);
            sourceText.setText(((SourceType) sourceDialog.getCheckedItem()).toLabel());

        }
    }

    private void pickDeadline() {
        String date = deadlineText.getText().toString();
        // If the label is empty, the picker falls back to today's date from DateUtils.
        date = date.isEmpty() ? DateUtils.getCurrentDate() : date;
        // Expects hyphen-separated year, month and day at indexes 0, 1 and 2. Any other layout
        // makes the parseInt calls below fail.
        String[] temp = date.split("-");
        deadlineDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                        // The listener receives the year, the zero-based month and the day, and
                        // formatYearMonthDay turns them back into label text.
                        String newDate = DateUtils.formatYearMonthDay(i, i2, i3);
                        deadlineText.setText(newDate);
                    }
                },
                Integer.parseInt(temp[0]),
                Integer.parseInt(temp[1]) - 1,
                Integer.parseInt(temp[2]));
        // A new DatePickerDialog is created on every open, so it always starts from the label's
        // current date.
        deadlineDialog.show();
    }
}
