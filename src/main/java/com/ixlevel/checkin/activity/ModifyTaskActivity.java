/*
 * Lets the user edit or delete an existing task that arrives as a serialized extra under
 * "INTENT_KEY_TASK". onCreate runs bindViews to inflate the layout and read the task, then
 * fillForm to copy its fields and employee lists into the form, then loadTaskTypes to make sure a
 * type list is cached. onClick routes each tapped view to deadline picking, type choice, customer
 * or employee selection, deletion or submission. The customer and employee pickers are started for
 * a result with request codes 3, 1 and 2, and onActivityResult hands each result back to its
 * handler. updateTask validates the form and sends UpdateTaskIN; on success it writes the edits
 * into the task and returns it with RESULT_OK. deleteTask also returns RESULT_OK, but with no task
 * extra.
 */
package com.ixlevel.checkin.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.TaskTypeAdapter;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.Task;
import com.ixlevel.checkin.entity.TaskType;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.EmployeeIdUtils;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.GetTaskTypesRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.DeleteTaskIN;
import com.ixlevel.checkin.vo.out.UpdateTaskIN;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@PageTitle("编辑任务页")
public class ModifyTaskActivity extends BaseActivity {
    private EditText titleEdit;
    private EditText descriptionEdit;
    private TextView typeView;//任务类型
    private TextView deadlineView;
    private TextView principalsView;
    private TextView relationsView;
    /**
     * Collaborators on the task. fillForm sets this to the task's own list, and it is replaced,
     * not mutated, by each employee picker result; updateTask sends it as IDs.
     */
    private ArrayList<Employee> relations;
    /**
     * Responsible employees, kept the same way as relations: taken from the task, replaced by
     * picker results, sent as IDs on update.
     */
    private ArrayList<Employee> principals;
    /**
     * Read from the intent in bindViews. fillForm dereferences its TaskType and CreateEmployee, so
     * both must be non-null.
     */
    private Task                task;
    private TextView            customerView;
    private TextView            creatorView;
    private ImageView clearCustomerIcon;
    private Customer  customer;
    private Button    menuButton;
    private ApiClient apiClient           = ApiClient.getInstance();
    /**
     * Created on the first type click only. While it is null, updateTask keeps the task's original
     * type ID.
     */
    private SingleChoiceDialog typeDialog;

    /**
     * Seeds the picker from the field's text, split on "-" into year, month and day parts, and
     * writes the chosen date back as text.
     */
    private void pickDeadline() {
        String       dateString   = deadlineView.getText().toString();
        // An empty field falls back to DateUtils.getToday() so that the split always has three
        // parts to parse.
        if (dateString.isEmpty()) {
            dateString = DateUtils.getToday();
        }
        String[] dateArray = dateString.split("-");
        // The month is lowered by one because DatePickerDialog counts months from zero, so a text
        // month of 3 opens the picker on index 2.
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        String dateText = DateUtils.formatYearMonthDay(year, month, dayOfMonth);
                        deadlineView.setText(dateText);
                    }
                },
                Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1] ) - 1, Integer.parseInt(dateArray[2]));
        dialog.show();
    }

    private void confirmDelete() {
        // The keyboard is hidden first so it does not stay over the confirmation dialog.
        InputUtils.hideKeyboard(this);
        new AlertDialog.Builder(this).setTitle(R.string.hint_title).setMessage(R.string.hint_confirm_delete)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteTask();
                    }
                }).setNegativeButton(R.string.btn_cancel, null).show();
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with its own toast.
     * Whitespace-only text counts as empty, and both employee lists need at least one entry.
     */
    private boolean validateInput() {
        if (titleEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.hint_no_title);
            return false;
        }
        if (descriptionEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.hint_input_des);
            return false;
        }
        if (typeView.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.hint_no_type);
            return false;
        }
        if (deadlineView.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.hint_task_no_dead_line);
            return false;
        }

        if (principals == null || principals.isEmpty()) {
            ToastUtils.show(R.string.hint_no_principal_employee);
            return false;
        }
        if (relations == null || relations.isEmpty()) {
            ToastUtils.show(R.string.hint_no_relation_employees);
            return false;
        }
        return true;
    }

    /**
     * On success the result is RESULT_OK with an empty intent. A caller can tell a delete from an
     * update only by the missing "INTENT_KEY_TASK" extra.
     */
    private void deleteTask() {
        DeleteTaskIN data = new DeleteTaskIN();
        data.TaskID = task.ID;
        apiClient.request(data, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue rv) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void fillForm() {
        customer = task.Customer;
        // The customer name is shown only when the task has a named customer; otherwise the view
        // keeps its layout text.
        if (customer != null && customer.Name != null) {
            customerView.setText(customer.Name);
        }
        setTextIfNotEmpty(titleEdit, task.Title);
        setTextIfNotEmpty(descriptionEdit, task.Description);
        setTextIfNotEmpty(typeView, task.TaskType.Name);
        setTextIfNotEmpty(deadlineView, task.Deadline);
        setTextIfNotEmpty(creatorView, task.CreateEmployee.Name);

        showEmployeeNames(task.TaskPrincipals, principalsView);
        showEmployeeNames(task.TaskRelations, relationsView);

        // The lists are shared by reference with the task until a picker result replaces them.
        principals = task.TaskPrincipals;
        relations = task.TaskRelations;
    }

    /**
     * Returns the list cached under "TASK_TYPES". When that list is null or empty, it starts a
     * request that stores the fetched types but still returns the null or empty list right away.
     * After a null result onTypeClick shows nothing, so the user must tap again once the request
     * has stored the list.
     */
    private List<TaskType> loadTaskTypes() {
        List<TaskType> taskTypes = PreferenceUtils
                .getList("TASK_TYPES", new TypeToken<List<TaskType>>() {
                }.getType());
        if (taskTypes == null || taskTypes.isEmpty()) {
            apiClient.request("GetTaskTypes", new BaseIN(), new ResponseCallback<GetTaskTypesRV>(GetTaskTypesRV.class) {
                @Override
                public void onSuccess(GetTaskTypesRV rv) {
                    PreferenceUtils.put("TASK_TYPES", rv.TaskTypes);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingMessage(R.string.hint_loading_tasktypes);
                }
            });
        }
        return taskTypes;
    }

    /**
     * bindViews must run first: it sets the content view and reads the task that fillForm then
     * uses.
     */
    private void initData() {
        bindViews();
        fillForm();
        loadTaskTypes();
    }

    private void bindViews() {
        setContentView(R.layout.activity_modify_task);

        titleEdit = (EditText) findViewById(R.id.et_title);
        descriptionEdit = findViewById(R.id.et_remark);
        typeView = findViewById(R.id.tv_type);
        deadlineView = findViewById(R.id.tv_dead_line);
        principalsView = findViewById(R.id.tv_charger);
        relationsView = findViewById(R.id.tv_cooperator);
        customerView = findViewById(R.id.tv_customer);
        clearCustomerIcon = findViewById(R.id.icon_clear_customer);
        menuButton = findViewById(R.id.btn_menu);
        PermissionChecker.applyPermission(102, MenuConstants.DELETE, menuButton);
        creatorView = findViewById(R.id.tv_task_creator);

        Intent intent = getIntent();
        // The same key is used for the task returned by updateTask.
        task = (Task) intent.getSerializableExtra("INTENT_KEY_TASK");
    }

    private void onDeadlineClick() {
        pickDeadline();
    }

    private void onDeleteClick() {
        confirmDelete();
    }

    private void clearCustomer() {
        customer = null;
        // Clearing drops the customer reference and hides the clear icon, which onCustomerSelected
        // shows again.
        customerView.setText(R.string.hint_none);
        clearCustomerIcon.setVisibility(View.GONE);
    }

    private void selectCustomer() {
        Intent intent = new Intent(this, SelectCustomerActivity.class);
        // Request code 3 is routed to onCustomerSelected in onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * Nothing is sent when validation fails. Text fields are sent trimmed, and the employee lists
     * are sent as ID lists built by EmployeeIdUtils.
     */
    private void updateTask() {
        if (validateInput()) {
            UpdateTaskIN input = new UpdateTaskIN();
            input.TaskID = task.ID;
            input.Deadline = deadlineView.getText().toString().trim();
            input.Description = descriptionEdit.getText().toString().trim();
            input.Title = titleEdit.getText().toString().trim();
            input.TaskPrincipalIDs = EmployeeIdUtils.getEmployeeIDs(principals);
            input.TaskRelationIDs = EmployeeIdUtils.getEmployeeIDs(relations);
            // If the dialog was never opened, the original type is kept. Otherwise the dialog's
            // checked item is used, which starts as task.TaskType, and task.TaskType is
            // overwritten at once, before the server has answered.
            if (typeDialog == null) {
                input.TypeID = task.TaskType.ID;
            } else {
                input.TypeID = ((TaskType) this.typeDialog.getCheckedItem()).ID;
                task.TaskType = (TaskType) typeDialog.getCheckedItem();

            }
            apiClient.request(input, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
                @Override
                public void onSuccess(BaseReturnValue rv) {
                    ToastUtils.show(R.string.toast_task_modify_success);
                    Intent intent = new Intent();
                    // The edited employee lists are written back to the task only after the server
                    // accepts the update, and the task is returned under "INTENT_KEY_TASK".
                    task.TaskPrincipals = principals;
                    task.TaskRelations = relations;
                    // Title, description and deadline come from the request, so the returned task
                    // holds the trimmed text that was sent.
                    task.Title = input.Title;
                    task.Description = input.Description;
                    task.Deadline = input.Deadline;
                    intent.putExtra("INTENT_KEY_TASK", task);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    private void onTypeClick() {
        // A non-null but empty cached list still opens the dialog, with no choices in it.
        List<TaskType> types = loadTaskTypes();
        if (types != null) {
            showTypeDialog(types);
        }
    }

    /**
     * Any non-OK result is ignored, so a cancelled picker keeps the earlier selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                onPrincipalsSelected(data);
                break;
            case 2:
                onRelationsSelected(data);
                break;
            case 3:
                onCustomerSelected(data);
                break;
            default:
                break;
        }

    }

    /**
     * Ids not listed here fall through and are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                onTypeClick();
                break;
            case R.id.tv_dead_line:
                onDeadlineClick();
                break;
            case R.id.btn_menu:
                onDeleteClick();
                break;
            case R.id.btn_submit:
                updateTask();
                break;
            case R.id.icon_clear_customer:
                clearCustomer();
                break;
            case R.id.tv_customer:
                selectCustomer();
                break;
            case R.id.tv_charger:
                // The current list goes to the picker as its starting employees; the request code
                // decides which list onActivityResult updates.
                selectEmployees(principals, 1);
                break;
            case R.id.tv_cooperator:
                selectEmployees(relations, 2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
    /**
     * The dialog is dismissed so its window is not left attached after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(typeDialog!=null){
            typeDialog.dismiss();
            typeDialog = null;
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

    /**
     * The dialog and its adapter are built once, from the first list passed in; later calls only
     * show it again. The dismiss listener copies the checked type's name into typeView, and the
     * initial check is the task's own type.
     */
    private void showTypeDialog(List<TaskType> taskTypes) {
        if (typeDialog == null) {
            TaskTypeAdapter adapter = new TaskTypeAdapter(taskTypes);
            typeDialog = new SingleChoiceDialog(this);
            typeDialog.setTitle("请选择任务类型").setAdapter(adapter)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            TaskType taskType = (TaskType) typeDialog.getCheckedItem();
                            typeView.setText(taskType.Name);
                        }
                    });
            typeDialog.setCheckItem(task.TaskType);
        }
        typeDialog.show();
    }

    /**
     * A missing extra sets customer to null without changing the views.
     */
    private void onCustomerSelected(Intent data) {
        customer = (Customer) data.getSerializableExtra("Intent_Key_Selected_Customer");
        if (customer != null) {
            customerView.setText(customer.Name);
            clearCustomerIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null group leaves the list as it was, and the names are redrawn either way.
     */
    private void onPrincipalsSelected(Intent data) {
        EmployeeOrGroup   group = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        if (group != null) {
            principals = group.employees;
        }
        showEmployeeNames(principals, principalsView);
    }

    private void onRelationsSelected(Intent data) {
        EmployeeOrGroup   group = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        if (group != null) {
            relations = group.employees;
        }
        showEmployeeNames(relations,relationsView);
    }

    /**
     * The picker is set to multi-choice with groups disabled. The request code tells
     * onActivityResult which list to replace.
     */
    private void selectEmployees(ArrayList<Employee> initEmployees, int requestCode) {
        InputUtils.hideKeyboard(this);
        Intent       intent = new Intent(this, SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup group = new EmployeeOrGroup();

        group.isEmployeeMulityChoice = true;
        group.employees = initEmployees;
        group.isGroupEnable = false;
        group.MenuId = 102;
        intent.putExtra("EmployeeOrGroup", group);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Joins names with ", ", so employees A, B and C show as "A, B, C". A null list shows the
     * hint_none text, and an empty list shows an empty string.
     */
    private void showEmployeeNames(ArrayList<Employee> employees, TextView display) {
        if (employees != null) {
            StringBuffer buffer = new StringBuffer();
            boolean      first  = true;
            for (Employee e : employees) {
                if (first) {
                    buffer.append(e.getName());
                    first = false;
                } else {
                    buffer.append(", " + e.getName());
                }
            }
            display.setText(buffer.toString());
        }else {
            display.setText(R.string.hint_none);
        }
    }

}
