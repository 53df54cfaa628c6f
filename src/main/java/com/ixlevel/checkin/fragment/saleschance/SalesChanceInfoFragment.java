/*
 * Shows one sales chance passed in the fragment arguments under "SalesChance" and lets the user
 * open its customer or an edit page. initViews reads the chance, and initData draws it through
 * fillChanceInfo. When the edit page returns RESULT_OK for request code 1, the salesChance field
 * is replaced. The new chance is then passed back to this fragment's own caller with setResult
 * before the fields are redrawn.
 */
package com.ixlevel.checkin.fragment.saleschance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CustomerHomeActivity;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.SalesChanceTypeEnum;
import com.ixlevel.checkin.enmu.SalesStageEnum;
import com.ixlevel.checkin.enmu.SourceTypeEnum;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.TextViewUtils;

@ContentView
public class SalesChanceInfoFragment extends BaseTitleFragment {

    @ViewId(id = R.id.text_name)
    private TextView nameText;
    @ViewId(id = R.id.text_customer)
    private TextView customerNameText;
    @ViewId(id = R.id.text_type)
    private TextView typeText;
    @ViewId(id = R.id.text_amount)
    private TextView amountText;
    @ViewId(id = R.id.text_stage)
    private TextView stageText;
    @ViewId(id = R.id.text_deadLine)
    private TextView deadLineText;
    @ViewId(id = R.id.text_source)
    private TextView sourceText;
    @ViewId(id = R.id.text_remark)
    private TextView remarkText;
    @ViewId(id = R.id.text_principal)
    private TextView principalText;

    private SalesChance salesChance;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_saleschance_info;
    }

    @Override
    protected int getTitleLayoutId() {
        return 1;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.saleschance_info);
        // The arguments must carry a serializable SalesChance; if the key is absent the field is
        // null and fillChanceInfo returns without filling any field.
        salesChance = (SalesChance) getArguments().getSerializable("SalesChance");
        // The modify button appears only when the user holds MODIFY on menu 106, the same menu id
        // the list fragment sends with its requests.
        if (PermissionChecker.hasPermission(106, MenuConstants.MODIFY)) {
            setRightButton(R.string.global_modify, 0);
        }
    }

    @Override
    protected void initData() {
        fillChanceInfo(salesChance);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results leave the shown chance unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 1 is the one openUpdateChance starts the edit page with.
            case 1:
                onChanceUpdated(intent);
                break;
        }
    }

    @ClickIds(ids = {R.id.button2, R.id.btn_customer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_customer:
                openCustomer();
                break;
            case R.id.button2:
                openUpdateChance();
                break;
        }
    }

    private void openCustomer() {
        // Only the customer ID is filled in, and CustomerHomeActivity receives this partial
        // Customer under "Intent_Key_Customer".
        Customer customer = new Customer();
        customer.ID = salesChance.CustomerID;
        Intent intent = new Intent(getActivity(), CustomerHomeActivity.class);
        intent.putExtra("Intent_Key_Customer", customer);
        startActivity(intent);
    }

    private void openUpdateChance() {
        // Passes the current chance under "SalesChance" and waits on request code 1, which
        // onActivityResult routes to onChanceUpdated.
        startFragmentForResult("SalesChance", salesChance, SalesChanceUpdateFragment.class, 1);
    }

    private void fillChanceInfo(SalesChance chance) {
        if (chance == null) {
            return;
        }
        TextViewUtils.setText(nameText, chance.Name);
        TextViewUtils.setText(remarkText, chance.Remark);
        TextViewUtils.setText(customerNameText, chance.CustomerName);
        // Stored codes are mapped to display text through each enum's fromValue and getLabel, so
        // type, stage and source show as labels, not numbers.
        TextViewUtils.setText(typeText, SalesChanceTypeEnum.fromValue(chance.SalesChanceType).getLabel());
        TextViewUtils.setText(stageText, SalesStageEnum.fromValue(chance.SalesStageType).getLabel());
        TextViewUtils.setText(sourceText, SourceTypeEnum.fromValue(chance.SourceType).getLabel());
        TextViewUtils.setNumber(amountText, chance.Amount);
        TextViewUtils.setText(deadLineText, chance.DeadLine);
        // A chance with no principal employee shows an empty principal field.
        TextViewUtils.setText(principalText, chance.PrincipalEmp == null ? "" : chance.PrincipalEmp.Name);
    }

    private void onChanceUpdated(Intent intent) {
        // The edit page's result replaces the held chance, so later openCustomer and
        // openUpdateChance calls use the edited values.
        salesChance = (SalesChance) intent.getSerializableExtra("SalesChance");
        // Forwards the edited chance to this fragment's caller under the same "SalesChance" key.
        setResult(Activity.RESULT_OK, salesChance, "SalesChance");
        fillChanceInfo(salesChance);
    }
}
