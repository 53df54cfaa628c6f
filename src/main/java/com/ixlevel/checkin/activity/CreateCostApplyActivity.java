/*
 * Collects a cost application on one form and submits it to the server. onCreate runs init to bind
 * the views, and onClick then routes the submit, back, add-approver and cost-type taps. Approvers
 * reach approverIds in two ways: through the multi-choice dialog fed by BaseActivity's approver
 * listener, or through an activity result with request code 100. The cost type is chosen in a
 * single-choice dialog from a cached list. submitApply runs validateInput first, then puts the
 * cached employee, the chosen type, the three text fields and approverIds into one request. An
 * "ok" reply sets result code 1 and closes the page.
 */
package com.ixlevel.checkin.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.employee.EmployeeChoiceAdapter;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.entity.CostType;
import com.ixlevel.checkin.entity.CreateCostApplyIN;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiJson;
import com.ixlevel.checkin.net.ErrorToastCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.utils.ViewUtils;
import com.ixlevel.checkin.view.dialog.MultiChoiceDialog;
import com.ixlevel.checkin.vo.in.CreateVacationRV;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：老费用创建页
 */
@ScreenName("老费用创建页")
public class CreateCostApplyActivity extends BaseActivity {
    /**
     * Built from the first non-empty approver list and reused after that; onDestroy only drops the
     * reference.
     */
    private MultiChoiceDialog approverDialog;
    /**
     * 申请人姓名
     */
    private TextView employeeNameView;
    /**
     * 费用类型
     */
    private TextView costTypeView;
    /**
     * 审批人
     */
    private TextView approverView;
    /**
     * 费用主题
     */
    private EditText subjectEdit;
    /**
     * 费用说明
     */
    private EditText descriptionEdit;
    /**
     * 费用金额
     */
    private EditText amountEdit;
    /**
     * 审批人数据
     */
    private ArrayList<Integer> approverIds;
    private ApiClient checkinService = ApiClient.getInstance();
    /**
     * 所有的费用处理类型
     */
    private List<CostType> costTypes;
    /**
     * 当前选中的处理类型
     */
    private int selectedCostTypeIndex;
    /**
     * 费用处理类型对话框
     */
    private Dialog costTypeDialog;
    private Dialog pendingDialog;
    /**
     * 被选中的费用处理类型
     */
    private CostType selectedCostType;
    /**
     * Keeps the amount to at most two decimal places by cutting extra fraction digits after each
     * edit.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        // True when the last edit inserted exactly one point; onTextChanged sets it and
        // afterTextChanged reads it to place the cursor.
        private boolean add;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The inserted text is the count characters from start, so a pure deletion gives an
            // empty string and add becomes false.
            String inputString = s.toString().substring(start, count + start);
            add = ".".equals(inputString);
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isSelectionBehindPoint = add;
            String text = s.toString();
            String[] split = text.split("\\.");
            // Without a point the split gives one element and the text is left as typed.
            if (split.length > 1) {
                if (split[1].length() > 2) {
                    String deci = split[1].substring(0, 2);
                    text = split[0] + "." + deci;
                    // setText fires this watcher again, but the fraction is now two digits long,
                    // so the second pass changes nothing. Example: typing 5 after 3.14 gives
                    // 3.145, which becomes 3.14 with the cursor at the end, index 4.
                    amountEdit.setText(text);
                    if (isSelectionBehindPoint) {//光标处于小数点后
                        // Example: inserting a point into 12345 after 12 gives 12.345; it is cut
                        // to 12.34 and the cursor goes to index 3, just past the point.
                        amountEdit.setSelection(text.indexOf(".") + 1);
                    } else {
                        amountEdit.setSelection(text.length());
                    }

                }

            }
        }
    };

    private void init() {
        initViews();
        showEmployeeName();
    }

    /**
     * 显示申请人姓名
     */
    private void showEmployeeName() {
        // Reads the employee cached under EmployeeInfo; submitApply reads the same cache entry to
        // get the applicant ID.
        Employee employeeInfo = CacheUtils.getObject("EmployeeInfo", Employee.class);
        employeeNameView.setText(employeeInfo.getName());
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        setContentView(R.layout.activity_create_cost_apply);

        employeeNameView = (TextView) findViewById(R.id.tv_emp_name);
        costTypeView = (TextView) findViewById(R.id.tv_cost_type);
        approverView = (TextView) findViewById(R.id.tv_approver);
        subjectEdit = (EditText) findViewById(R.id.et_subject);
        descriptionEdit = (EditText) findViewById(R.id.et_description);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        amountEdit.addTextChangedListener(amountWatcher);
        // Hands employeeCallback to the listener field held by BaseActivity, so an approver list
        // delivered there opens showApproverDialog.
        approversListener = employeeCallback;
    }

    BaseActivity.ApproverSelectListener employeeCallback = new BaseActivity.ApproverSelectListener() {
        @Override
        public void onApproversLoaded(ArrayList<Employee> employees) {
            showApproverDialog(employees);
        }
    };

    private void showApproverDialog(List<Employee> employees) {
        // A null or empty list shows nothing. The dialog is made only once, so later calls show
        // the first adapter and its employees again.
        if (employees != null && !employees.isEmpty()) {
            if (approverDialog == null) {
                EmployeeChoiceAdapter approverAdapter = new EmployeeChoiceAdapter((ArrayList<Employee>) employees);
                approverDialog = new MultiChoiceDialog(this);
                approverDialog.setAdapter(approverAdapter)
                        .setTitle("选择审批人") // 设置标题
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                ArrayList<Employee> checkedEmployees = (ArrayList<Employee>) approverDialog.getCheckedItems();
                                StringBuffer sb = new StringBuffer();

                                // When nothing is checked at dismiss, the earlier approverIds and
                                // displayed names stay as they were.
                                if (checkedEmployees != null && !checkedEmployees.isEmpty()) {
                                    // A new list replaces the old selection rather than adding to
                                    // it; names are joined with a comma and a space, so two picks
                                    // show as "A, B".
                                    approverIds = new ArrayList<>();
                                    boolean first = true;

                                    for (Employee employee : checkedEmployees) {
                                        approverIds.add(employee.ID);

                                        if (first) {
                                            sb.append(employee.getName());
                                            first = false;
                                        } else {
                                            sb.append(", " + employee.getName());
                                        }
                                    }

                                    approverView.setText(sb.toString());
                                }
                            }
                        });
            }
            approverDialog.show();
        }
    }

    /**
     * 关闭页面
     */
    private void closeActivity() {
        finish();
    }

    private void onCostTypeClick() {
        showCostTypePicker();
    }

    private void submitApply() {
        // Nothing is sent unless every check passes; validateInput shows its own toast for the
        // first failure.
        if (validateInput()) {
            CreateCostApplyIN costApplyIN = new CreateCostApplyIN();
            costApplyIN.EmployeeID = CacheUtils.getObject("EmployeeInfo", Employee.class).getID();
            // selectedCostType is set only together with the cost type text, and validateInput
            // requires that text, so the type is not null here.
            costApplyIN.CostTypeID = selectedCostType.ID;
            costApplyIN.Subject = subjectEdit.getText().toString().trim();
            costApplyIN.Description = descriptionEdit.getText().toString().trim();
            costApplyIN.ApproverIDs = approverIds;
            // Parsing cannot fail here because validateInput already parsed the same trimmed text.
            costApplyIN.Amount = Double.parseDouble(amountEdit.getText().toString().trim());
            checkinService.createCostApply(costApplyIN, new ErrorToastCallback() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(Object t) {
                    CreateVacationRV returnValue = (CreateVacationRV) ApiJson.parseJson((String) t, CreateVacationRV.class);

                    // A missing or blank result ends the call without a toast and leaves the form
                    // open.
                    if (returnValue == null || StringUtils2.isBlank(returnValue.getResult())) {
                        return;
                    }

                    if ("ok".equals(returnValue.getResult())) {
                        ToastUtils2.showToastResId(R.string.submit_success);
                        // Result code 1 tells the calling screen that an application was created.
                        setResult(1);
                        finish();
                    } else {
                        ToastUtils2.showShortToast(returnValue.getResult());
                    }
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }
            });
        }

    }

    /**
     * 显示处理类型选择对话框
     */
    private void showCostTypePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //getting cost types
        ArrayList<String> costTypesList = new ArrayList<>();
        // Cost types are read from the cache under CostTypes once and then kept; if the cache has
        // none, the dialog lists no items.
        if (costTypes == null) costTypes = CacheUtils.getList("CostTypes", new TypeToken<List<CostType>>() {
        }.getType());
        if (costTypes != null) {
            for (CostType costType : costTypes) {
                costTypesList.add(costType.Name);
            }
        }

        // selectedCostTypeIndex starts at 0, so the first type appears checked before any choice.
        // selectedCostType and the displayed text stay empty until the user taps an item.
        builder.setSingleChoiceItems(costTypesList.toArray(new String[0]), selectedCostTypeIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedCostTypeIndex = which;
                selectedCostType = costTypes.get(selectedCostTypeIndex);
                costTypeView.setText(selectedCostType.Name);
                dialog.dismiss();
            }
        });

        // A new dialog is built on each tap, and costTypeDialog keeps only the latest one for
        // onDestroy.
        costTypeDialog = builder.create();
        costTypeDialog.show();
    }

    private boolean validateInput() {
        List<Employee> employeeCheckInfos = CacheUtils.getList("CostCheckUsers", new TypeToken<List<Employee>>() {
        }.getType());

        // Checks run in form order and stop at the first failure, so only one toast is shown at a
        // time.
        if (approverIds == null || approverIds.size() == 0) {
            ToastUtils2.showToastResId(R.string.error_no_approver);
            return false;
        }


        // The cost type is judged by its displayed text, which is filled only when a type is
        // chosen in the picker.
        if (costTypeView.getText().toString().trim().isEmpty()) {
            ToastUtils2.showToastResId(R.string.error_no_cost_type);
            return false;
        }

        if (subjectEdit.getText().toString().trim().isEmpty()) {
            ToastUtils2.showToastResId(R.string.error_no_subject);
            return false;
        }

        if (descriptionEdit.getText().toString().trim().isEmpty()) {
            ToastUtils2.showToastResId(R.string.error_no_description);
            return false;
        }

        String amountStr = amountEdit.getText().toString().trim();
        if (amountStr.isEmpty()) {
            ToastUtils2.showToastResId(R.string.error_no_amount);
            return false;
        }

        double amount;
        try {
            // Text such as a lone point fails to parse and gets the same message as an empty
            // amount.
            amount = Double.parseDouble(amountStr);
        } catch (NumberFormatException e) {
            ToastUtils2.showToastResId(R.string.error_no_amount);
            return false;
        }
        // The cap is the largest value with nine integer digits and two decimals: 1000000000 is
        // rejected, while 999999999.99 passes.
        if (amount > 999999999.99) {
            ToastUtils2.showToastResId(R.string.error_amount_too_large);
            return false;
        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results leave the current approvers untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100://审批人
                // Request code 100 carries an EmployeeOrGroup. Its employees replace approverIds
                // and the display in the same way as the approver dialog, and an empty list
                // changes nothing.
                EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
                StringBuffer sb = new StringBuffer();

                if (null != employeeOrGroup && !ListUtils.isEmpty(employeeOrGroup.employees)) {
                    approverIds = new ArrayList<>();
                    boolean first = true;

                    for (Employee employee : employeeOrGroup.employees) {
                        approverIds.add(employee.ID);
                        if (first) {
                            sb.append(employee.Name);
                            first = false;
                        } else {
                            sb.append(", " + employee.Name);
                        }
                    }

                    ViewUtils.setStringText(approverView, sb.toString());
                }
                break;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.completed://完成
                submitApply();
                break;
            case R.id.back://返回
                closeActivity();
                break;
            case R.id.add://添加审批人
                // Approver loading is done in BaseActivity with the arguments 108 and 2;
                // employeeCallback, set in initViews, turns a delivered list into the choice
                // dialog.
                loadApprovers(108, 2);
                break;
            case R.id.tv_cost_type_pick:
                onCostTypeClick();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init sets the layout, binds the views and shows the applicant name, and every later
        // handler relies on it having run here.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dialogs still showing are dismissed so they do not outlive the activity window.
        if (costTypeDialog != null) {
            costTypeDialog.dismiss();
            costTypeDialog = null;
        }

        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }

        approverDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
