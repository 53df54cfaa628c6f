/*
 * Turns an existing lead into a customer. initData reads the Leads object passed in the arguments
 * and prefills name, company and phone. Taps on the category and industry rows open single-choice
 * dialogs that are built on first use; their dismiss listeners copy the chosen label into the
 * matching text view. The title's submit button runs validateInput and, only if it passes,
 * submitConvert posts ConvertLeadsToCustomer, taking ids from the dialogs' checked items rather
 * than the labels. A successful reply closes the screen with RESULT_OK.
 */
package com.ixlevel.checkin.fragment.leads;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ArrayDataAdapter;
import com.ixlevel.checkin.entity.CustomerCategory;
import com.ixlevel.checkin.entity.Industry;
import com.ixlevel.checkin.entity.Leads;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.SingleChoiceDialog;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.ConvertLeadsToCustomerIN;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LeadsConvertFragment extends BaseTitleFragment implements View.OnClickListener {

    private TextView tvName;
    private TextView tvCategory;
    private TextView tvIndustry;
    private EditText etCustomerName;
    private EditText etPeople;
    private EditText etPhone;
    /**
     * Set in initData from the "Leads" argument; submitConvert takes LeadsID from it.
     */
    private Leads lead;

    /**
     * Each dialog is created on first use and reused, so reopening it keeps the earlier choice;
     * submitConvert reads its checked item.
     */
    private SingleChoiceDialog categoryDialog;
    private SingleChoiceDialog industryDialog;

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    /**
     * Submission stops at the first failed check, which has already shown its own toast.
     */
    private void onSubmitClick() {
        if (validateInput()) {
            submitConvert();
        }
    }

    private void showCategoryDialog() {
        if (categoryDialog == null) {
            // Category choices are read from preferences under "CustomerCategory", while
            // industries come from the static Industry.industries list.
            List<CustomerCategory> categories = PreferenceUtils.getObject("CustomerCategory", new TypeToken<List<CustomerCategory>>() {
            }.getType());
            ArrayDataAdapter<CustomerCategory> adapter = new ArrayDataAdapter<>(categories);
            categoryDialog = new SingleChoiceDialog(getActivity());
            // Closing the dialog by any means copies the checked category's label into tvCategory;
            // validateInput later tests that label for emptiness.
            categoryDialog.setTitle("请选择客户分类").setAdapter(adapter).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CustomerCategory category = (CustomerCategory) categoryDialog.getCheckedItem();
                    tvCategory.setText(category.toLabel());
                }
            });
        }
        categoryDialog.show();
    }

    private void showIndustryDialog() {
        if (industryDialog == null) {
            ArrayDataAdapter<Industry> adapter = new ArrayDataAdapter<>(Industry.industries);
            industryDialog = new SingleChoiceDialog(getActivity());
            industryDialog.setTitle("请选择行业").setAdapter(adapter).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Industry industry = (Industry) industryDialog.getCheckedItem();
                    tvIndustry.setText(industry.toLabel());
                }
            });
        }
        industryDialog.show();
    }

    /**
     * Checks run in the order phone, category, industry, people; the first failure shows its
     * message and returns false. The customer name is not checked.
     */
    private boolean validateInput() {
        String phone = etPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtils.show(R.string.please_input_consumer_contact_phone);
            return false;
        }

        // In this code tvCategory and tvIndustry are written only by the dialogs' dismiss
        // listeners, so non-empty labels mean both dialogs exist; submitConvert relies on that
        // when it reads their checked items.
        String category = tvCategory.getText().toString().trim();
        if (category.isEmpty()) {
            ToastUtils.show(R.string.please_input_consumer_category);
            return false;
        }

        String industry = tvIndustry.getText().toString().trim();
        if (industry.isEmpty()) {
            ToastUtils.show(R.string.please_input_consumer_industry);
            return false;
        }
        String people = etPeople.getText().toString().trim();
        if (people.isEmpty()) {
            ToastUtils.show(R.string.please_input_customer_people);
            return false;
        }
        // Any minus sign or dot fails here, so "-3" and "2.5" are rejected and "12" moves on to
        // the integer check below.
        if (people.contains("-") || people.contains(".")) {
            //输入负数情况
            ToastUtils.show(R.string.please_input_correct);
            return false;
        }
        if (!NumberUtils.isInteger(people)) {
            ToastUtils.show(R.string.please_input_correct);
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.leads_convert);
        // The submit button uses this fragment as listener; onClick matches it by the title's right
        // button id.
        setRightButton(R.string.submit, 0);
        titleRightButton.setOnClickListener(this);
        tvName = (TextView) findView(R.id.tv_name);
        tvCategory = (TextView) findView(R.id.tv_category);
        tvIndustry = (TextView) findView(R.id.tv_industry);
        etCustomerName = (EditText) findView(R.id.et_customer_name);
        etPeople = (EditText) findView(R.id.et_people);
        etPhone = (EditText) findView(R.id.et_phone);
        findView(R.id.ll_category).setOnClickListener(this);
        findView(R.id.ll_industry).setOnClickListener(this);
    }

    public void submitConvert() {
        ConvertLeadsToCustomerIN data = new ConvertLeadsToCustomerIN();
        data.LeadsID = lead.ID;
        data.CustomerName = etCustomerName.getText().toString().trim();
        data.TelNumber = etPhone.getText().toString().trim();
        // Category and industry ids come from the dialogs' checked items, not from the displayed
        // labels; industry's value() is cast to Integer to fill IndustryID.
        data.CategoryID = ((CustomerCategory) categoryDialog.getCheckedItem()).ID;
        data.IndustryID = (Integer) ((Industry) industryDialog.getCheckedItem()).value();
        // validateInput has already required this text to be an integer with no sign or dot, e.g.
        // "12" becomes 12.
        data.NumberOfPeople = Integer.parseInt(etPeople.getText().toString().trim());

        apiClient.post("ConvertLeadsToCustomer", data, new ResponseCallback<BaseReturnValue>(BaseReturnValue.class) {
            @Override
            public void onSuccess(BaseReturnValue returnValue) {
                ToastUtils.show(R.string.transform_customer_success);
                // RESULT_OK is set before finish so the caller can tell that the lead was
                // converted.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The caller must pass a Leads object under "Leads"; the form is prefilled from it, and
        // its ID is sent on submit.
        lead = (Leads) getArguments().getSerializable("Leads");
        TextViewUtils.setText(etCustomerName, lead.CompanyName);
        TextViewUtils.setText(tvName, lead.Name);
        TextViewUtils.setText(etPhone, lead.TelNumber);
    }

    @Override
    public void onClick(View v) {
        // The category and industry rows open their dialogs; the submit id goes through
        // onSubmitClick, so validation always comes before the request.
        switch (v.getId()) {
            case R.id.ll_category:
                showCategoryDialog();
                break;
            case R.id.ll_industry:
                showIndustryDialog();
                break;
            case R.id.button2:
                onSubmitClick();
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_leads_convert;
    }
}
