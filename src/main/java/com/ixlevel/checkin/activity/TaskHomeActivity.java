/*
 * Shows one task's details and its status feed, and lets the user edit the task, post a status and
 * toggle whether the task is finished. onCreate inflates the views, then reads the task or its
 * bare ID from the intent and, after a short delay, loadTask fetches the task with the first page
 * of statuses. Swiping down reloads everything; swiping up pages in older statuses, but
 * updateRefreshDirection turns on the upward swipe only while the last page came back full. Other
 * screens return their results through onActivityResult, keyed by request codes 1 to 4. The shared
 * task field is the source for every request and every redisplay.
 */
package com.ixlevel.checkin.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.StatusListAdapter;
import com.ixlevel.checkin.adapter.TaskTypeAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.enmu.StatusExpandType;
import com.ixlevel.checkin.enmu.StatusFilterType;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.entity.Task;
import com.ixlevel.checkin.entity.TaskType;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.EmployeeIdUtils;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.chatemoji.FaceRelativeLayout;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateStatusRV;
import com.ixlevel.checkin.vo.in.CreateTaskRV;
import com.ixlevel.checkin.vo.in.GetTaskHomeRV;
import com.ixlevel.checkin.vo.in.GetTaskTypesRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.CompleteTaskIN;
import com.ixlevel.checkin.vo.out.CreateStatusIN;
import com.ixlevel.checkin.vo.out.CreateTaskIN;
import com.ixlevel.checkin.vo.out.GetTaskHomeIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情
 */
@PageTitle(value = "任务详情页")
public class TaskHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to PermissionChecker.check in initViews together with menu id 102 and the EDIT
     * constant, so its state follows the user's rights for that menu.
     */
    private Button editButton;
    private View finishContainer;
    /**
     * Mirrors task.IsFinish. toggleTaskFinish sends the negation of its current state, and
     * finishChangeListener keeps finishLabel in step with it.
     */
    private CheckBox finishCheckBox;
    private TextView finishLabel;
    private ListView statusListView;
    private EditText statusInput;

    private FaceRelativeLayout faceLayout;

    private SwipyRefreshLayout refreshLayout;

    /**
     * Holds the statuses with the newest at position 0. Its last item's ID is the paging cursor
     * for loadMoreStatuses.
     */
    private StatusListAdapter statusAdapter;

    private ApiClient apiClient = ApiClient.getInstance();
    /**
     * Starts either as the task from the intent or as a stub holding only an ID. loadTask replaces
     * it with the server copy, and an edit result replaces it again.
     */
    private Task task;

    /**
     * Built lazily once by showTaskTypes and kept for the activity's lifetime. createTask reads
     * its checked item as the type ID, and onDestroy dismisses and clears it.
     */
    private SingleChoiceDialog taskTypeDialog;

    /**
     * Set only from the employee picker's result, then checked by checkTaskForm and turned into
     * IDs by createTask. bindTask displays task.TaskPrincipals and does not copy them into this
     * field.
     */
    private ArrayList<Employee> principalEmployees;
    private ArrayList<Employee> relationEmployees;
    private Customer customer;
    /**
     * Created while the activity is constructed, so posted runnables run on the main thread. It
     * delays the first load by 400 ms.
     */
    private Handler handler = new Handler();

    // 任务是否已成功加载过一次
    private boolean loaded;

    private TextView titleView;
    private TextView descriptionView;
    private TextView typeView;
    private TextView deadlineView;
    private TextView principalsView;
    private TextView relationsView;
    private TextView customerView;
    private TextView creatorView;
    /**
     * A swipe from the top reloads the task and its first page of statuses. Any other direction
     * appends the next page. The bottom direction only becomes reachable once
     * updateRefreshDirection sets BOTH.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadTask();
            } else {
                loadMoreStatuses();
            }
        }
    };

    /**
     * Fires for user taps and also for the programmatic setChecked calls in bindTask and
     * toggleTaskFinish, so the label always matches the box.
     */
    private CompoundButton.OnCheckedChangeListener finishChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                finishLabel.setText(R.string.task_finish_true);
            } else {
                finishLabel.setText(R.string.task_finish_false);
            }
        }
    };

    /**
     * Handles request code 3. The new status goes in at the top, and selecting position 0 scrolls
     * back up, since position 0 is the header view added in initViews.
     */
    private void addStatusFromResult(Intent data) {
        Status status = (Status) data.getSerializableExtra("INTENT_DATA");
        if (status != null) {
            statusAdapter.addAtPosition(0, status);
            statusInput.clearFocus();
            statusListView.setSelection(0);
        }
    }

    /**
     * Handles request code 4. An OK result that carries no task closes this screen instead of
     * showing stale data.
     */
    private void updateTaskFromResult(Intent data) {
        Task task = (Task) data.getSerializableExtra("INTENT_KEY_TASK");
        if (task == null) {
            finish();
            return;
        }
        this.task = task;
        bindTask();
    }

    /**
     * When the picker returns no extra, the previous list is kept, but its names are still
     * redrawn.
     */
    private void updatePrincipalsFromResult(Intent data) {
        EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        if (employeeOrGroup != null) {
            principalEmployees = employeeOrGroup.employees;
        }
        showEmployeeNames(principalEmployees, principalsView);
    }

    private void updateRelationsFromResult(Intent data) {
        EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        if (employeeOrGroup != null) {
            relationEmployees = employeeOrGroup.employees;
        }
        showEmployeeNames(relationEmployees, relationsView);
    }



    /**
     * 修改任务
     */
    private void editTask() {
        // Guard for the case where no task object exists yet.
        if (task == null) {
            return;
        }
        InputUtils.hideKeyboard(this);
        Intent intent = new Intent(this, ModifyTaskActivity.class);
        intent.putExtra("INTENT_KEY_TASK", task);
        // Request code 4 is routed to updateTaskFromResult by onActivityResult.
        startActivityForResult(intent, 4);
    }

    /**
     * Only shows the picker when cached types exist. On a cache miss, loadTaskTypes starts a fetch
     * and returns the cached value (null or empty), so the user has to tap again once the fetch
     * has stored the types. An empty, non-null list still opens the dialog.
     */
    private void showTaskTypePicker() {
        List<TaskType> taskTypes = loadTaskTypes();
        if (taskTypes != null) {
            showTaskTypes(taskTypes);
        }
    }

    private void showTaskTypes(List<TaskType> taskTypes) {
        // The dialog and its adapter are built on the first call only, so a type list passed in on
        // later calls is ignored. On dismiss, the checked item's name is written into typeView.
        if (taskTypeDialog == null) {
            TaskTypeAdapter adapter = new TaskTypeAdapter(taskTypes);
            taskTypeDialog = new SingleChoiceDialog(this);
            taskTypeDialog.setTitle("请选择任务类型").setAdapter(adapter).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TaskType taskType = (TaskType) taskTypeDialog.getCheckedItem();
                    typeView.setText(taskType.Name);
                }
            });
        }
        taskTypeDialog.show();
    }

    /**
     * The current list is passed in as the preselection, with multi-choice on and groups off.
     * MenuId 102 is the same menu used for the edit permission. The requestCode (1 principals, 2
     * relations) decides which field onActivityResult updates.
     */
    private void selectEmployees(ArrayList<Employee> employees, int requestCode) {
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
     * Joins the names with ", ", so employees A, B and C show as "A, B, C". An empty list yields
     * an empty string, while null shows the txt_none resource.
     */
    private void showEmployeeNames(ArrayList<Employee> employees, TextView textView) {
        if (employees != null) {
            StringBuffer names = new StringBuffer();
            boolean first = true;
            for (Employee employee : employees) {
                if (first) {
                    first = false;
                    names.append(employee.getName());
                } else {
                    names.append(", " + employee.getName());
                }
            }
            textView.setText(names.toString());
        } else {
            textView.setText(R.string.txt_none);
        }

    }

    /**
     * Opens on the date already in deadlineView, falling back to today. The text must split on "-"
     * into three integer parts in year, month, day order, or parseInt or the array access throws.
     * The month is shown 1-based while DatePickerDialog counts from 0, so a middle part of 3 opens
     * at month index 2.
     */
    private void showDeadlinePicker() {
        String date = deadlineView.getText().toString();
        if (date.isEmpty()) {
            date = DateUtils.getToday();
        }
        String[] dateArray = date.split("-");
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String date = DateUtils.formatYearMonthDay(year, monthOfYear, dayOfMonth);
                deadlineView.setText(date);
            }
        }, Integer.parseInt(dateArray[0]), Integer.parseInt(dateArray[1]) - 1, Integer.parseInt(dateArray[2]));
        datePickerDialog.show();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with that field's toast.
     * Text made only of whitespace counts as empty, and both employee lists must be non-null and
     * non-empty.
     */
    private boolean checkTaskForm() {
        if (titleView.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.task_null_title);
            return false;
        }
        if (descriptionView.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.task_null_description);
            return false;
        }
        if (typeView.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.task_null_type);
            return false;
        }
        if (deadlineView.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.task_null_deadline);
            return false;
        }
        if (principalEmployees == null || principalEmployees.isEmpty()) {
            ToastUtils.show(R.string.task_null_principals);
            return false;
        }
        if (relationEmployees == null || relationEmployees.isEmpty()) {
            ToastUtils.show(R.string.task_null_relations);
            return false;
        }
        return true;
    }

    /**
     * Builds a status tied to this task through ExpandID and the TASK expand type, authored by the
     * stored employee and company. On success, the returned status's author ID, name and photo are
     * overwritten from the stored user before it is put at the top. The input is then cleared and
     * the list scrolled up. A loading dialog covers the request.
     */
    private void postStatus() {
        CreateStatusIN createStatusIN = new CreateStatusIN();
        Status status = createStatusIN.Status = new Status();
        status.Description = statusInput.getText().toString().trim();
        status.EmployeeID = PreferenceUtils.getEmployeeId();
        status.ExpandID = task.ID;
        status.ExpandType = StatusExpandType.TASK.getValue();
        status.CompanyID=PreferenceUtils.getCompanyId();
        apiClient.request(createStatusIN, new ResponseCallback<CreateStatusRV>(CreateStatusRV.class) {
            @Override
            public void onSuccess(CreateStatusRV data) {
                Employee user = PreferenceUtils.getEmployee();
                data.Status.EmployeeID = user.ID;
                data.Status.EmployeeName = user.Name;
                data.Status.EmployeePhoto = user.Photo;
                statusAdapter.addAtPosition(0, data.Status);
                statusInput.setText("");
                statusInput.clearFocus();
                statusListView.setSelection(0);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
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
     * The keyboard is hidden before validating, so it also closes when the input is rejected.
     */
    private void sendStatus() {
        InputUtils.hideKeyboard(this);
        if (statusInput.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.prompt_status_tip);
            return;
        }
        postStatus();
    }

    /**
     * Sends nothing unless checkTaskForm passes. CustomerID keeps its default when no customer is
     * set. TypeID comes from taskTypeDialog's checked item, so the dialog must already have been
     * built by showTaskTypes. On success, the new task and both ID lists are returned to the
     * caller and this screen closes.
     */
    private void createTask() {
        if (checkTaskForm()) {
            final CreateTaskIN createTaskIN = new CreateTaskIN();
            createTaskIN.CreateEmployeeID = PreferenceUtils.getEmployeeId();
            if (customer != null) {
                createTaskIN.CustomerID = customer.ID;
            }
            createTaskIN.Deadline = deadlineView.getText().toString().trim();
            createTaskIN.Description = descriptionView.getText().toString().trim();
            createTaskIN.Title = titleView.getText().toString().trim();
            createTaskIN.TaskPrincipalIDs = EmployeeIdUtils.getIds(principalEmployees);
            createTaskIN.TaskRelationIDs = EmployeeIdUtils.getIds(relationEmployees);
            createTaskIN.TypeID = ((TaskType) taskTypeDialog.getCheckedItem()).ID;
            apiClient.request(createTaskIN, new ResponseCallback<CreateTaskRV>(CreateTaskRV.class) {

                @Override
                public void onSuccess(CreateTaskRV data) {
                    ToastUtils.show(R.string.toast_new_task_success);
                    Intent intent = new Intent();
                    intent.putExtra("DATA_TASK", data.Task);
                    intent.putExtra("DATA_PRINCIPAL_IDS",createTaskIN.TaskPrincipalIDs);
                    intent.putExtra("DATA_RELATION_IDS",createTaskIN.TaskRelationIDs);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Request code 3 brings the created status back to addStatusFromResult. The task's ID, the
     * expand type and the customer are passed so the new status is attached to this task.
     */
    private void openCreateStatus() {
        InputUtils.hideKeyboard(this);
        Intent intent = new Intent(this, CreateStatusActivity.class);
        intent.putExtra("INTENT_KEY_EXPAND_ID", task.ID);
        intent.putExtra("INTENT_KEY_EXPAND_TYPE", StatusExpandType.TASK.getValue());
        intent.putExtra("INTENT_KEY_CUSTOMER", task.Customer);
        startActivityForResult(intent, 3);
    }

    private void onDeadlineClick() {
        showDeadlinePicker();
    }

    /**
     * The views must exist before readTaskFromIntent, because its delayed load binds data into
     * them.
     */
    private void initData() {
        initViews();
        readTaskFromIntent();
    }

    /**
     * Takes a full task from DATA_TASK. Without that extra, the intent must carry a bundle extra
     * named "bundle" holding an int TASK_ID, which seeds a stub task. Either way, the real data is
     * fetched after a 400 ms delay.
     */
    private void readTaskFromIntent() {
        task = (Task) getIntent().getSerializableExtra("DATA_TASK");
        if (task == null) {
            task = new Task();
            //从bundle取出任务ID
            Bundle bundle = new Bundle();
            bundle = getIntent().getBundleExtra("bundle");
            task.ID = bundle.getInt("TASK_ID");
        }
        // The delayed runnable shows the loading dialog itself, because loadTask's callback only
        // dismisses it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading(); // 显示正在加载对话框
                loadTask();// 加载任务信息
            }
        }, 400L);

    }

    /**
     * The header is added before setAdapter, the order ListView requires on older platform levels.
     * The refresh direction starts as TOP only, so paging stays off until a full page has loaded.
     */
    private void initViews() {
        setContentView(R.layout.activity_task);
        faceLayout = (FaceRelativeLayout) findViewById(R.id.FaceRelativeLayout);
        faceLayout.setAddBtnVisiable(View.VISIBLE);
        statusInput = (EditText) findViewById(R.id.status_input);
        statusInput.setHint(R.string.prompt_write_status);
        editButton = (Button) findViewById(R.id.task_edit);
        PermissionChecker.check(102, MenuConstants.EDIT, editButton);

        statusListView = (ListView) findViewById(R.id.task_status_list);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
        statusAdapter = new StatusListAdapter(this, this, true);
        // Writes the TASK filter value under the EMP_STATUSTYPE preference key, where any code
        // reading that key will see it.
        PreferenceUtils.putInt("EMP_STATUSTYPE", StatusFilterType.TASK.getValue());
        statusListView.setOnItemClickListener(statusAdapter);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        View header = getLayoutInflater().inflate(R.layout.view_task_header, null);
        statusListView.addHeaderView(header);
        statusListView.setAdapter(statusAdapter);
        statusAdapter.setEditable(false);
        refreshLayout.setOnRefreshListener(refreshListener);


        titleView = (TextView) findViewById(R.id.task_title);
        descriptionView = (TextView) findViewById(R.id.task_description);
        typeView = (TextView) findViewById(R.id.task_type);
        deadlineView = (TextView) findViewById(R.id.task_deadline);
        principalsView = (TextView) findViewById(R.id.task_principals);
        relationsView = (TextView) findViewById(R.id.task_relations);
        customerView = (TextView) findViewById(R.id.task_customer);
        creatorView = (TextView) findViewById(R.id.task_creator);
        finishLabel = (TextView) findViewById(R.id.finish_label);
        finishCheckBox = (CheckBox) findViewById(R.id.task_finish);
        finishContainer = findViewById(R.id.finish_container);

        finishCheckBox.setOnCheckedChangeListener(finishChangeListener);
        // Only the send button is registered here. Its tap opens CreateStatusActivity through
        // onClick.
        findViewById(R.id.send_status_btn).setOnClickListener(this);
    }

    /**
     * Reads task.TaskType.Name and task.CreateEmployee.Name without null checks, so both must be
     * present. Customer and the employee lists are checked for null.
     */
    private void bindTask() {
        if (task != null) {
            setTextIfNotEmpty(titleView, task.Title);
            setTextIfNotEmpty(descriptionView, task.Description);
            setTextIfNotEmpty(typeView, task.TaskType.Name);
            setTextIfNotEmpty(deadlineView, task.Deadline);
            setTextIfNotEmpty(creatorView, task.CreateEmployee.Name);
            showEmployeeNames(task.TaskPrincipals, principalsView);
            showEmployeeNames(task.TaskRelations, relationsView);
            if (task.Customer != null) {
                setTextIfNotEmpty(customerView, task.Customer.Name);
            }
            // Only ever checks the box. A task that is not finished leaves the box in whatever
            // state it already had.
            if (task.IsFinish) {
                finishCheckBox.setChecked(true);
            }
            final int currentId = PreferenceUtils.getEmployeeId();
            boolean findSame = false;
            if (task.TaskPrincipals != null) {
                for (Employee employee : task.TaskPrincipals) {
                    if (employee.ID == currentId) {
                        findSame = true;
                        break;
                    }
                }
            }

        }
    }

    /**
     * LastItemID -1 asks for the first page. On success, loaded is set, the task is replaced and
     * the status list is rebuilt rather than appended. onFinish stops the spinner and the dialog
     * whether the request succeeded or failed. A failure closes the screen only if nothing has
     * loaded yet, so a failed pull-to-refresh keeps the data already shown.
     */
    private void loadTask() {
        GetTaskHomeIN getTaskHomeIN = new GetTaskHomeIN();
        getTaskHomeIN.TaskID = task.ID;
        getTaskHomeIN.LastItemID = -1;
        apiClient.request(getTaskHomeIN, new ResponseCallback<GetTaskHomeRV>(GetTaskHomeRV.class) {

            @Override
            public void onSuccess(GetTaskHomeRV data) {
                loaded = true;
                task = data.Task;
                bindTask();
                statusAdapter.refresh(data.Statuses);
                updateRefreshDirection(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (!loaded) {
                    finish();
                }
            }
        });
    }

    /**
     * Reads the cached list from preferences, using a Gson TypeToken for the generic type. When
     * the cache is missing or empty, it starts a request whose success only refills the cache. The
     * method still returns the value it read before the request, so fetched types appear on a
     * later call.
     */
    private List<TaskType> loadTaskTypes() {
        List<TaskType> taskTypes = PreferenceUtils.getObject("TASK_TYPES", new TypeToken<List<TaskType>>() {
        }.getType());
        if (taskTypes == null || taskTypes.isEmpty()) {
            apiClient.request("GetTaskTypes", new BaseIN(), new ResponseCallback<GetTaskTypesRV>(GetTaskTypesRV.class) {
                @Override
                public void onSuccess(GetTaskTypesRV data) {
                    PreferenceUtils.putObject("TASK_TYPES", data.TaskTypes);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadingMessage(R.string.msg_loading_task_types);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadingDialog();
                }
            });
        }
        return taskTypes;
    }

    /**
     * Uses the ID of the last shown status as the cursor and appends the returned page.
     * getLastItem is cast to Status, so the list must hold at least one status. No loading dialog
     * is shown for paging, so onFinish only stops the spinner.
     */
    private void loadMoreStatuses() {
        GetTaskHomeIN getTaskHomeIN = new GetTaskHomeIN();
        getTaskHomeIN.TaskID = task.ID;
        getTaskHomeIN.LastItemID = ((Status) statusAdapter.getLastItem()).ID;
        apiClient.request(getTaskHomeIN, new ResponseCallback<GetTaskHomeRV>(GetTaskHomeRV.class) {

            @Override
            public void onSuccess(GetTaskHomeRV data) {
                statusAdapter.add(data.Statuses);
                updateRefreshDirection(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Sends the opposite of the box's current state and flips the box only on success, so a failed
     * request leaves it unchanged. For example, if the box is checked, Finish=false is sent, and
     * success unchecks the box and sets the label to task_finish_false.
     */
    private void toggleTaskFinish() {
        if (task == null) return;
        CompleteTaskIN completeTaskIN = new CompleteTaskIN();
        completeTaskIN.TaskID = task.ID;
        completeTaskIN.Finish = !finishCheckBox.isChecked();
        apiClient.request(completeTaskIN, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue data) {
                finishCheckBox.setChecked(!finishCheckBox.isChecked());
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * A page as large as PageSize suggests more may follow, so both swipe directions are enabled.
     * With a PageSize of 20, 20 statuses give BOTH, while 7 statuses or a null list give TOP only.
     */
    private void updateRefreshDirection(GetTaskHomeRV data) {
        if (data.Statuses == null || data.Statuses.size() < data.PageSize) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        }
    }

    /**
     * Dispatches on the clicked view's ID. Request codes 1 and 2 tell the two employee pickers
     * apart when their results return.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_status_btn:
                openCreateStatus();
                break;
            case R.id.btn_right:
                sendStatus();
                break;

            case R.id.task_edit:
                editTask();
                break;
            case R.id.task_create:
                createTask();
                break;
            case R.id.task_deadline_btn:
                onDeadlineClick();
                break;
            case R.id.task_type_btn:
                showTaskTypePicker();
                break;
            case R.id.task_principals_btn:
                selectEmployees(principalEmployees, 1);
                break;
            case R.id.task_relations_btn:
                selectEmployees(relationEmployees, 2);
                break;
            case R.id.finish_container:
                toggleTaskFinish();
                break;
        }
    }

    /**
     * Dismisses the task-type dialog so its window does not outlive the activity, and drops the
     * reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (taskTypeDialog != null) {
            taskTypeDialog.dismiss();
            taskTypeDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Cancelled or failed results are ignored. Codes 1 and 2 come from the employee pickers, 3
     * from creating a status, and 4 from editing the task.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                updatePrincipalsFromResult(data);
                break;
            case 2:
                updateRelationsFromResult(data);
                break;
            case 3:
                addStatusFromResult(data);
                break;
            case 4:
                // 修改任务返回
                updateTaskFromResult(data);
                break;
        }
    }

}
