/*
 * Builds a new task from a form and submits it to the server, returning the created task and the
 * chosen employee IDs to the caller. Title, description, deadline, task type, principals and
 * related employees are all required; the customer is optional and may be preset by the caller.
 * The task type comes from a single-choice dialog fed by a list cached in preferences, the
 * deadline from a date picker, and employees and customer from other screens. Their results arrive
 * in onActivityResult under request codes 1, 2 and 3. submitTask reads the dialog's checked item,
 * so it relies on validateInput having confirmed a type was chosen.
 */
package com.ixlevel.checkin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.TaskTypeAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.TaskType;
import com.ixlevel.checkin.fragment.CustomerFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.EmployeeIdUtils;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.CreateTaskRV;
import com.ixlevel.checkin.vo.in.GetTaskTypesRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.CreateTaskIN;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@PageTitle(value = "新建任务页")
public class CreateTaskActivity extends BaseActivity {

    private EditText titleEdit;
    private EditText descriptionEdit;
    private TextView taskTypeView;
    private TextView deadlineView;
    private TextView principalView;
    private TextView relationView;
    /**
     * Selected principals; null until the picker first returns a selection, and validateInput
     * rejects null or empty.
     */
    private ArrayList<Employee> principalEmployees;
    private ArrayList<Employee> relationEmployees;
    /**
     * Created lazily on the first type pick and reused afterwards, so the adapter keeps the list
     * it was built with.
     */
    private SingleChoiceDialog taskTypeDialog;
    private TextView customerNameView;
    private ImageView clearCustomerButton;

    private ApiClient requestClient = ApiClient.getInstance();
    private Customer customer;

    /**
     * Keeps the previous selection when the result carries no EmployeeOrGroup, then redraws the
     * names either way.
     */
    private void handleRelationResult(Intent data) {
        EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        if (employeeOrGroup != null) {
            relationEmployees = employeeOrGroup.employees;
        }
        showEmployeeNames(relationEmployees, relationView);
    }

    /**
     * Returns the cached list immediately. On a cache miss it returns null or empty and starts an
     * asynchronous fetch that writes the list under the same key. A type can therefore only be
     * picked on a later call, after the response has been stored.
     */
    private List<TaskType> loadTaskTypes() {
        List<TaskType> taskTypes = PreferenceUtils.get("TASK_TYPES", new TypeToken<List<TaskType>>() {
        }.getType());
        if (taskTypes == null || taskTypes.isEmpty()) {
            requestClient.request("GetTaskTypes", new BaseIN(), new ResponseCallback<GetTaskTypesRV>(GetTaskTypesRV.class) {
                @Override
                public void onSuccess(GetTaskTypesRV response) {
                    PreferenceUtils.put("TASK_TYPES", response.TaskTypes);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingMessage(R.string.loading_task_types);
                }
            });
        }
        return taskTypes;
    }

    private void init() {
        bindViews();
        loadTaskTypes();
    }

    private void bindViews() {
        setContentView(R.layout.activity_task_create);
        titleEdit = findViewById(R.id.task_create_title_edit);
        descriptionEdit = findViewById(R.id.task_create_description_edit);
        taskTypeView = findViewById(R.id.task_type_view);
        deadlineView = findViewById(R.id.deadline_view);
        principalView = findViewById(R.id.task_create_principal_view);
        relationView = findViewById(R.id.task_create_relation_view);
        customerNameView = findViewById(R.id.task_create_customer_name_view);
        clearCustomerButton = findViewById(R.id.task_create_customer_clear);

        // A customer handed in by the caller is fixed: the name view is disabled and the clear
        // button hidden, so it cannot be replaced or cleared.
        customer = (Customer) getIntent().getSerializableExtra("INTENT_KEY_CUSTOMER");
        if (customer != null) {
            customerNameView.setEnabled(false);
            customerNameView.setText(customer.Name);
            clearCustomerButton.setVisibility(View.GONE);
        }
    }

    private void onDeadlineClick() {
        showDatePicker();
    }

    private void clearCustomer() {
        customer = null;
        customerNameView.setText(R.string.empty);
        clearCustomerButton.setVisibility(View.GONE);
    }

    private void selectCustomer() {
        Bundle args = new Bundle();
        args.putBoolean("IsSelectCustomer", true);
        startFragmentWithExtras(args, CustomerFragment.class, 3);
    }

    /**
     * Only the customer is optional; every other field is checked by validateInput first. Employee
     * lists are joined into ID strings and echoed back in the result intent alongside the created
     * task.
     */
    private void submitTask() {
        if (validateInput()) {
            final CreateTaskIN request = new CreateTaskIN();
            request.CreateEmployeeID = PreferenceUtils.getEmployeeId();
            if (customer != null)
                request.CustomerID = customer.ID;
            request.Deadline = deadlineView.getText().toString().trim();
            request.Description = descriptionEdit.getText().toString().trim();
            request.Title = titleEdit.getText().toString().trim();
            request.TaskPrincipalIDs = EmployeeIdUtils.join(principalEmployees);
            request.TaskRelationIDs = EmployeeIdUtils.join(relationEmployees);
            // Safe to cast only because validateInput required non-empty type text, which is set
            // only by this dialog's dismiss listener.
            request.TypeID = ((TaskType) taskTypeDialog.getCheckedItem()).ID;

            requestClient.request(request, new ResponseCallback<CreateTaskRV>(CreateTaskRV.class) {
                @Override
                public void onSuccess(CreateTaskRV response) {
                    ToastUtils.show(R.string.task_create_success);
                    Intent intent = new Intent();
                    intent.putExtra("DATA_TASK", response.Task);

                    intent.putExtra("DATA_PRINCIPAL_IDS", request.TaskPrincipalIDs);
                    intent.putExtra("DATA_RELATION_IDS", request.TaskRelationIDs);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            });
        }
    }

    private void showTaskTypePicker() {
        List<TaskType> taskTypes = loadTaskTypes();
        // A null list means the fetch has not finished, so nothing opens; an empty list still
        // opens an empty dialog.
        if (taskTypes != null)
            showTaskTypeDialog(taskTypes);
    }

    /**
     * Expects the deadline text as year-month-day separated by dashes, or uses today's date when
     * empty. The picker takes a zero-based month, so the parsed month 3 is passed as 2.
     */
    private void showDatePicker() {
        String value = deadlineView.getText().toString();
        if (value.isEmpty()) {
            value = DateUtils.getToday();
        }
        String[] dates = value.split("-");

        new android.app.DatePickerDialog(this, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String v = DateUtils.formatYearMonthDay(year, month, day);
                deadlineView.setText(v);
            }
        }, Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2])).show();
    }

    /**
     * Checks fields in form order and stops at the first failure, showing its toast. A blank title
     * wins over every later error.
     */
    private boolean validateInput() {
        if (titleEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.notify_task_title_empty);
            return false;
        }
        if (descriptionEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.notify_task_description_empty);
            return false;
        }
        if (taskTypeView.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.notify_task_type_empty);
            return false;
        }
        if (deadlineView.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.notify_task_deadline_empty);
            return false;
        }
        if (principalEmployees == null || principalEmployees.isEmpty()) {
            ToastUtils.show(R.string.notify_task_principal_empty);
            return false;
        }
        if (relationEmployees == null || relationEmployees.isEmpty()) {
            ToastUtils.show(R.string.notify_task_relation_empty);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the current selections untouched.
        if (resultCode != RESULT_OK) return;
        // Codes match those passed by startEmployeePicker (1, 2) and selectCustomer (3).
        switch (requestCode) {
            case 1://负责人
                handlePrincipalResult(data);
                break;
            case 2://参与人
                handleRelationResult(data);
                break;
            case 3://客户选择
                handleCustomerResult(resultCode, data);
                break;
        }
    }

    /**
     * Routes clicks by view id; the principal and related pickers receive their current lists and
     * separate request codes.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_right_button:
                //提交
                submitTask();
                break;
            case R.id.task_create_customer_name_view:
                //选择客户
                selectCustomer();
                break;
            case R.id.task_create_customer_clear:
                //清空客户
                clearCustomer();
                break;
            case R.id.task_type_view:
                //加载任务类型
                showTaskTypePicker();
                break;
            case R.id.deadline_view:
                //截至时间
                onDeadlineClick();
                break;
            case R.id.task_create_principal_view:
                //负责人
                startEmployeePicker(principalEmployees, 1);
                break;
            case R.id.task_create_relation_view:
                //参与人
                startEmployeePicker(relationEmployees, 2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids a window leak if the dialog is still showing when the activity is
        // destroyed.
        if (taskTypeDialog != null) {
            taskTypeDialog.dismiss();
            taskTypeDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showTaskTypeDialog(List<TaskType> taskTypes) {
        if (taskTypeDialog == null) {
            TaskTypeAdapter adapter = new TaskTypeAdapter(taskTypes);
            taskTypeDialog = new SingleChoiceDialog(this);
            taskTypeDialog.setTitle("请选择任务类型")
                    .setAdapter(adapter)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Copies the checked type into the text view on every dismissal;
                            // validateInput later relies on this text.
                            TaskType type = (TaskType) taskTypeDialog.getCheckedItem();
                            taskTypeView.setText(type.Name);
                        }
                    });
        }
        taskTypeDialog.show();
    }

    private void handlePrincipalResult(Intent data) {
        EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        if (employeeOrGroup != null) {
            principalEmployees = employeeOrGroup.employees;
        }
        showEmployeeNames(principalEmployees, principalView);
    }

    /**
     * Passes the current selection (possibly null) with multi-choice on and groups off. The result
     * comes back through onActivityResult with the given request code.
     */
    private void startEmployeePicker(ArrayList<Employee> employees, int requestCode) {
        InputUtils.hideKeyboard(this);
        Intent intent = new Intent(this, SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
        employeeOrGroup.isEmployeeMulityChoice = true;
        employeeOrGroup.employees = employees;
        employeeOrGroup.isGroupEnable = false;
        employeeOrGroup.MenuId = 102;

        intent.putExtra("EmployeeOrGroup", employeeOrGroup);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the clear button only for a customer picked here, so a customer preset through the
     * intent cannot be cleared.
     */
    private void handleCustomerResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            customer = (Customer) data.getSerializableExtra("Customer");
            if (customer != null) {
                customerNameView.setText(customer.Name);
                clearCustomerButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Joins names with a comma and space, so two employees named A and B show as "A, B". A null
     * list clears the view, while an empty list sets empty text.
     */
    private void showEmployeeNames(ArrayList<Employee> employees, TextView view) {
        if (employees != null) {
            StringBuffer nameBuffer = new StringBuffer();
            boolean isFirst = true;
            for (Employee employee : employees) {
                if (isFirst) {
                    isFirst = false;
                    nameBuffer.append(employee.getName());
                } else {
                    nameBuffer.append(", " + employee.getName());
                }
            }
            view.setText(nameBuffer.toString());
        } else {
            view.setText(R.string.empty);
        }
    }
}
