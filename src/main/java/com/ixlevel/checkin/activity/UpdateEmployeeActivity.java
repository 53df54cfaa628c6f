/*
 * Lets a user edit or delete one employee handed over in the launch intent under
 * "Intent_Key_Employee". onCreate binds the views first, then initData fills them from that
 * employee and finds the index of its group among groups cached in preferences. Saving validates
 * the form and posts "UpdateEmployee". The group sent is the one returned by the department picker
 * (request code 4) if one was chosen, otherwise the one from the intent. Deleting asks for
 * confirmation, posts "DeleteEmployee" and passes the outcome to messageHandler as a code. A
 * successful save or delete sets result code 1 before finishing.
 */
package com.ixlevel.checkin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ImageLoadListener;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.watcher.SpaceStrippingWatcher;
import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.utils.FieldValidator;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.BigPhotoDialog;
import com.ixlevel.checkin.vo.in.DeleteEmployeeReturnValue;
import com.ixlevel.checkin.vo.in.UpdateEmployeeRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.UpdateEmployeeIn;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@PageTitle("职员修改页")
public class UpdateEmployeeActivity extends BaseActivity {
    /**
     * Group list read from preferences in initData; stays null if nothing is stored under
     * "EmployeeGroups".
     */
    private List<EmployeeGroup> employeeGroups;
    /**
     * Position of the employee's current group in employeeGroups; left at 0 when no group ID
     * matches.
     */
    private int groupIndex;
    /**
     * Group picked in the department selector; null until onActivityResult receives one, and
     * updateEmployee falls back to the intent's group ID while it is null.
     */
    private EmployeeGroup selectedGroup;

    private EditText nameEdit;
    private EditText telEdit;
    private TextView groupText;
    private EditText remarkEdit;
    private Button deleteButton;
    private ImageView photoView;

    /**
     * Copied from the intent employee in initData and sent as the target ID by both the update and
     * the delete request.
     */
    private int employeeId;
    /**
     * Read by the delete click handler, which refuses to delete when it is true.
     */
    private boolean isAdmin;

    private ApiClient requestClient = ApiClient.getInstance();

    private BigPhotoDialog bigPhotoDialog;

    /**
     * Order matters: initViews must bind the widgets before initData writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editemployee);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initData() {
        Employee employee = (Employee) getIntent()
                .getSerializableExtra("Intent_Key_Employee");
        // The launching screen must supply an Employee under this key; it is dereferenced without
        // a null check.
        employeeId = employee.getID();
        isAdmin = employee.IsAdmin;

        nameEdit.setText(employee.getName());
        telEdit.setText(employee.getTelNumber());
        groupText.setText(employee.getGroupName());
        remarkEdit.setText(employee.getRemark());

        // The field starts null, so on this first call the groups are always loaded from
        // preferences.
        if (employeeGroups == null) {
            List<String> titles = new ArrayList<>();
            employeeGroups = PreferenceUtils.load("EmployeeGroups", new TypeToken<List<EmployeeGroup>>() {
            }.getType());

            if (employeeGroups != null) {
                for (int i = 0; i < employeeGroups.size(); i++) {
                    EmployeeGroup group = employeeGroups.get(i);
                    titles.add(group.Name);
                    // Matches by group ID, so for groups with IDs 3, 7 and 9 and an employee in
                    // group 7, groupIndex becomes 1.
                    if (employee.getGroupID() == group.getID()) {
                        groupIndex = i;
                    }
                }
                String[] groupNames = titles.toArray(new String[titles.size()]);
            }
        }

        // Loads the photo URL asynchronously with the app-wide avatar options.
        ImageLoader.getInstance().displayImage(employee.getPhoto(), photoView, CheckInApplication.getInstance().avatarOptions, new ImageLoadListener());
    }

    /**
     * Runs before initData, so isAdmin is checked when delete is tapped rather than here.
     */
    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.name_edit);
        telEdit = (EditText) findViewById(R.id.tel_edit);
        remarkEdit = (EditText) findViewById(R.id.remark_edit);
        groupText = (TextView) findViewById(R.id.group_text);

        nameEdit.addTextChangedListener(new SpaceStrippingWatcher(nameEdit));

        photoView = (ImageView) findViewById(R.id.photo_view);

        deleteButton = (Button) findViewById(R.id.delete_view);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Stops before the confirmation dialog, so no delete request is sent for an admin.
                if (isAdmin) {
                    ToastUtils.show("不可删除超级管理员");
                    return;
                }
                new AlertDialog.Builder(UpdateEmployeeActivity.this)
                        .setTitle(R.string.alert_title_tip)
                        .setMessage(R.string.delete_employee_tip)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BaseIN in = new BaseIN();
                                in.EmployeeID = employeeId;
                                // Only onSuccess is overridden; the reply is parsed and turned
                                // into a handler code, 1 when the result is "ok" and 3 for
                                // anything else, including a body that does not parse.
                                requestClient.postManagement("DeleteEmployee", in, new ApiCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        DeleteEmployeeReturnValue rv = JsonParser.parse((String) o, DeleteEmployeeReturnValue.class);
                                        messageHandler.sendEmptyMessage(rv != null && "ok".equals(rv.getResult()) ? 1 : 3);
                                    }
                                });
                                // The dialog closes right after the request is posted, without
                                // waiting for the reply.
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity is created, so the delete
     * callback's codes are handled on the main thread, where toasts and finish belong. Code 1
     * toasts success, sets result 1 and finishes; code 3 toasts R.string.delete_employee_first and
     * finishes without setting a result.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showAlternateMessageSetResultAndFinish();
                    break;
                case 2:
                    showMessageSetResultAndFinish();
                    break;
                case 3:
                    showMessageAndFinish();
                default:
                    break;
            }
        }

        private void showMessageAndFinish() {
            ToastUtils.show(R.string.delete_employee_first);
            finish();
        }

        private void showMessageSetResultAndFinish() {
            ToastUtils.show(R.string.employee_onjob_disabled);
            setResult(1);
            finish();
        }

        private void showAlternateMessageSetResultAndFinish() {
            ToastUtils.show(R.string.text_operate_success);
            setResult(1);
            finish();
        }
    };

    /**
     * Routes clicks by view ID to back, save, photo preview and group selection; unmatched IDs do
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_action:
                goBack();
                break;
            case R.id.right_action:
                submit();
                break;
            case R.id.photo_view:
                showBigPhoto();
                break;
            case R.id.group_view:
                openDepartmentSelect();
            default:
                break;
        }
    }

    private void goBack() {
        this.finish();
    }

    /**
     * Request code 4 is the one onActivityResult checks before reading the chosen group.
     */
    private void openDepartmentSelect() {
        Intent intent = new Intent(this, DepartmentSelecctActivity.class);
        intent.putExtra("isRadio", true);
        intent.putExtra("MenuNum", 98);
        startActivityForResult(intent, 4);
    }


    /**
     * Reads the employee from the intent again and does nothing without a photo URL; the dialog is
     * built on the first tap and reused after that.
     */
    private void showBigPhoto() {
        Employee employeeInfo = (Employee) getIntent().getSerializableExtra("Intent_Key_Employee");
        if (employeeInfo != null) {
            if (!StringUtils.isEmpty(employeeInfo.getPhoto())) {
                if (bigPhotoDialog == null) {
                    bigPhotoDialog = new BigPhotoDialog(this);
                }
                bigPhotoDialog.show(employeeInfo.getPhoto());
            }
        }
    }

    private void submit() {
        updateEmployee();
    }

    /**
     * Checks in a fixed order and reports only the first problem: empty name, empty phone, phone
     * rejected by FieldValidator, then empty group text. For example, a blank name together with a
     * bad phone number shows only the name tip. Returns true when msgId is still 0.
     */
    private boolean validateInput() {
        int msgId = 0;
        if (nameEdit.getText().toString().trim().isEmpty()) {
            msgId = R.string.employee_name_empty_tip;
        } else if (telEdit.getText().toString().trim().isEmpty()) {
            msgId = R.string.employee_mobile_empty_tip;
        } else if (!FieldValidator.isValidPhone(telEdit.getText().toString().trim())) {
            msgId = R.string.employee_mobile_invaild_tip;
        } else if (groupText.getText().toString().trim().isEmpty()) {
            msgId = R.string.employee_group_empty_tip;
        }
        if (msgId != 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_title_tip)
                    .setMessage(msgId)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
            return false;
        }
        return true;

    }

    public void updateEmployee() {
        if (!validateInput()) {
            return;
        }
        // Every text field is trimmed before sending, so "  abc " goes out as "abc".
        UpdateEmployeeIn resqt = new UpdateEmployeeIn();
        resqt.setEmployeeID(employeeId);
        resqt.setName(nameEdit.getText().toString().trim());
        resqt.setTelNumber(telEdit.getText().toString().trim());
        resqt.setRemark(remarkEdit.getText().toString().trim());
        // With no new selection, this keeps the employee's current group from the launch intent.
        if (null == selectedGroup) {
            // Re-reads the intent employee to get its current group ID.
            resqt.setGroupID(((Employee) getIntent().getSerializableExtra("Intent_Key_Employee")).getGroupID());
        } else {
            resqt.setGroupID(selectedGroup.getID());
        }
        requestClient.postManagement("UpdateEmployee", resqt, new ApiCallback() {

            // A reply that does not parse is ignored. "ok" toasts success, sets result 1 and
            // finishes. Any other result string becomes the toast text, and the screen stays open
            // for another try.
            @Override
            public void onSuccess(Object o) {
                UpdateEmployeeRV rv = (UpdateEmployeeRV) JsonParser.parse((String) o, UpdateEmployeeRV.class);
                if (rv != null) {
                    if ("ok".equals(rv.getResult())) {
                        ToastUtils.show(R.string.text_operate_success);
                        setResult(1);
                        finish();
                    } else {
                        ToastUtils.show(rv.getResult());
                    }
                }
            }

            // The loading dialog spans the request, shown in onStart and hidden in onFinish.
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a missing intent.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<EmployeeGroup> employeeGroups = (ArrayList<EmployeeGroup>) data.getSerializableExtra("EmployeeGroups");
            // Only the first group of the returned "EmployeeGroups" list is used; it replaces any
            // earlier selection and updates the group label that validateInput checks.
            selectedGroup = employeeGroups.get(0);
            groupText.setText(selectedGroup.getName());
        }
    }
}
