/*
 * Shows the employees responsible for one customer and lets the user replace them through an
 * employee picker. onCreate sets the layout and adapter, reads the customer id from the intent,
 * and fills the list from the local CustomerPrincipalDao. The action button opens
 * SelectEmployeeOrGroupActivity with the current principals preselected, using request code 1. The
 * returned selection is sent to the server as one joined id string. The local table is replaced
 * and the list refreshed only inside the success callback.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.EmployeeContactAdapter;
import com.ixlevel.checkin.annotation.ScreenName;
import com.ixlevel.checkin.database.dao.CustomerPrincipalDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.IdJoinUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.OverrideCustomerPrincipalsIN;

import java.util.ArrayList;

@ScreenName("客户负责人页")
public class PrincipalListActivity extends BaseActivity {

    private ListView listView;
    private EmployeeContactAdapter adapter;
    private CustomerPrincipalDao employeeDao;

    /**
     * Read from the INTENT_KEY_CUSTOMER_ID extra. 0 means none was given, and in that case no
     * principals are loaded from the database.
     */
    private int customerId;

    private ApiClient httpClient = ApiClient.getInstance();

    private void setupList() {
        // The layout is set here rather than in onCreate, so setupList must run before initData,
        // which uses the adapter created below.
        setContentView(R.layout.activity_employee_list);
        listView = (ListView) findViewById(R.id.list_view_principal);
        adapter = new EmployeeContactAdapter(this);
        listView.setAdapter(adapter);
    }

    private void openEmployeePicker() {
        ArrayList<Employee> selectedItems = adapter.getData();
        Intent intent = new Intent(this.getHostActivity(),
                SelectEmployeeOrGroupActivity.class);
        // The picker is set up for choosing multiple employees, with groups turned off. It starts
        // from the employees already shown, so the user edits the current set. MenuId is passed as
        // 100.
        EmployeeOrGroup in = new EmployeeOrGroup();
        in.isEmployeeMulityChoice = true;
        in.employees = selectedItems;
        in.isGroupEnable = false;
        in.MenuId = 100;
        intent.putExtra("EmployeeOrGroup", in);
        startActivityForResult(intent, 1);
    }

    private void onEmployeesPicked(Intent intent) {

        EmployeeOrGroup selectedObj = (EmployeeOrGroup) intent.getSerializableExtra("EmployeeOrGroup");

        // A missing EmployeeOrGroup extra ends the flow without any request.
        if (selectedObj != null) {
            submitPrincipals(selectedObj.employees);
        }
    }

    private void submitPrincipals(ArrayList<Employee> employees) {
        // A null or empty selection sends nothing, so this page cannot clear all of a customer's
        // principals.
        if (employees == null || employees.isEmpty()) {
            return;
        }

        final OverrideCustomerPrincipalsIN request = new OverrideCustomerPrincipalsIN();
        request.CustomerID = customerId;
        // IdJoinUtils.join turns the picked employees into the single id string used by both the
        // request and replacePrincipals.
        request.CustomerPrincipalIDs = IdJoinUtils.join(employees);
        httpClient.overrideCustomerPrincipals(request,
                new BaseResultCallback<BaseReturnValue>(BaseReturnValue.class) {
                    @Override
                    public void onSuccess(BaseReturnValue result) {
                        // The same joined string is written locally, so the database matches what
                        // was sent. Both the database and the list change only in onSuccess.
                        employeeDao.replacePrincipals(request.CustomerPrincipalIDs, customerId);
                        adapter.refresh(employees);
                        ToastUtils2.showToastResId(R.string.submit_success);
                    }
                });
    }

    private void initViews() {
        setupList();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        customerId = intent.getIntExtra("INTENT_KEY_CUSTOMER_ID", 0);
        employeeDao = new CustomerPrincipalDao(this);
        loadPrincipals();
    }

    private void loadPrincipals() {
        if (customerId != 0) {
            ArrayList<Employee> employees = employeeDao.findEmployeesByCustomer(customerId);
            adapter.refresh(employees);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns here without touching the list. Request code 1 matches the
        // value used in openEmployeePicker.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                onEmployeesPicked(data);
                break;
            default:
                break;
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_back_principal:
                finish();
                break;
            case R.id.btn_action:
                openEmployeePicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
