/*
 * Shows the contacts of one customer taken from the launching intent, fetching them from the
 * server and reloading the list whenever a screen it started returns. onCreate builds the views
 * first and then reads the customer, which immediately sends a "GetContactsByCustomerID" request.
 * The adapter is replaced only when the response's Result is "ok". Tapping a row opens the
 * contact's home screen and the add button opens contact creation, both with request code 0, so
 * onActivityResult reloads after either one closes.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ContactAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.entity.Contact;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetContactsByCustomerIDIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@PageTitle("\u5ba2\u6237\u8054\u7cfb\u4eba\u9875")
public class CustomerContactListActivity extends BaseActivity {
    private ListView contactListView;
    private ContactAdapter contactAdapter;
    private Button addButton;
    private Customer customer;

    /**
     * Each row's adapter item is cast to Contact and sent under "INTENT_KEY_CONTACT"; request code
     * 0 makes onActivityResult reload the list when that screen closes.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Contact contact = (Contact) contactAdapter.getItem(position);
            Intent intent = new Intent(CustomerContactListActivity.this, CustomerContactHomeActivity.class);
            intent.putExtra("INTENT_KEY_CONTACT", contact);
            startActivityForResult(intent, 0);
        }
    };

    private void loadContacts(int customerId) {
        GetContactsByCustomerIDIn in = new GetContactsByCustomerIDIn();
        // The request carries menu 100, while initViews binds the add button's permission to menu
        // 101.
        in.MenuID = 100;
        in.CustomerID = customerId;
        // The anonymous TypeToken subclass captures the generic type BaseListRV<Contact>, which a
        // plain Class object cannot express, so the callback can deserialize the element type of
        // ListData.
        Type type = new TypeToken<BaseListRV<Contact>>() {
        }.getType();
        // The loading indicator is shown in onStart and dismissed in onFinish; when Result is
        // anything other than "ok" the list keeps its previous rows.
        ApiClient.getInstance().request("GetContactsByCustomerID", in, new ResponseCallback<BaseListRV<Contact>>(type) {
            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(BaseListRV<Contact> rv) {
                if (rv.Result.equals("ok")) {
                    contactAdapter.refresh(rv.ListData);
                }
            }
        });
    }

    /**
     * Uses the same "Intent_Key_Customer" key that CustomerHomeActivity sets when it opens this
     * screen, then loads contacts by that customer's ID.
     */
    private void loadCustomer() {
        Intent intent = getIntent();
        customer = (Customer) intent.getSerializableExtra("Intent_Key_Customer");
        refreshContacts();
    }

    private void initData() {
        initViews();
        loadCustomer();
    }

    /**
     * Must run before loadCustomer, because the response callback writes into contactAdapter.
     */
    private void initViews() {
        setContentView(R.layout.view_list_contact);
        contactListView = (ListView) findViewById(R.id.lvCustomerContact);
        addButton = (Button) findViewById(R.id.btnAdd);
        PermissionChecker.bindPermission(101, MenuConstants.MENU_ADD, addButton);
        contactAdapter = new ContactAdapter(this);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(itemClickListener);
    }

    private void goBack() {
        finish();
    }

    private void openCreateContact() {
        Intent intent = new Intent(this, CreateContactActivity.class);
        intent.putExtra("Intent_Key_Customer", customer);
        startActivityForResult(intent, 0);
    }

    /**
     * Always uses the customer read in loadCustomer; nothing here replaces it later.
     */
    private void refreshContacts() {
        loadContacts(customer.ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshContacts();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                goBack();
                break;
            case R.id.btnAdd:
                openCreateContact();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
