/*
 * Collects and checks a new customer's details, posts them as "CreateNewCustomer", then fills the
 * local Customer object with the server's ID and times and closes with result code 1. Side pickers
 * feed the form: an employee selector for principals (request 1), a map for the location (request
 * 2), and the address book for the phone (request 3). These results come back through
 * onActivityResult. Category and industry come from single-choice dialogs that are built lazily on
 * first use; submit reads their checked items directly. The current employee comes from
 * preferences and is the default principal and the creating employee.
 */
package com.ixlevel.checkin.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ArrayDataAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.data.ContactReader;
import com.ixlevel.checkin.entity.ContactInfo;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.CustomerCategory;
import com.ixlevel.checkin.entity.CustomerPrincipal;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.EmployeeOrGroup;
import com.ixlevel.checkin.entity.Industry;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.EmployeeIdUtils;
import com.ixlevel.checkin.utils.FieldValidator;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.CreateCustomerRV;
import com.ixlevel.checkin.vo.in.CreateNewCustomerIN;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@PageTitle("新建客户页")
public class CreateCustomerActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText websiteEdit;
    private EditText remarkEdit;
    private TextView principalText; //负责人
    private TextView locationText;
    private ImageView clearLocationIcon;
    private TextView categoryText;
    private TextView industryText;
    private TextView peopleText;

    /**
     * Built on first show and then reused. Their text views are filled only when a dialog is
     * dismissed, so passing validation means both dialogs exist when submit reads getCheckedItem.
     */
    private SingleChoiceDialog categoryDialog;
    private SingleChoiceDialog industryDialog;
    /**
     * Zero in both means no location: clearLocation resets to 0, and handleLocationResult shows a
     * location only when both are above 0.
     */
    private double latitude;
    private double longitude;
    private RxPermissions rxPermissions;
    private ApiClient apiClient;
    /**
     * Seeded with the current employee in initView and replaced by the selector's result. submit
     * sends it as an ID list, and onSuccess turns it into CustomerPrincipal entries.
     */
    private ArrayList<Employee> principals;


    public CreateCustomerActivity() {
        apiClient = ApiClient.getInstance();
        // Runs in the constructor, so FieldValidator is initialised before validateInput can call
        // it.
        FieldValidator.init();
    }

    /**
     * The first failing check shows a toast and returns false. The name, principal, people count,
     * category and industry are required, and the phone is checked only when filled.
     */
    private boolean validateInput() {
        String customerName = nameEdit.getText().toString().trim();
        if (customerName.isEmpty()) {
            ToastUtils.show(R.string.msg_customer_name_required);
            return false;
        }
        String telNumber = phoneEdit.getText().toString().trim();
        if (!telNumber.isEmpty()) {
            if (!FieldValidator.isValidNumber(telNumber)) {
                ToastUtils.show(R.string.msg_customer_phone_invalid);
                return false;
            }
        }

        String principal = principalText.getText().toString().trim();
        if(principal.isEmpty()){
            ToastUtils.show(R.string.msg_principal_required);
            return false;
        }
        String location = locationText.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        // A location set on the form requires an address to go with it.
        if (!location.isEmpty()) {
            if (address.isEmpty()) {
                ToastUtils.show(R.string.msg_address_required);
                return false;
            }
        }

        String peopleCountStr = peopleText.getText().toString().trim();
        if (peopleCountStr.isEmpty()) {
            ToastUtils.show(R.string.msg_people_count_required);
            return false;
        }
        // "-" and "." are rejected before isInteger, so "-3" and "2.5" fail while "12" passes;
        // submit then relies on this check for Integer.parseInt.
        if (peopleCountStr.contains("-")||peopleCountStr.contains(".")) {
            ToastUtils.show(R.string.msg_people_required);
            return false;
        }
        if (!NumberUtils.isInteger(peopleCountStr)) {
            ToastUtils.show(R.string.msg_people_required);
            return false;
        }

        // Both texts are set only by the dialog dismiss listeners, which keeps submit's casts of
        // getCheckedItem on existing dialogs.
        String category = categoryText.getText().toString().trim();
        if (category.isEmpty()) {
            ToastUtils.show(R.string.msg_category_required);
            return false;
        }

        String industry = industryText.getText().toString().trim();
        if (industry.isEmpty()) {
            ToastUtils.show(R.string.msg_industry_required);
            return false;
        }
        return true;
    }


    /**
     * Called only after validateInput succeeds. "EmployeeInfo" must be stored in preferences,
     * since its CompanyID and ID are read without a null check. Text fields are sent untrimmed;
     * only the people count is trimmed before parsing.
     */
    private void submit() {
        // Final so that onSuccess can complete the same object that was sent, adding the values
        // the server assigns.
        final Customer customer = new Customer();
        CreateNewCustomerIN createCustomerIN = new CreateNewCustomerIN();
        createCustomerIN.Customer = customer;
        final Employee employee = PreferenceUtils.getObject("EmployeeInfo", Employee.class);
        createCustomerIN.Customer.CompanyID = employee.CompanyID;
        createCustomerIN.Customer.Name = nameEdit.getText().toString();
        createCustomerIN.Customer.TelNumber = phoneEdit.getText().toString();
        createCustomerIN.Customer.Address = addressEdit.getText().toString();
        createCustomerIN.Customer.WebSite = websiteEdit.getText().toString();
        createCustomerIN.Customer.Latitude = latitude;
        createCustomerIN.Customer.Longitude = longitude;
        createCustomerIN.Customer.Remark = remarkEdit.getText().toString();
        // The creating employee is always the current user. The chosen principals travel
        // separately in CustomerPrincipalIDs.
        createCustomerIN.Customer.EmployeeID = employee.ID; //指定负责人
        createCustomerIN.Customer.CategoryID = ((CustomerCategory) categoryDialog.getCheckedItem()).ID;
        createCustomerIN.Customer.IndustryID = (Integer) ((Industry) industryDialog.getCheckedItem()).value();
        createCustomerIN.Customer.NumberOfPeople = Integer.parseInt(peopleText.getText().toString().trim());
        createCustomerIN.CustomerPrincipalIDs=EmployeeIdUtils.toIdList(principals); //指定客户负责人相关
        apiClient.post("CreateNewCustomer", createCustomerIN, new ResponseCallback<CreateCustomerRV>(CreateCustomerRV.class) {
            @Override
            public void onFailulreResult(CreateCustomerRV value) {
                super.onFailulreResult(value);
            }

            // Copies the server-assigned ID and timestamps, builds one CustomerPrincipal per
            // principal using the new ID, and takes the creator name from the current employee and
            // the groups from "ALL_GROUPS".
            @Override
            public void onSuccess(CreateCustomerRV value) {
                customer.ID = value.CustomerID;
                customer.CreateTime = value.CreateTime;
                customer.UpdateTime = value.UpdateTime;
                customer.TimeMillis = value.TimeMillis;
                customer.Name = customer.Name;
                customer.CompanyID = customer.CompanyID;
                customer.Address = customer.Address;
                customer.TelNumber = customer.TelNumber;
                customer.WebSite = customer.WebSite;
                customer.Remark = customer.Remark;
                customer.Longitude = customer.Longitude;
                customer.Latitude = customer.Latitude;
                customer.EmployeeID = customer.EmployeeID;
                //设置负责人
                if (principals != null && !principals.isEmpty()) {
                    customer.CustomerPrincipals = new ArrayList<>();
                    for (Employee principal : principals) {
                        customer.CustomerPrincipals.add(new CustomerPrincipal(principal, customer.ID));
                    }
                }
                //设置造就人名字
                if (PreferenceUtils.getCurrentEmployee() != null) {
                    customer.EmployeeName = PreferenceUtils.getCurrentEmployee().getName();
                }
                //设置人员分组
                List<EmployeeGroup> employeeGroups = PreferenceUtils.getList("ALL_GROUPS", new TypeToken<List<EmployeeGroup>>() {
                }.getType());
                customer.EmployeeGroups = (ArrayList<EmployeeGroup>) employeeGroups;
                // InCharge becomes true when the creator's ID is among the principal IDs, e.g.
                // EmployeeID 7 with IDs [3, 7] gives true, and [3, 5] leaves it unset.
                if (createCustomerIN.CustomerPrincipalIDs != null) {
                    for (int id : createCustomerIN.CustomerPrincipalIDs) {
                        if (id == customer.EmployeeID) {
                            customer.InCharge = true;
                            break;
                        }
                    }
                }
                ToastUtils.show(R.string.new_success);
                // Result code 1 is what the calling page receives; it is set only on success.
                setResult(1);
                finish();
            }

            // onStart shows the loading dialog and onFinish dismisses it, so it is cleared on
            // every outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
    }

    private void init() {
        initView();
    }

    private void initView(){
        setContentView(R.layout.activity_new_customer);
        nameEdit = findViewById(R.id.new_customer_name_edit);
        phoneEdit = findViewById(R.id.new_customer_phone_edit);
        addressEdit = findViewById(R.id.address_edit);
        websiteEdit = findViewById(R.id.website_edit);
        remarkEdit = findViewById(R.id.new_customer_remark_edit);
        principalText = findViewById(R.id.principal_text);
        locationText = findViewById(R.id.location_text);
        clearLocationIcon = findViewById(R.id.clear_location_btn);
        categoryText = findViewById(R.id.category_text);
        industryText = findViewById(R.id.industry_text);
        peopleText = findViewById(R.id.people_text);

        //设置默认负责人
        Employee e = PreferenceUtils.getCurrentEmployee();
        if (principals == null) {
            principals = new ArrayList<>();
        }
        principals.add(e);
        principalText.setText(e.getName());
    }

    private void closePage() {
        finish();
    }

    /**
     * Resets the coordinates to the zero "no location" state and hides the clear button until a
     * new location is picked.
     */
    private void clearLocation() {
        locationText.setText(R.string.unselected);
        latitude = 0;
        longitude = 0;
        clearLocationIcon.setVisibility(View.GONE);
    }

    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 3 is routed to fillPhoneFromContact.
        startActivityForResult(intent, 3);
    }

    private void pickLocation() {
        Intent intent = new Intent(this, SelectLocOnMapActivity.class);
        // Passes the current coordinates as extras, which are 0,0 when none is set; the result
        // returns under request code 2.
        intent.putExtra(SelectLocOnMapActivity.LATITUDE_EXTRA, latitude);
        intent.putExtra(SelectLocOnMapActivity.LONGITUDE_EXTRA, longitude);
        startActivityForResult(intent, 2);
    }

    private void onSubmitClick() {
        if (validateInput()) {
            submit();
        }
    }

    /**
     * Joins names with ", ", e.g. [A, B] gives "A, B". An empty list gives an empty label, which
     * validateInput then rejects; a null list shows "unselected".
     */
    private void refreshPrincipalText() {
        if (principals != null) {
            StringBuffer sb = new StringBuffer();
            boolean isFirst = true;
            for (Employee e : principals) {
                if (isFirst) {
                    isFirst = false;
                    sb.append(e.getName());
                } else {
                    sb.append(", " + e.getName());
                }
            }
            principalText.setText(sb.toString());
        } else {
            principalText.setText(R.string.unselected);
        }
    }

    private void showCategoryDialog() {
        if (categoryDialog == null) {
            // Categories are read from the "CustomerCategory" preference list once, when the
            // dialog is first built.
            List<CustomerCategory> categories = PreferenceUtils.getList("CustomerCategory", new TypeToken<List<CustomerCategory>>() {
            }.getType());
            ArrayDataAdapter<CustomerCategory> adapter = new ArrayDataAdapter<>(categories);
            categoryDialog = new SingleChoiceDialog(this);
            categoryDialog.setTitle("请选择客户分类")
                    .setAdapter(adapter)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Runs on every dismiss, including the one in onStop, copying the
                            // checked item's label into the field.
                            categoryText.setText(((CustomerCategory) categoryDialog.getCheckedItem()).toLabel());
                        }
                    });
        }
        categoryDialog.show();
    }

    private void showIndustryDialog() {
        if (industryDialog == null) {
            // Uses the static Industry.industries list; submit reads the chosen item's value() as
            // an Integer ID.
            ArrayDataAdapter<Industry> adapter = new ArrayDataAdapter(Industry.industries);
            industryDialog = new SingleChoiceDialog(this);
            industryDialog.setTitle("请选择行业")
                    .setAdapter(adapter)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            industryText.setText(((Industry) industryDialog.getCheckedItem()).toLabel());
                        }
                    });
        }
        industryDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, so the handlers never see a cancelled result.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1: //当在选择负责人完成后返回
                handleEmployeeResult(data);
                break;
            case 2: // 当在选择地址完成后返回
                handleLocationResult(data);
                break;
            case 3: //当在联系人选择完成后返回
                fillPhoneFromContact(data);
                break;
            default:
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_customer_close_btn:
                closePage();
                break;
            case R.id.new_customer_submit_btn:
                onSubmitClick();
                break;
            case R.id.clear_location_btn:
                clearLocation();
                break;
            case R.id.new_customer_contact_book_btn:
                // Opens the picker at once if READ_CONTACTS is held, otherwise after a granted
                // request. A permanent denial shows a toast, and any other denial does nothing.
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
            case R.id.select_loc_btn:
                pickLocation();
                break;
            case R.id.category_text:
                showCategoryDialog();
                break;
            case R.id.industry_text:
                showIndustryDialog();
                break;
            case R.id.principal_text: //责任人
                // When the stored "100DataAuthority" value is 0, the selector does not open and
                // the default principal stays.
                if(PreferenceUtils.getInt("100DataAuthority")==0){ //没有任何权限
                    return ;
                }
                openEmployeeSelector(principals,1);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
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

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any dialog still showing when the page stops; their dismiss listeners then
        // refresh the category and industry texts.
        if (categoryDialog != null) {
            categoryDialog.dismiss();
        }
        if (industryDialog != null) {
            industryDialog.dismiss();
        }
    }

    /**
     * 通用跳转：责任人修改
     */
    private void openEmployeeSelector(ArrayList<Employee> principals, int requestCode) {
        InputUtils.hideKeyboard(this);
        Intent intent = new Intent(this, SelectEmployeeOrGroupActivity.class);
        EmployeeOrGroup employeeOrGroup = new EmployeeOrGroup();
        // Allows choosing several employees but not groups, and passes the current principals
        // along with MenuId 100.
        employeeOrGroup.isEmployeeMulityChoice = true;
        employeeOrGroup.employees=principals;
        employeeOrGroup.isGroupEnable = false; //不需要群组
        employeeOrGroup.MenuId = 100;
        intent.putExtra("EmployeeOrGroup", employeeOrGroup);
        startActivityForResult(intent, requestCode);
    }

    private void fillPhoneFromContact(Intent data) {
        ContactInfo c = ContactReader.readContact(data);
        if (c != null) {
            // Only the phone is taken, without removing whitespace, and a null result leaves the
            // field untouched.
            TextViewUtils.setText(phoneEdit, c.phone);
        }
    }

    private void handleEmployeeResult(Intent data) {
        //责任人
        EmployeeOrGroup employeeOrGroup = (EmployeeOrGroup) data.getSerializableExtra("EmployeeOrGroup");
        // A missing extra keeps the previous list, but the label is still rebuilt from it.
        if (employeeOrGroup != null) {
            principals = employeeOrGroup.employees;
        }
        refreshPrincipalText();
    }

    private void handleLocationResult(Intent data) {
        latitude = data.getDoubleExtra(SelectLocOnMapActivity.LATITUDE_EXTRA, 0);
        latitude = NumberUtils.round(latitude);
        longitude = data.getDoubleExtra(SelectLocOnMapActivity.LONGITUDE_EXTRA, 0);
        longitude = NumberUtils.round(longitude);
        // Both values are rounded and stored whatever they are, but the label and clear button
        // change only when both are positive. For example, 31.2 and 121.5 show "31.2, 121.5",
        // while a negative longitude leaves the old label in place.
        if (latitude > 0 && longitude > 0) {
            clearLocationIcon.setVisibility(View.VISIBLE);
            locationText.setText(latitude + ", " + longitude);
        }
    }
}
