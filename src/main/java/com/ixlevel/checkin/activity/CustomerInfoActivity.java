/*
 * Shows one customer's details, passed in through the intent, and lets the user switch the form
 * into edit mode and save it to the server. The action button's label doubles as the mode flag:
 * the edit label means view mode, and anything else means edit mode. Both onEditButtonClick and
 * onLocationButtonClick read that flag. Saving runs validateInput, then updateCustomer posts the
 * form fields together with the coordinates kept on the customer object. An "ok" reply returns the
 * form to view mode and sets infoChanged, so exitPage reports result code 1 to the caller. Map
 * screens return the location through onActivityResult with request code 2.
 */
package com.ixlevel.checkin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.checkin.net.NetCallback;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ArrayDataAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.data.CustomerCategoryHelper;
import com.ixlevel.checkin.enmu.IndustryEnum;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.CustomerCategory;
import com.ixlevel.checkin.entity.Industry;
import com.ixlevel.checkin.database.dao.ContactStore;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.JsonParser;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.FieldValidator;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.AddrListDialog;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.UpdateCustomerRV;
import com.ixlevel.checkin.vo.in.UpdateNewCustomerIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户基本信息页面
 */
@PageTitle(value = "客户详情页")
public class CustomerInfoActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText websiteEdit;
    private EditText remarkEdit;
    private EditText numberOfPeopleEdit;
    private TextView phoneLabel;
    private TextView locationText;
    private TextView industryText;
    private TextView categoryText;
    private ImageView clearLocationIcon;
    private Button actionButton;
    private Button extraButton;

    /**
     * Views switched together by setEditable. The phone field is in this list, but it is swapped
     * with phoneLabel rather than just disabled.
     */
    private ArrayList<View> editableViews;
    /**
     * Read from the intent in loadCustomer. clearLocation and onLocationResult change its
     * coordinates directly, and updateCustomer sends those coordinates, so a map choice is held
     * here until the next save.
     */
    private Customer customer;
    private ApiClient requestManager = ApiClient.getInstance();

    /**
     * updateCustomer casts the checked items of both dialogs, so it relies on loadCustomer or a
     * tap on the category or industry text having created them.
     */
    private SingleChoiceDialog categoryDialog;
    private SingleChoiceDialog industryDialog;
    /**
     * Call-or-SMS dialog, created on the first tap on phoneLabel and reused after that.
     */
    private AddrListDialog addrListDialog;

    /**
     * Both actions read the number from phoneEdit rather than from phoneLabel. In view mode,
     * setEditable has copied the edit's text into the label, so the two agree.
     */
    private AddrListDialog.OnClickAddrListListener addrListListener = new AddrListDialog.OnClickAddrListListener() {
        @Override
        public void onClickCancel() {
        }

        @Override
        public void onClickCall() {
            String number = phoneEdit.getText().toString().trim();
            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user.
            Intent intent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            startActivity(intent);
        }

        @Override
        public void onClickSms() {
            String number = phoneEdit.getText().toString().trim();
            // The smsto: scheme opens a messaging app addressed to the typed number.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            startActivity(intent);
        }
    };

    /** 是否更改了页面信息 */
    private boolean infoChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Always writes the number, so a head count of 0 shows as "0".
     */
    private void setViewNumber(EditText view, int number) {
        view.setText(String.valueOf(number));
    }

    /**
     * 载入客户信息
     */
    private void loadCustomer() {
        // If this extra is missing, nothing below runs: the fields stay empty and neither dialog
        // is created.
        customer = (Customer)getIntent().getSerializableExtra("Intent_Key_Customer");

        if (customer != null) {
            setTextIfNotEmpty(nameEdit, customer.getName());
            setTextIfNotEmpty(phoneEdit, customer.getTelNumber());
            setTextIfNotEmpty(phoneLabel, customer.getTelNumber());
            setTextIfNotEmpty(addressEdit, customer.getAddress());
            setTextIfNotEmpty(websiteEdit, customer.getWebSite());
            setTextIfNotEmpty(remarkEdit, customer.getRemark());
            setTextIfNotEmpty(categoryText, CustomerCategoryHelper.getCategoryName(customer.CategoryID));
            // The label comes from IndustryEnum by the stored ID, while the dialog below checks
            // the same ID among Industry.industries.
            setTextIfNotEmpty(industryText, IndustryEnum.fromValue(customer.IndustryID).getLabel());
            setViewNumber(numberOfPeopleEdit, customer.NumberOfPeople);

            // The dialogs are built now rather than on the first tap, so their checked items match
            // the stored IDs. This lets updateCustomer read them even if the user never opens
            // either dialog.
            initCategoryDialog();
            initIndustryDialog();

            categoryDialog.setCheckedID(customer.CategoryID);
            industryDialog.setCheckedID(customer.IndustryID);

            // Coordinates count as set only when both are positive. For example, 31.2 and 121.5
            // show as "31.2, 121.5", while 0 and 0 leave the label as laid out.
            if (customer.Latitude > 0 && customer.Longitude > 0) {
                setTextIfNotEmpty(locationText, customer.Latitude + ", " + customer.Longitude);
            }
        }
    }

    /**
     * Views must be bound first, because loadCustomer writes into them.
     */
    private void initViews() {
        bindViews();
        loadCustomer();
    }

    private void bindViews() {
        setContentView(R.layout.page_customer_info);

        nameEdit = (EditText)findViewById(R.id.customerInfo_name);
        phoneEdit = (EditText)findViewById(R.id.customerInfo_phone);
        phoneLabel = (TextView)findViewById(R.id.customerInfo_phoneLabel);
        // Tapping the read-only phone label opens the call/SMS dialog, but only when a number is
        // present; see addrClickListener.
        phoneLabel.setOnClickListener(addrClickListener);
        addressEdit = (EditText)findViewById(R.id.customerInfo_address);
        websiteEdit = (EditText)findViewById(R.id.customerInfo_website);
        remarkEdit = (EditText)findViewById(R.id.customerInfo_remark);
        locationText = (TextView)findViewById(R.id.customerInfo_location);
        clearLocationIcon = (ImageView)findViewById(R.id.customerInfo_clearLocation);
        extraButton = (Button)findViewById(R.id.customerInfo_extraButton);
        categoryText = (TextView)findViewById(R.id.customerInfo_customerCategory);
        industryText = (TextView)findViewById(R.id.customerInfo_industry);
        numberOfPeopleEdit = (EditText)findViewById(R.id.customerInfo_numberOfPeople);

        editableViews = new ArrayList<>();
        editableViews.add(nameEdit);
        editableViews.add(phoneEdit);
        editableViews.add(addressEdit);
        editableViews.add(websiteEdit);
        editableViews.add(remarkEdit);
        editableViews.add(numberOfPeopleEdit);
        editableViews.add(industryText);
        editableViews.add(categoryText);

        // The page opens in view mode, which also hides phoneEdit and shows phoneLabel.
        setEditable(false);

        actionButton = (Button)findViewById(R.id.customerInfo_actionButton);
        PermissionChecker.checkPermission(100, MenuConstants.CUSTOMER_INFO_EDIT, actionButton);

        new ContactStore(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitPage so the caller still learns of a saved change.
        exitPage();
    }

    /**
     * 退出此页面
     */
    private void exitPage() {
        // infoChanged is set only by a successful save. Leaving after a cancelled or failed edit
        // therefore keeps the default result.
        if (infoChanged) {
            setResult(1);
        }

        finish();
    }

    /**
     * Dispatches by view id; clicks on views whose ids are not listed do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.checkin_header_backImage:
            exitPage();
            break;
        case R.id.customerInfo_actionButton:
            onEditButtonClick();
            break;
        case R.id.customerInfo_clearLocation:
            clearLocation();
            break;
        case R.id.customerInfo_locationLayout:
            onLocationButtonClick();
            break;
        case R.id.customerInfo_customerCategory:
            showCategoryDialog();
            break;
        case R.id.customerInfo_industry:
            showIndustryDialog();
            break;
        }
    }

    /**
     * 设置是否可编辑
     */
    private void setEditable(boolean editable) {
        // Every view in editableViews is enabled or disabled, except the phone field, which trades
        // places with its label instead.
        for (View view: editableViews) {
            if (view == phoneEdit) { // 电话输入控件特殊处理
                if (!editable) {
                    // Copying the edited number into the label before hiding the edit keeps the
                    // view-mode label current after a save.
                    phoneLabel.setText(phoneEdit.getText());
                    phoneEdit.setVisibility(View.GONE);
                    phoneLabel.setVisibility(View.VISIBLE);
                } else {
                    phoneEdit.setVisibility(View.VISIBLE);
                    phoneLabel.setVisibility(View.GONE);
                    view.setEnabled(editable);
                }
            } else {
                view.setEnabled(editable);
            }
        }
    }

    /**
     * 清除地址
     */
    private void clearLocation() {
        // Only the in-memory coordinates are zeroed; the server gets them on the next save. Until
        // then, onLocationButtonClick treats the location as unset.
        customer.Latitude = 0;
        customer.Longitude = 0;
        locationText.setText(R.string.customer_infoPage_locationNotSelectedLabel);
        clearLocationIcon.setVisibility(View.GONE);
    }

    /**
     * 编辑按钮，点击一次成为“保存”，
     * 点击两次时判断是否有输入框不符合规则
     */
    private void onEditButtonClick() {
        // The edit label means view mode, so this click enters edit mode and relabels the button
        // as save. Any other label makes the click a save.
        if (actionButton.getText().toString().equals(getString(R.string.all_edit))) {
            actionButton.setText(R.string.all_save);
            setEditable(true);

            // The clear icon is shown only when some location text is present.
            if (locationText.getText().toString().trim().isEmpty()) {
                clearLocationIcon.setVisibility(View.GONE);
            } else {
                clearLocationIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // On failure, validateInput has already shown its toast, and the page stays in edit
            // mode.
            if (!validateInput()) {
                return;
            } else {
                updateCustomer();
            }
        }
    }

    /**
     * 请求更新客户信息
     */
    private void updateCustomer() {
        // input is final because applyToCustomer, inside the callback, reads it after the reply
        // arrives.
        final UpdateNewCustomerIN input = new UpdateNewCustomerIN();

        input.Customer.setID(customer.getID());
        input.Customer.setAddress(addressEdit.getText().toString().trim());
        input.Customer.setName(nameEdit.getText().toString().trim());
        input.Customer.setTelNumber(phoneEdit.getText().toString().trim());
        input.Customer.setWebSite(websiteEdit.getText().toString().trim());
        input.Customer.setRemark(remarkEdit.getText().toString().trim());
        // Both casts rely on the dialogs' adapters holding CustomerCategory and Industry items, as
        // built in initCategoryDialog and initIndustryDialog.
        input.Customer.CategoryID = ((CustomerCategory) categoryDialog.getCheckedItem()).ID;
        input.Customer.IndustryID = (Integer) ((Industry) industryDialog.getCheckedItem()).value();
        // validateInput has rejected empty text and any text that is not an int.
        input.Customer.NumberOfPeople = Integer.parseInt(numberOfPeopleEdit.getText().toString().trim());

        input.Customer.Longitude = customer.Longitude;
        input.Customer.Latitude = customer.Latitude;

        // The loading dialog is shown in onStart and dismissed in onFinish. The reply arrives as a
        // JSON string and is parsed into UpdateCustomerRV.
        requestManager.post("UpdateNewCustomer", input, new NetCallback() {
            @Override
            public void onSuccess(Object t) {
                UpdateCustomerRV back = JsonParser.fromJson((String)t, UpdateCustomerRV.class);

                // A reply that fails to parse shows no toast. A result other than "ok" is shown as
                // sent, and the page stays in edit mode so the user can retry.
                if (back != null) {
                    if ("ok".equals(back.getResult())) {
                        // Only here does the page return to view mode and mark the info as changed
                        // for exitPage.
                        infoChanged = true;
                        setEditable(false);
                        actionButton.setText(R.string.all_edit);
                        clearLocationIcon.setVisibility(View.GONE);

                        applyToCustomer();
                        ToastUtils.show(R.string.customer_infoPage_updateSuccessTip);
                    } else {
                        ToastUtils.showText(back.getResult());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String s) {
                ToastUtils.show(R.string.all_networkError);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

            /** 将修改应用到现有的客户信息上 */
            private void applyToCustomer() {
                // Copies the saved text fields onto the customer object this page holds, so it
                // matches what was just sent.
                customer.Address = input.Customer.Address;
                customer.Name = input.Customer.Name;
                customer.TelNumber = input.Customer.TelNumber;
                customer.WebSite = input.Customer.WebSite;
                customer.Remark = input.Customer.Remark;
            }
        });
    }

    /**
     * 验证输入框输入内容
     */
    private boolean validateInput() {
        // Checks run in this order and stop at the first failure, each showing its own toast. The
        // name is required, and the phone is optional but must pass FieldValidator. An address is
        // required once a location is shown, the head count must be a plain integer, and category
        // and industry are required.
        String inputContent;

        inputContent = nameEdit.getText().toString().trim();
        if (inputContent.isEmpty()) {
            ToastUtils.show(R.string.customer_infoPage_emptyCustomerName);
            return false;
        }

        inputContent = phoneEdit.getText().toString().trim();
        if (!inputContent.isEmpty() && !FieldValidator.isPhoneNumber(inputContent)) {
            ToastUtils.show(R.string.customer_infoPage_wrongFormatTelNo);
            return false;
        }

        // The written address becomes required only when the location label has text.
        inputContent = locationText.getText().toString().trim();
        if (!inputContent.isEmpty()) {
            inputContent = addressEdit.getText().toString().trim();
            if (inputContent.isEmpty()) {
                ToastUtils.show(R.string.customer_infoPage_emptyAddress);
                return false;
            }
        }

        inputContent = numberOfPeopleEdit.getText().toString().trim();
        if (inputContent.isEmpty()) {
            ToastUtils.show(R.string.customer_infoPage_emptyNumberOfPeople);
            return false;
        }

        // Decimal points and minus signs are refused before NumberUtils.isInteger runs. For
        // example, "3.5" and "-2" fail here, while "12" goes on.
        if (inputContent.contains(".") || inputContent.contains("-")) {
            ToastUtils.show(R.string.customer_infoPage_wrongFormatNumberOfPeople);
            return false;
        }
        if (!NumberUtils.isInteger(inputContent)) {
            ToastUtils.show(R.string.customer_infoPage_wrongFormatNumberOfPeople);
            return false;
        }

        // Category and industry are checked by their label texts, which loadCustomer and the
        // dialogs' dismiss listeners fill.
        inputContent = categoryText.getText().toString().trim();
        if (inputContent.isEmpty()) {
            ToastUtils.show(R.string.customer_infoPage_emptyCustomerCategory);
            return false;
        }

        inputContent = industryText.getText().toString().trim();
        if (inputContent.isEmpty()) {
            ToastUtils.show(R.string.customer_infoPage_emptyIndustry);
            return false;
        }

        return true;
    }

    private View.OnClickListener addrClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With an empty phone number the tap does nothing.
            if (!phoneEdit.getText().toString().trim().isEmpty()) {
                if (addrListDialog == null) {
                    addrListDialog = new AddrListDialog(CustomerInfoActivity.this);
                    addrListDialog.setOnClickAddrListListener(addrListListener);
                }
                addrListDialog.show();
            }
        }
    };

    /**
     * 打开地址选择页面
     */
    private void openLocationPicker() {
        // The picker starts at the current coordinates, which are 0 and 0 after clearLocation.
        Intent intent = new Intent(this, SelectLocOnMapActivity.class);
        intent.putExtra(SelectLocOnMapActivity.LATITUDE_EXTRA, customer.Latitude);
        intent.putExtra(SelectLocOnMapActivity.LONGITUDE_EXTRA, customer.Longitude);
        // Request code 2 is shared with openLocationViewer, so onActivityResult sends the results
        // of both screens to onLocationResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 打开地址查看页面
     */
    private void openLocationViewer() {
        Intent intent = new Intent(this, ViewLocOnMapActivity.class);
        // The viewer is given the coordinates under the picker's extra keys.
        intent.putExtra(SelectLocOnMapActivity.LATITUDE_EXTRA, customer.Latitude);
        intent.putExtra(SelectLocOnMapActivity.LONGITUDE_EXTRA, customer.Longitude);
        startActivityForResult(intent, 2);
    }

    private void showCategoryDialog() {
        initCategoryDialog();
        categoryDialog.show();
    }

    /**
     * 接收到SelectLocOnMapActivity的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 is acted on here; other codes are left to the base class.
        if (requestCode == 2) {
            onLocationResult(data, resultCode);
        }
    }

    private void showIndustryDialog() {
        initIndustryDialog();
        industryDialog.show();
    }

    /**
     * 地址按钮点击
     */
    private void onLocationButtonClick() {
        // In view mode the location can only be viewed, and only when both coordinates are
        // positive; in edit mode the picker opens instead.
        if (actionButton.getText().toString().equals(getString(R.string.all_edit))) {
            if (customer.Latitude > 0 && customer.Longitude > 0) {
                openLocationViewer();
            } else {
                ToastUtils.showLong(R.string.customer_infoPage_cannotViewLocation);
            }
        } else {
            openLocationPicker();
        }
    }

    /**
     * 接收到地址选择页面后的返回结果
     */
    private void onLocationResult(Intent data, int resultCode) {
        // A cancelled screen leaves the coordinates unchanged. On RESULT_OK a missing extra reads
        // as 0. If either value is not positive, the customer keeps those values but the label and
        // clear icon are not updated.
        if (resultCode == RESULT_OK) {
            customer.Latitude = data.getDoubleExtra(SelectLocOnMapActivity.LATITUDE_EXTRA, 0);
            customer.Longitude = data.getDoubleExtra(SelectLocOnMapActivity.LONGITUDE_EXTRA, 0);

            if (customer.Latitude > 0 && customer.Longitude > 0) {
                locationText.setText(customer.Latitude + ", " + customer.Longitude);
                clearLocationIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Built once. The category list is read from preferences under "CustomerCategory" and rebuilt
     * by Gson with a TypeToken, because a generic List type cannot be passed as a plain class.
     */
    private void initCategoryDialog() {
        if (categoryDialog == null) {
            Type t = new TypeToken<List<CustomerCategory>>() {}.getType();
            List<CustomerCategory> categories = PreferenceUtils.getObject("CustomerCategory", t);
            ArrayDataAdapter adapter = new ArrayDataAdapter<CustomerCategory>(categories);
            categoryDialog = new SingleChoiceDialog(this);
            categoryDialog.setTitle("请选择客户分类")
                    .setAdapter(adapter)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Every dismissal, whether or not a choice was made, copies the
                            // checked category's label into categoryText.
                            categoryText.setText(((CustomerCategory) categoryDialog.getCheckedItem()).toLabel());
                        }
                    });
        }
    }

    /**
     * Built once from Industry.industries. As with the category dialog, dismissal writes the
     * checked item's label into industryText.
     */
    private void initIndustryDialog() {
        if (industryDialog == null) {
            ArrayDataAdapter adapter = new ArrayDataAdapter<Industry>(Industry.industries);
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
    }
}
