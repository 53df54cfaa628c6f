/*
 * A form screen that creates one employee: the user enters a name, phone number and remark and
 * picks one department in a separate picker screen. Saving validates the fields, posts a
 * "CreateEmployee" management request and, on an "ok" reply, inserts the employee into the local
 * EmployeeDao, sets result code 1 and closes. The chosen department is held in `group`, which is
 * set only when the picker returns. `employee` is filled just before the request, so the success
 * callback stores exactly those values.
 */
package com.ixlevel.checkin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.net.ApiCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.watcher.SpaceStrippingWatcher;
import com.ixlevel.checkin.utils.FieldValidator;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.CreateEmployeeRV;
import com.ixlevel.checkin.vo.out.CreateEmployeeIN;

import java.util.ArrayList;

@PageTitle("添加职员页")
public class AddEmployeeActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText telEdit;
    private EditText remarkEdit;
    private TextView groupText;
    private ApiClient api = ApiClient.getInstance();
    private EmployeeGroup group;
    /**
     * Filled in submitEmployee and written to the local database only after the server answers
     * "ok"; it has package visibility, not private.
     */
    Employee employee = new Employee();


    private void bindViews() {
        nameEdit = findViewById(R.id.employee_name);
        telEdit = findViewById(R.id.tel_number);
        remarkEdit = findViewById(R.id.remark);
        groupText = findViewById(R.id.tv_department);
        // Only the name field gets a SpaceStrippingWatcher; phone and remark are read as typed and
        // trimmed later.
        nameEdit.addTextChangedListener(new SpaceStrippingWatcher(nameEdit));
    }

    private void onSaveClick() {
        submitEmployee();
    }

    private void onCancelClick() {
        finish();
    }

    /**
     * Opens the picker in single-choice mode ("isRadio" true) with menu number 98, the same MenuId
     * sent on create; request code 1 is the one onActivityResult accepts.
     */
    private void selectDepartment() {
        Intent intent = new Intent(this, DepartmentSelecctActivity.class);
        intent.putExtra("isRadio", true);
        intent.putExtra("MenuNum", 98);
        startActivityForResult(intent, 1);
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: with an empty name and a
     * bad phone, only the empty-name message appears. The phone is trimmed before FieldValidator
     * sees it. The department check reads the label text, which only onActivityResult sets.
     */
    private boolean validateInput() {
        int errorId = 0;
        if (nameEdit.getText().toString().trim().isEmpty()) {
            errorId = R.string.employee_name_empty;
        } else if (telEdit.getText().toString().trim().isEmpty()) {
            errorId = R.string.tel_number_empty;
        }else if (!FieldValidator.isPhoneNumber(telEdit.getText().toString().trim())){
            errorId = R.string.tel_number_error;
        }else if (groupText.getText().toString().trim().isEmpty()){
            errorId = R.string.group_empty;
        }
        // Zero means no check failed, because Android resource ids are never 0.
        if (errorId != 0) {
            new android.app.AlertDialog.Builder(this).setTitle(R.string.error_title).setMessage(errorId).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
            return false;
        }
        return true;
    }

    public void submitEmployee() {
        if (!validateInput()) {
            return;
        }
        // The local record takes the name and phone untrimmed, but the remark trimmed, and its
        // company from the stored "EmployeeInfo" object.
        employee.setName(nameEdit.getText().toString());
        employee.setTelNumber(telEdit.getText().toString());
        Employee employees = PreferenceUtils.getObject("EmployeeInfo", Employee.class);
        employee.setCompanyID(employees.getCompanyID());
        employee.setRemark(remarkEdit.getText().toString().trim());
        CreateEmployeeIN in = new CreateEmployeeIN();
        // The request instead takes its company from getCurrentEmployee() and trimmed values. It
        // needs `group` from the picker; the label check above only passes once a group has been
        // picked.
        in.setCompanyID(PreferenceUtils.getCurrentEmployee().getCompanyID());
        in.setGroupID(group.getID());
        in.setName(nameEdit.getText().toString().trim());
        in.setTelNumber(telEdit.getText().toString().trim());
        in.setRemark(remarkEdit.getText().toString().trim());
        in.setMenuId(98);

        // onStart and onFinish bracket the call with the loading dialog.
        api.postManagement("CreateEmployee", in, new ApiCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object returnValue) {
                // The reply is cast to String and parsed; if parsing yields null, nothing happens
                // and the screen stays open.
                CreateEmployeeRV rv = (CreateEmployeeRV) JsonParser.fromJson((String) returnValue, CreateEmployeeRV.class);
                if (rv != null) {
                    // The result code is set before finish() so the caller receives 1. Any other
                    // result string is shown to the user as a toast.
                    if ("ok".equals(rv.getResult())) {
                        setResult(1);
                        EmployeeDao dao = new EmployeeDao();
                        dao.insert(employee);
                        ToastUtils.showRes(R.string.save_employ_success);
                        finish();
                    } else {
                        ToastUtils.showText(rv.getResult());
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1 is used. Because the picker runs in
        // single-choice mode, only the first entry of "EmployeeGroups" is taken, and its name
        // becomes the label that validation checks.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<EmployeeGroup> groups = (ArrayList<EmployeeGroup>) data.getSerializableExtra("EmployeeGroups");
                group = groups.get(0);
                groupText.setText(group.getName());
            }
        }
    }

    /**
     * Dispatches on the id of the clicked view; ids without a matching case are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                onCancelClick();
                break;
            case R.id.save_btn:
                onSaveClick();
                break;
            case R.id.ll_department:
                selectDepartment();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_employee);
        bindViews();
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
