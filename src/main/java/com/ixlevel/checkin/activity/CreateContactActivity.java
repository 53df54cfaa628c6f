/*
 * Collects the fields for a new CRM contact, checks them, sends them to the server as a
 * "CreateContact" request and, on success, saves the returned contact locally and closes. The
 * customer either arrives in the launching intent, where it is then fixed, or is picked through
 * CustomerFragment. Name, phone and email can be pre-filled from the device address book once
 * READ_CONTACTS is granted. Both pickers return through onActivityResult, keyed by request codes 1
 * and 2. onCreate must bind the views before reading the intent customer, because
 * loadCustomerFromIntent writes into those views.
 */
package com.ixlevel.checkin.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.data.ContactReader;
import com.ixlevel.checkin.database.dao.ContactStore;
import com.ixlevel.checkin.entity.Contact;
import com.ixlevel.checkin.entity.ContactInfo;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.fragment.CustomerFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.FieldValidator;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.ContactRV;
import com.ixlevel.checkin.vo.out.ContactIN;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

@PageTitle("CRM新建联系人")
public class CreateContactActivity extends BaseActivity {
    private View customerLayout;
    private TextView customerNameText;
    private EditText nameEdit;
    private EditText positionEdit;
    private EditText phoneEdit;
    private EditText qqEdit;
    private EditText emailEdit;
    private EditText remarkEdit;

    /**
     * Set in the constructor, so it is available before onCreate runs.
     */
    private ApiClient apiClient;
    /**
     * Stays null until onCreate, so the contact-book click relies on onCreate having completed.
     */
    private RxPermissions rxPermissions;
    /**
     * Set by loadCustomerFromIntent or handleCustomerResult, and both also update
     * customerNameText; submit reads ID and Name from it after validation has only checked that
     * text.
     */
    private Customer customer;

    public CreateContactActivity() {
        apiClient = ApiClient.getInstance();
    }

    private void fillFromContact(Intent data) {
        ContactInfo c = ContactReader.readContact(data);
        // When readContact returns null the form is left as it is; otherwise c.phone must be
        // non-null because replaceAll is called on it.
        if (c != null) {
            // Strips every whitespace character so the number can pass the phone check, e.g. "12
            // 34 56" becomes "123456".
            String phone = c.phone.replaceAll("\\s","").trim();
            TextViewUtils.setText(phoneEdit, phone);
            TextViewUtils.setText(nameEdit, c.name);
            TextViewUtils.setText(emailEdit, c.email);
        }
    }

    /**
     * A null "Customer" extra clears both the customer field and the displayed name, so
     * validateInput then reports the customer as missing.
     */
    private void handleCustomerResult(Intent data) {
        Customer info = (Customer) data.getSerializableExtra("Customer");
        customer = info;
        if (customer != null) {
            customerNameText.setText(customer.Name);
        } else {
            customerNameText.setText("");
        }
    }

    /**
     * Validates first, then copies each trimmed field into ContactIN. Only onSuccess is
     * overridden, so on failure the page stays open with its input intact.
     */
    private void submit() {
        if (!validateInput()) {
            return;
        }
        ContactIN contactIN = new ContactIN();
        contactIN.CustomerID = customer.ID;
        contactIN.Name = nameEdit.getText().toString().trim();
        contactIN.Email = emailEdit.getText().toString().trim();
        contactIN.TelNumber = phoneEdit.getText().toString().trim();
        contactIN.Position = positionEdit.getText().toString().trim();
        contactIN.QQ = qqEdit.getText().toString().trim();
        contactIN.Remark = remarkEdit.getText().toString().trim();
        apiClient.request("CreateContact", contactIN, new ResponseCallback<ContactRV>(ContactRV.class) {
            @Override
            public void onSuccess(ContactRV value) {
                ToastUtils.show(R.string.msg_add_suc);
                ContactStore contactStore = new ContactStore(CreateContactActivity.this);
                Contact contact = value.Contact;
                // Stamps the customer ID and name onto the returned contact so the copy stored by
                // ContactStore is linked to this customer.
                if (contact!=null) {
                    contact.CustomerID = customer.ID;
                    contact.CustomerName = customer.Name;
                }
                contactStore.save(value.Contact);
                finish();
            }
        });
    }

    private void loadCustomerFromIntent() {
        customer = (Customer) getIntent().getSerializableExtra("Intent_Key_Customer");
        // With no customer passed in, the customer row stays clickable so one can be chosen. With
        // one passed in, the row is locked and its name is shown.
        if (customer == null) {
            customerLayout.setClickable(true);
        } else {
            customerLayout.setClickable(false);
            customerNameText.setText(customer.Name);
        }
    }

    private void initView() {
        bindViews();
        loadCustomerFromIntent();
    }

    private void bindViews() {
        setContentView(R.layout.activity_new_contact);
        customerLayout = findViewById(R.id.customer_layout);
        customerNameText = findViewById(R.id.customer_name);
        nameEdit = findViewById(R.id.name_edit);
        phoneEdit = findViewById(R.id.phone_edit);
        qqEdit = findViewById(R.id.qq_edit);
        emailEdit = findViewById(R.id.email_edit);
        remarkEdit = findViewById(R.id.remark_edit);
        positionEdit = findViewById(R.id.position_edit);
    }

    private void closePage() {
        finish();
    }

    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 2 is routed to fillFromContact in onActivityResult.
        startActivityForResult(intent, 2);
    }

    private void chooseCustomer() {
        Bundle args = new Bundle();
        args.putBoolean("IsSelectCustomer", true);
        // Request code 1 comes back to handleCustomerResult, which reads the "Customer" extra.
        startFragmentWithExtras(args, CustomerFragment.class, 1);
    }

    private void onSubmitClick() {
        submit();
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false. The
     * customer, contact name, phone and position are required, and the phone must also pass
     * isValidPhone. QQ and email may be blank but are checked when filled.
     */
    private boolean validateInput() {
        String customerName = customerNameText.getText().toString().trim();
        if (customerName.isEmpty()) {
            ToastUtils.show(R.string.msg_customer_required);
            return false;
        }
        String contactName = nameEdit.getText().toString().trim();
        if (contactName.isEmpty()) {
            ToastUtils.show(R.string.msg_contact_name_required);
            return false;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtils.show(R.string.msg_phone_required);
            return false;
        }
        if (!FieldValidator.isValidPhone(phone)) {
            ToastUtils.show(R.string.msg_phone_invalid);
            return false;
        }

        String position = positionEdit.getText().toString().trim();
        if(StringUtils.isEmpty(position)){
            ToastUtils.show(R.string.msg_position_required);
            return false;
        }

        String qq = qqEdit.getText().toString().trim();
        if (!qq.isEmpty()) {
            if (!FieldValidator.isValidNumber(qq)) {
                ToastUtils.show(R.string.msg_qq_invalid);
                return false;
            }
        }

        String email = emailEdit.getText().toString().trim();
        if (!email.isEmpty()) {
            if (!FieldValidator.isValidEmail(email)) {
                ToastUtils.show(R.string.msg_email_invalid);
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are dropped here, so the handlers never see a cancelled
        // result.
        if(resultCode!=RESULT_OK){
            return;
        }
        switch (requestCode) {
            case 1: // 选择客户后返回
                handleCustomerResult(data);
                break;
            case 2: // 当选择联系人时返回
                fillFromContact(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_page_btn:
                closePage();
                break;
            case R.id.submit_btn:
                onSubmitClick();
                break;
            case R.id.contact_book_btn:
                // Opens the picker at once if READ_CONTACTS is already held; otherwise it asks and
                // opens the picker only after the permission is granted.
                if (rxPermissions.isGranted(Manifest.permission.READ_CONTACTS)) {
                    pickContact();
                } else {
                    rxPermissions.requestEach(Manifest.permission.READ_CONTACTS)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) {
                                    if (permission.granted) {// 用户已经允许该权限
                                        pickContact();
                                    } else if (!permission.shouldShowRequestPermissionRationale) {// 用户拒绝了该权限，并且选中『不再询问』
                                        ToastUtils.show( "请打开权限");
                                    }
                                }
                            });
                }
                break;
            case R.id.customer_layout:
                chooseCustomer();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
        // Created after initView; it is used only from onClick.
        rxPermissions=new RxPermissions(this);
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
