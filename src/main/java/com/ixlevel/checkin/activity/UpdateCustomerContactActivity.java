/*
 * Shows a customer contact read-only and lets the user switch into editing and save changes.
 * onCreate binds the views, disables every field, shows the phone as a tappable label, and then
 * fills the fields from the Contact in the intent. The action button toggles: its first press
 * enables editing, and the next one validates and sends the update. After a successful update the
 * same Contact object and the local ContactStore are updated and the screen closes. Tapping the
 * phone label offers dialing or texting through a dialog created on first use.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.database.dao.ContactStore;
import com.ixlevel.checkin.entity.Contact;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.FieldValidator;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.AddrListDialog;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.ContactIN;

import java.util.ArrayList;

/**
 * 客户联系人详情界面
 *
 */
@PageTitle("\u5ba2\u6237\u8054\u7cfb\u4eba\u8be6\u60c5\u9875")
public class UpdateCustomerContactActivity extends BaseActivity {

    private EditText nameEdit, positionEdit, phoneEdit, qqEdit, emailEdit, remarkEdit;
    private TextView customerNameText, phoneText;
    /**
     * The input fields that setEditable enables or disables together; the customer name is not
     * among them, so it stays read-only in both modes.
     */
    private ArrayList<EditText> editTexts;

    private ApiClient contactApi = ApiClient.getInstance();
    private ContactStore contactStore;
    /**
     * Loaded from the intent in fillFields; save takes its ID and CustomerID and overwrites its
     * other fields on success.
     */
    private Contact contact;

    private Button actionButton, cancelButton;
    private AddrListDialog addrDialog;

    private void fillFields() {
        // The contact is read right away, so callers must supply it under this key.
        contact = (Contact) getIntent().getSerializableExtra("INTENT_KEY_CONTACT");
        setTextIfNotEmpty(customerNameText, contact.CustomerName);
        setTextIfNotEmpty(nameEdit, contact.Name);
        setTextIfNotEmpty(phoneEdit, contact.TelNumber);
        // The number goes into both the edit box and the read-only label; setEditable decides
        // which one is visible.
        setTextIfNotEmpty(phoneText, contact.TelNumber);
        System.out.println("--------TelNumber-----" + contact.TelNumber);
        setTextIfNotEmpty(qqEdit, contact.QQ);
        setTextIfNotEmpty(emailEdit, contact.Email);
        setTextIfNotEmpty(remarkEdit, contact.Remark);
        setTextIfNotEmpty(positionEdit, contact.Position);
    }

    private void init() {
        bindViews();
        // Created before fillFields; it is used only after a successful save.
        contactStore = new ContactStore(this);
        fillFields();
    }

    private void bindViews() {
        setContentView(R.layout.activity_customer_contact_info);
        customerNameText = (TextView) findViewById(R.id.customerNameText);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        phoneText = (TextView) findViewById(R.id.phoneTxt);
        phoneText.setOnClickListener(phoneClickListener);
        qqEdit = (EditText) findViewById(R.id.qqEdit);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
        remarkEdit = (EditText) findViewById(R.id.remarkEdit);
        positionEdit = (EditText) findViewById(R.id.positionEdit);
        actionButton = (Button) findViewById(R.id.actionButton);
        // The permission check decides from the user's edit authority how the action button is
        // offered.
        PermissionChecker.setButtonAuthority(101, MenuConstants.EDIT_AUTHORITY, actionButton);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        customerNameText.setEnabled(false);
        editTexts = new ArrayList<>();
        editTexts.add(nameEdit);
        editTexts.add(phoneEdit);
        editTexts.add(qqEdit);
        editTexts.add(emailEdit);
        editTexts.add(remarkEdit);
        editTexts.add(positionEdit);

        // The screen starts read-only; the first press of the action button unlocks it.
        setEditable(false);
    }


    private void goBack() {
        onBackPressed();
    }

    private void toggleEdit() {
        // The mode is taken from the button label: while it reads the edit string the screen is
        // read-only, so a press enables editing and relabels the button to update; any other label
        // means editing is on and the press saves.
        if (actionButton.getText().toString().equals(getString(R.string.edit))) {
            actionButton.setText(R.string.update);
            setEditable(true);
        } else {
            save();
        }
    }

    private void save() {
        if (!validate()) {
            return;
        }
        final ContactIN request = new ContactIN();
        // ID and CustomerID come unchanged from the loaded contact, and only the user-editable
        // fields take new trimmed values.
        request.ID = contact.ID;
        request.CustomerID = contact.CustomerID;
        request.Name = nameEdit.getText().toString().trim();
        request.Email = emailEdit.getText().toString().trim();
        request.TelNumber = phoneEdit.getText().toString().trim();
        request.Position = positionEdit.getText().toString().trim();
        request.QQ = qqEdit.getText().toString().trim();
        request.Remark = remarkEdit.getText().toString().trim();

        contactApi.request("UpdateContact", request,
                new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
                    @Override
                    public void onSuccess(BaseReturnValue response) {
                        ToastUtils.show(R.string.act_editdaily_save_secc);
                        contact.Name = request.Name;
                        contact.Email = request.Email;
                        contact.TelNumber = request.TelNumber;
                        contact.Position = request.Position;
                        contact.QQ = request.QQ;
                        contact.Remark = request.Remark;
                        contactStore.update(contact);
                        finish();
                    }
                }
        );
    }

    /**
     * Checks run in order and stop at the first failure with its own message: customer name,
     * contact name, phone (required and well-formed), position (required), then QQ and email,
     * which are checked only when they are not empty.
     */
    private boolean validate() {
        if (customerNameText.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.error_null_customername);
            return false;
        }
        if (nameEdit.getText().toString().trim().isEmpty()) {
            ToastUtils.show(R.string.error_null_contactname);
            return false;
        }
        String telNumber = phoneEdit.getText().toString().trim();
        if (telNumber.isEmpty()) {
            ToastUtils.show(R.string.error_null_tel);
            return false;
        }
        if (!FieldValidator.isPhoneNumber(telNumber)) {
            ToastUtils.show(R.string.error_regex_telnumber);
            return false;
        }
        if (StringUtils.isNullOrEmpty(positionEdit.getText().toString()
                .trim())) {
            ToastUtils.show(R.string.error_null_position);
            return false;
        }
        String qqnum = qqEdit.getText().toString().trim();
        // An empty QQ passes; a non-empty one must match the QQ format, and the same rule applies
        // to email below.
        if (!qqnum.isEmpty() && !FieldValidator.isQQ(qqnum)) {
            ToastUtils.show(R.string.error_regex_qq);
            return false;
        }
        String email = emailEdit.getText().toString().trim();
        if (!email.isEmpty() && !FieldValidator.isEmail(email)) {
            ToastUtils.show(R.string.error_regex_email);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                goBack();
                break;
            case R.id.actionButton:
                toggleEdit();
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
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setEditable(boolean editable) {
        for (EditText e : editTexts) {
            e.setEnabled(editable);
        }
        // In edit mode the label is hidden and the edit box shown and enabled.
        if (editable) {
            phoneText.setVisibility(View.GONE);
            phoneEdit.setVisibility(View.VISIBLE);
            phoneEdit.setEnabled(editable);
        } else {
            // Copying the edit box text keeps the read-only label in step with any edits made
            // before returning to read-only mode.
            phoneText.setText(phoneEdit.getText());
            phoneText.setVisibility(View.VISIBLE);
            phoneEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Both actions read the number from the edit box, which holds the same text as the label.
     */
    private AddrListDialog.OnClickAddrListListener addrListListener = new AddrListDialog.OnClickAddrListListener() {

        @Override
        public void onClickCall() {
            String telNum = phoneEdit.getText().toString().trim();
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + telNum));
            startActivity(intent);
        }

        @Override
        public void onClickSms() {
            String telNum = phoneEdit.getText().toString().trim();
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                    + telNum));
            // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to that number.
            startActivity(intent);
        }

        @Override
        public void onClickCancel() {
        }
    };

    /**
     * Does nothing when the number is empty; otherwise it builds the dialog once, wires its
     * listener, and reuses it on later taps.
     */
    private View.OnClickListener phoneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String num = phoneEdit.getText().toString().trim();
            if (num.isEmpty())
                return;
            if (addrDialog == null) {
                addrDialog = new AddrListDialog(UpdateCustomerContactActivity.this);
                addrDialog.setOnClickAddrListListener(addrListListener);
            }
            addrDialog.show();

        }
    };

}
