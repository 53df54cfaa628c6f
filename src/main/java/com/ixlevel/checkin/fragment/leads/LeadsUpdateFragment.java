/*
 * Edits an existing lead passed in the Leads argument. initViews looks up the form fields and
 * builds single-choice dialogs for follow-up state and source; initData then fills the form and
 * sets both dialogs to the lead's current values. The contact picker (request code 1) can replace
 * the name and phone. submit validates the form, sends UpdateLeads, copies the sent values and the
 * returned UpdateTime onto the same Leads object, and returns it as RESULT_OK under RESULT_DATA
 * before closing.
 */
package com.ixlevel.checkin.fragment.leads;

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
import com.ixlevel.checkin.enmu.LeadsStateTypeEnum;
import com.ixlevel.checkin.enmu.SourceTypeEnum;
import com.ixlevel.checkin.entity.ContactInfo;
import com.ixlevel.checkin.entity.Leads;
import com.ixlevel.checkin.entity.LeadsStateType;
import com.ixlevel.checkin.entity.SourceType;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.UpdateLeadsRV;
import com.ixlevel.checkin.vo.out.LeadsIN;

/**
 * 修改线索
 */

public class LeadsUpdateFragment extends BaseTitleFragment implements View.OnClickListener {

    private EditText nameEdit;
    private EditText companyEdit;
    private EditText phoneEdit;
    private EditText remarkEdit;

    private TextView stateText;
    private TextView sourceText;

    /**
     * These dialogs hold the selections that submit sends; their dismiss listeners keep stateText
     * and sourceText in step with them.
     */
    private SingleChoiceDialog stateDialog;
    private SingleChoiceDialog sourceDialog;

    /**
     * The lead being edited, taken from the arguments and updated in place after a successful
     * save.
     */
    private Leads lead;

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_leads_update;
    }

    /**
     * The text views are found before initStateDialog and initSourceDialog run, because those
     * methods write their default labels into stateText and sourceText.
     */
    @Override
    protected void initViews() {
        setTitleRes(R.string.modify_leads);
        setRightButton(R.string.complete, 0);
        titleRightButton.setOnClickListener(this);

        nameEdit = (EditText) findView(R.id.edit_customer);
        companyEdit = (EditText) findView(R.id.edit_company);
        phoneEdit = (EditText) findView(R.id.edit_phone);
        sourceText = (TextView) findView(R.id.text_source);
        remarkEdit = (EditText) findView(R.id.edit_remark);
        stateText = (TextView) findView(R.id.text_state);
        reserved();

        findView(R.id.text_pick).setOnClickListener(this);
        findView(R.id.layout_state).setOnClickListener(this);
        findView(R.id.layout_source).setOnClickListener(this);

        initStateDialog();
        initSourceDialog();
    }

    /**
     * This method dereferences stateDialog and sourceDialog, so initViews must have run first.
     * Setting the checked IDs replaces the index-0 defaults chosen in the dialog setup, and the
     * labels come from the enums for the lead's stored values.
     */
    @Override
    protected void initData() {
        lead = (Leads) getArguments().getSerializable("Leads");
        fillForm(lead);
        stateDialog.setCheckedID(lead.StateType);
        sourceDialog.setCheckedID(lead.SourceType);
        TextViewUtils.setText(stateText, LeadsStateTypeEnum.fromValue(lead.StateType).getLabel());
        TextViewUtils.setText(sourceText, SourceTypeEnum.fromValue(lead.SourceType).getLabel());
    }

    /**
     * Only request code 1, the contact picker, is handled, and results other than RESULT_OK are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                handleContactPicked(data);
                break;
        }
    }

    /**
     * Dispatches by view ID: the contact link, the state and source rows, and button2 for
     * submitting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_pick:
                pickContact();
                break;

            case R.id.button2:
                submit();
                break;

            case R.id.layout_state:
                showStateDialog();
                break;

            case R.id.layout_source:
                showSourceDialog();
                break;

        }
    }

    /**
     * The null check makes repeat calls keep the existing dialog. A new dialog starts checked at 0
     * and shows that item's label until initData sets the lead's own state; each dismissal writes
     * the checked item's label back to stateText.
     */
    private void initStateDialog() {
        if (this.stateDialog == null) {
            ArrayDataAdapter<LeadsStateType> adapter = new ArrayDataAdapter<>(LeadsStateType.leadsStateTypes);
            stateDialog = new SingleChoiceDialog(getActivity());
            stateDialog.setTitle("请选跟进状态");
            stateDialog.setAdapter(adapter);
            stateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stateText.setText(((LeadsStateType) stateDialog.getCheckedItem()).toLabel());
                }
            });
            stateDialog.setCheckedID(0);
            LeadsStateType type = (LeadsStateType) stateDialog.getCheckedItem();
            stateText.setText(type.toLabel());
        }
    }

    /**
     * Set up like the state dialog, over SourceType.leadsSourceTypes, keeping sourceText in step.
     */
    private void initSourceDialog() {
        if (this.sourceDialog == null) {
            ArrayDataAdapter<SourceType> adapter = new ArrayDataAdapter<>(SourceType.leadsSourceTypes);
            sourceDialog = new SingleChoiceDialog(getActivity());
            sourceDialog.setTitle("请选线索来源");
            sourceDialog.setAdapter(adapter);
            sourceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    sourceText.setText(((SourceType) sourceDialog.getCheckedItem()).toLabel());
                }
            });
            sourceDialog.setCheckedID(0);
            SourceType type = (SourceType) sourceDialog.getCheckedItem();
            sourceText.setText(type.toLabel());
        }
    }

    private void showStateDialog() {
        stateDialog.show();
    }

    private void showSourceDialog() {
        sourceDialog.show();
    }

    private void reserved() {
    }

    /**
     * Starts the system contact picker with request code 1; the chosen contact arrives in
     * handleContactPicked.
     */
    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Nothing is sent when validation fails. The text fields are trimmed, and state and source
     * come from the dialogs' checked items cast to Integer. On success the request values and the
     * server's UpdateTime are copied onto lead, so the object returned is lead itself.
     */
    private void submit() {
        if (!validateInput()) {
            return;
        }

        final LeadsIN request = new LeadsIN();
        request.ID = lead.ID;
        request.Name = nameEdit.getText().toString().trim();
        request.CompanyName = companyEdit.getText().toString().trim();
        request.TelNumber = phoneEdit.getText().toString().trim();
        request.Remark = remarkEdit.getText().toString().trim();
        request.SourceType = (Integer) ((SourceType) sourceDialog.getCheckedItem()).value();
        request.StateType = (Integer) ((LeadsStateType) stateDialog.getCheckedItem()).value();

        // showLoading in onStart and hideLoading in onFinish bracket the call; onSuccess sets the
        // result and closes the page.
        ApiClient.getInstance().request("UpdateLeads", request, new ResponseCallback<UpdateLeadsRV>(UpdateLeadsRV.class) {
            @Override
            public void onSuccess(UpdateLeadsRV response) {
                lead.Name = request.Name;
                lead.CompanyName = request.CompanyName;
                lead.TelNumber = request.TelNumber;
                lead.StateType = request.StateType;
                lead.SourceType = request.SourceType;
                lead.Remark = request.Remark;
                lead.UpdateTime = response.UpdateTime;

                setResult(Activity.RESULT_OK, lead, "RESULT_DATA");
                ToastUtils.show(R.string.modify_success);
                finish();
            }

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
        });
    }

    /**
     * Checks the name, then the company; the first value that is empty after trimming shows its
     * toast and stops the check. Entering only spaces in both fields therefore reports just the
     * name. Phone and remark may be empty.
     */
    private boolean validateInput() {
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.show(R.string.please_input_customer_name);
            return false;
        }

        String company = companyEdit.getText().toString().trim();
        if (company.isEmpty()) {
            ToastUtils.show(R.string.please_input_company_name);
            return false;
        }

        return true;
    }

    /**
     * Overwrites only the phone and the name; when no contact can be read, the form is left as it
     * is.
     */
    private void handleContactPicked(Intent data) {
        ContactInfo contact = ContactReader.readContact(data);
        if (contact != null) {
            TextViewUtils.setText(phoneEdit, contact.phone);
            TextViewUtils.setText(nameEdit, contact.name);
        }
    }

    /**
     * 填充表单
     */
    public void fillForm(Leads lead) {
        // A null lead leaves the form unchanged. The state text is not set here; initData sets it.
        if (lead == null) {
            return;
        }

        TextViewUtils.setText(nameEdit, lead.Name);
        TextViewUtils.setText(companyEdit, lead.CompanyName);
        TextViewUtils.setText(phoneEdit, lead.TelNumber);
        TextViewUtils.setText(remarkEdit, lead.Remark);
        TextViewUtils.setText(sourceText, SourceTypeEnum.fromValue(lead.SourceType).getLabel());
    }

}
