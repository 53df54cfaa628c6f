/*
 * Lets the user replace the approvers of one approval step. onCreate reads the current approvers
 * and shows them. pickApprovers opens the employee picker, and onActivityResult swaps the shown
 * list for the picked employees. submit sends both ID lists with the trimmed opinion and closes
 * with RESULT_OK once the server accepts. oldApprovers is fixed after onCreate while newApprovers
 * changes with every pick, so submit can only send after a pick has returned employees.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.EmployeeAdapter;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.AdjusApproverIn;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.ArrayList;

/**
 * Hands the current step of an approval over to other approvers: shows the approvers of the step
 * (EmployeeList), lets the user pick the new ones, and sends the change with an opinion.
 */
public class ApprovalEmpSettingActivity extends BaseActivity {
    /**
     * Request code for the picker; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_PICK = 1;

    /**
     * The approvers passed in; never changed after onCreate and sent as OldApprovers.
     */
    private ArrayList<Employee> oldApprovers;
    /**
     * Starts empty, so submit refuses until a pick returns at least one employee.
     */
    private ArrayList<Employee> newApprovers = new ArrayList<>();
    private EmployeeAdapter adapter;
    private EditText opinionEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_emp_setting);
        oldApprovers = (ArrayList<Employee>) getIntent().getSerializableExtra("EmployeeList");
        // A missing extra becomes an empty list, so submit sends an empty OldApprovers instead of
        // failing in its loop.
        if (oldApprovers == null) {
            oldApprovers = new ArrayList<>();
        }
        ListView listView = findViewById(R.id.lv_approvers);
        opinionEdit = findViewById(R.id.et_opinion);
        adapter = new EmployeeAdapter(this);
        listView.setAdapter(adapter);
        // The adapter is given a copy, so whatever it does with its list leaves oldApprovers as it
        // was.
        adapter.refresh(new ArrayList<>(oldApprovers));
        findViewById(R.id.btn_pick_approvers).setOnClickListener(v -> pickApprovers());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void pickApprovers() {
        Intent intent = new Intent(this, SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
        // Several employees may be picked, groups cannot.
        employeeOrGroup.isEmployeeMulityChoice = true;
        employeeOrGroup.isGroupEnable = false;
        employeeOrGroup.MenuId = 78;
        intent.putExtra("notitle", -1);
        intent.putExtra("EmployeeOrGroup", employeeOrGroup);
        intent.putExtra("MenuNum", 78);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result without data, or one whose employees list is null leaves the
        // current choice unchanged.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            EmployeeOrGroup picked = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
            if (picked != null && picked.employees != null) {
                // A new pick replaces the previous one entirely rather than adding to it, and the
                // list then shows only the new approvers.
                newApprovers = picked.employees;
                adapter.refresh(new ArrayList<>(newApprovers));
            }
        }
    }

    private void submit() {
        // Without a pick nothing is sent and the user is told to choose an approver.
        if (newApprovers.isEmpty()) {
            ToastUtils.show(R.string.approval_pick_approver);
            return;
        }
        AdjusApproverIn in = new AdjusApproverIn();
        // Each missing extra gives 0.
        in.ApprovalItemID = getIntent().getIntExtra("APPROVAL_ITEM_ID", 0);
        in.BusinessID = getIntent().getIntExtra("APPROVAL_BUSINEE_ID", 0);
        in.ApplyType = getIntent().getIntExtra("APPROVAL_ITEM_TYPE", 0);
        in.Comments = opinionEdit.getText().toString().trim();
        // Only the employee IDs are sent, in list order; picking employees with IDs 7 and 9 gives
        // NewApprovers [7, 9].
        in.OldApprovers = new ArrayList<>();
        for (Employee employee : oldApprovers) {
            in.OldApprovers.add(employee.ID);
        }
        in.NewApprovers = new ArrayList<>();
        for (Employee employee : newApprovers) {
            in.NewApprovers.add(employee.ID);
        }
        // The screen closes only in onSuccess; any other outcome leaves it open with the choice
        // intact.
        ApiClient.getInstance().postAttendance("AdjusApprover", in, new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue rv) {
                ToastUtils.show(R.string.approval_done);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Closes the screen when the back button is the clicked view; other views are ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
