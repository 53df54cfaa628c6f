/*
 * Creates a new sales lead from a form. bindViews wires the views to one shared click listener and
 * builds the follow-up state and source dialogs with their first entries checked. It also hides
 * the group row when the screen is opened for the lead pool. initData then takes the employee from
 * preferences as principal and seeds groupIds with that employee's group. The listener handles
 * contact import, asking for READ_CONTACTS when needed, plus employee selection and saving. Picker
 * results return through onActivityResult by request code, and saving posts CreateLeads, returning
 * the created lead to the caller.
 */
package com.ixlevel.checkin.fragment.leads;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ArrayDataAdapter;
import com.ixlevel.checkin.data.ContactReader;
import com.ixlevel.checkin.entity.ContactInfo;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.LeadsStateType;
import com.ixlevel.checkin.entity.SourceType;
import com.ixlevel.checkin.fragment.BaseFragment3;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.CreateLeadsRV;
import com.ixlevel.checkin.vo.out.LeadsIN;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class LeadsCreateFragment extends BaseFragment3 {

    private EditText etName;
    private EditText etPhone;
    private EditText etRemark;
    private EditText etCompany;
    private TextView tvSource;
    private TextView tvState;
    private TextView tvEmployee;
    /**
     * Row for the principal employee; it is hidden when isLeadsPool is true, just as submitLeads
     * leaves principal and groups out in that case.
     */
    private View groupLayout;

    /**
     * Starts as the employee from preferences and is replaced by a picked employee; its ID is sent
     * as principal unless isLeadsPool.
     */
    private Employee currentEmployee;

    private SingleChoiceDialog sourceDialog;
    private SingleChoiceDialog stateDialog;

    /**
     * Sent as GroupIDs; holds the current employee's group.
     */
    private ArrayList<Integer> groupIds;
    /**
     * Read from the "IsLeadsPool" argument in bindViews.
     */
    private boolean isLeadsPool;
    private RxPermissions permissionHelper;

    private ApiClient api = ApiClient.getInstance();

    @Override
    protected int getToolbarType() {
        return 1;
    }

    /**
     * Builds the source dialog once, checks entry 0 and shows its label at once, so a source is
     * selected even if the user never opens the dialog; submitLeads reads that checked item.
     */
    private void setupSourceDialog() {
        if (sourceDialog == null) {
            ArrayDataAdapter<SourceType> adapter = new ArrayDataAdapter<>(SourceType.leadsSourceTypes);
            sourceDialog = new SingleChoiceDialog(getActivity());
            sourceDialog.setTitle("请选择线索来源").setAdapter(adapter).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SourceType type = (SourceType) sourceDialog.getCheckedItem();
                    tvSource.setText(type.toLabel());
                }
            });
            sourceDialog.setCheckedID(0);
            tvSource.setText(((SourceType) sourceDialog.getCheckedItem()).toLabel());
        }
    }

    /**
     * Builds the follow-up state dialog the same way: entry 0 is checked and its label shown up
     * front, so submitLeads always finds a checked state.
     */
    private void setupToolbar() {
        if (stateDialog == null) {
            ArrayDataAdapter<LeadsStateType> adapter = new ArrayDataAdapter<>(LeadsStateType.leadsStateTypes);
            stateDialog = new SingleChoiceDialog(getActivity());
            stateDialog.setTitle("请选择跟进状态").setAdapter(adapter).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LeadsStateType type = (LeadsStateType) stateDialog.getCheckedItem();
                    tvState.setText(type.toLabel());
                }
            });
            stateDialog.setCheckedID(0);
            tvState.setText(((LeadsStateType) stateDialog.getCheckedItem()).toLabel());
        }
    }

    @Override
    protected void bindViews() {
        permissionHelper = new RxPermissions(getActivity());
        etName = (EditText) findView(R.id.et_name);
        etPhone = (EditText) findView(R.id.et_phone);
        etRemark = (EditText) findView(R.id.et_remark);
        etCompany = (EditText) findView(R.id.et_company);
        tvState = (TextView) findView(R.id.tv_state);
        tvSource = (TextView) findView(R.id.tv_source);
        tvEmployee = (TextView) findView(R.id.tv_employee);
        groupLayout = findView(R.id.ll_group);

        setToolbarTitleRes(R.string.title_activity_leads_create);
        setActionButtonRes(R.string.save, 0, clickListener);
        findView(R.id.iv_read_hand).setOnClickListener(clickListener);
        findView(R.id.ll_state).setOnClickListener(clickListener);
        findView(R.id.ll_source).setOnClickListener(clickListener);
        findView(R.id.ll_select_employee).setOnClickListener(clickListener);

        // Both dialogs are built here, before any click can arrive, which is why showStateDialog
        // and showSourceDialog call show() with no null check.
        setupToolbar();
        setupSourceDialog();
        isLeadsPool = getArguments().getBoolean("IsLeadsPool");
        if (isLeadsPool) {
            groupLayout.setVisibility(View.GONE);
        } else {
            groupLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // The employee from preferences is the default principal until another is picked.
        currentEmployee = PreferenceUtils.getCurrentEmployee();
        if (groupIds == null) {
            groupIds = new ArrayList<>();
        }
        // The list is created only if absent and then receives the employee's group, so a first
        // run leaves it holding that single id.
        groupIds.add(currentEmployee.getGroupID());
        TextViewUtils.setText(tvEmployee, currentEmployee.Name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the form unchanged. Code 1 is the one passed to
        // startSelectEmpPage, and 2 the one used by pickContact.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case 1:
                handleEmployeePick(data);
                break;
            case 2:
                handleContactPick(data);
                break;
        }
    }

    private void handleContactPick(Intent data) {
        // When readContact yields null, the phone and name fields keep their current text.
        ContactInfo info = ContactReader.readContact(data);
        if (info != null) {
            TextViewUtils.setText(etPhone, info.phone);
            TextViewUtils.setText(etName, info.name);
        }
    }

    private void handleEmployeePick(Intent data) {
        // The principal employee and groupIds both follow the picked employee.
        Employee employee = getSelectedEmpOnResult(data);
        if (employee != null) {
            currentEmployee = employee;
            // Clearing before adding replaces the old group instead of piling up entries: after
            // two picks the list still holds one id.
            groupIds.clear();
            groupIds.add(currentEmployee.getGroupID());
            TextViewUtils.setText(tvEmployee, currentEmployee.Name);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        private void selectEmployee() {
            // Request code 1 routes the result to handleEmployeePick.
            startSelectEmpPage(currentEmployee, 1, 105);
        }

        private void showStateDialog() {
            stateDialog.show();
        }

        private void showSourceDialog() {
            sourceDialog.show();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_state:
                    showStateDialog();
                    break;
                case R.id.ll_source:
                    showSourceDialog();
                    break;
                case R.id.iv_read_hand:
                    // With READ_CONTACTS already granted, the picker opens at once. Otherwise
                    // requestEach asks, and the callback opens the picker only on a grant. A plain
                    // denial does nothing, while a denial with never-ask-again shows a toast,
                    // since the system will no longer prompt.
                    if (permissionHelper.isGranted(Manifest.permission.READ_CONTACTS)) {
                        pickContact();
                    } else {
                        permissionHelper.requestEach(Manifest.permission.READ_CONTACTS)
                                .subscribe(new Consumer<Permission>() {
                                    @Override
                                    public void accept(final Permission permission) {
                                        if (permission.granted) {
                                            pickContact();
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            // Denied permission without ask never again
                                        } else {
                                            // Denied permission with ask never again
                                            ToastUtils.show("请打开权限");
                                        }
                                    }
                                });
                    }
                    break;
                case R.id.ll_select_employee:
                    // When the preference "105DataAuthority" reads 0, the tap is ignored and the
                    // principal stays unchanged.
                    if (PreferenceUtils.getInt("105DataAuthority") == 0)
                        return;
                    selectEmployee();
                    break;
                case R.id.btn_action:
                    submitLeads();
                    break;
            }
        }

        private void pickContact() {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Request code 2 routes the picked contact to handleContactPick.
            startActivityForResult(intent, 2);
        }

        private void submitLeads() {
            if (validateInput()) {
                final LeadsIN data = new LeadsIN();
                data.Name = etName.getText().toString().trim();
                data.CompanyName = etCompany.getText().toString().trim();
                data.TelNumber = etPhone.getText().toString().trim();
                data.Remark = etRemark.getText().toString().trim();
                // Both dialogs were given a checked entry in bindViews, so these reads find an
                // item; each value() is cast to Integer for the request.
                data.SourceType = (Integer) ((SourceType) sourceDialog.getCheckedItem()).value();
                data.StateType = (Integer) ((LeadsStateType) stateDialog.getCheckedItem()).value();
                // Lead-pool leads are sent without principal and groups; those fields are left
                // unset here.
                if (!isLeadsPool) {
                    data.PrincipalEmployeeID = currentEmployee.ID;
                    data.GroupIDs = groupIds;
                }
                api.post("CreateLeads", data, new ResponseCallback<CreateLeadsRV>(CreateLeadsRV.class) {
                    // The loading indicator spans the request: it is shown in onStart and hidden
                    // in onFinish.
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(CreateLeadsRV returnValue) {
                        // The created lead is returned under "RESULT_DATA" with RESULT_OK before
                        // the screen closes.
                        setResult(Activity.RESULT_OK, returnValue.Leads, "RESULT_DATA");
                        ToastUtils.show(R.string.save_success);
                        finish();
                    }
                });
            }
        }

        // Only name and company are required, checked in that order; phone and remark may be
        // empty.
        private boolean validateInput() {
            String name = etName.getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtils.show(R.string.please_input_leads_name);
                return false;
            }
            String companyName = etCompany.getText().toString().trim();
            if (companyName.isEmpty()) {
                ToastUtils.show(R.string.leads_company_name);
                return false;
            }
            return true;
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_leads_create;
    }

}
