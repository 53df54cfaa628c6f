/*
 * Shows leads of the pool query type, sorted by update time with no filters, in an adapter
 * switched to pool mode. A row's receive button calls TransferLeadsPool to assign that lead to the
 * current employee and removes the row on success. The toolbar action opens LeadsCreateFragment
 * flagged for the pool. Request code 1 inserts a created lead at the top, and code 3, from a
 * lead's home page, removes or updates the row at clickedPosition.
 */
package com.ixlevel.checkin.fragment.leads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.LeadsAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.enmu.LeadsOrderByEnum;
import com.ixlevel.checkin.enmu.LeadsQueryType;
import com.ixlevel.checkin.entity.Leads;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.StatusRV;
import com.ixlevel.checkin.vo.out.GetLeadsListIN;
import com.ixlevel.checkin.vo.out.TransferLeadsPoolIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 公海
 */
@ContentView
public class LeadsPoolListFragment extends BaseListFragment implements View.OnClickListener {

    private LeadsAdapter leadsAdapter;
    private int clickedPosition;

    @Override
    protected String getMethodName() {
        return "GetLeadsList";
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<BaseListRV<Leads>>() {
        }.getType();
    }

    /**
     * Only the query type and the order are set, so every filter field of GetLeadsListIN is left
     * unset.
     */
    @Override
    protected Object buildRequest() {
        GetLeadsListIN requestModel = new GetLeadsListIN();
        requestModel.LeadsQueryType = LeadsQueryType.POOL.getValue();
        requestModel.OrderBy = LeadsOrderByEnum.UPDATE_TIME.getValue();
        return requestModel;
    }

    /**
     * Registering this fragment as the button listener routes the adapter's receive clicks to
     * onClick.
     */
    @Override
    protected BaseListAdapter<Leads> createAdapter() {
        leadsAdapter = new LeadsAdapter(getActivity());
        leadsAdapter.setPoolMode(true);
        leadsAdapter.setOnButtonClickListener(this);
        return leadsAdapter;
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    /**
     * The action button comes from the base toolbar; it gets the create label and is checked
     * against menu 104 with CREATE.
     */
    @Override
    protected void setupListViews() {
        setToolbarTitleRes(R.string.leads_public_sea);
        setActionText(R.string_alias.leads_create_title);

        PermissionChecker.check(104, MenuConstants.CREATE, actionButton);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                handleCreateResult(data);
                break;

            case 3:
                handleUpdateResult(data);
                break;
        }
    }

    /**
     * Only btn_action is bound here; R.id.receive clicks arrive through the adapter's button
     * listener.
     */
    @Override
    @ClickIds(ids = {R.id.btn_action})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
                loadNextPage();
                break;

            case R.id.receive:
                inflateExtraLayout(v);
                break;
        }
    }

    /**
     * Stores the row for handleUpdateResult, which works by position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickedPosition = position;
        Leads item = (Leads) parent.getItemAtPosition(position);
        startFragmentForResult("Leads", item, LeadsHomeFragment.class, 3);
    }

    /**
     * This is the opposite test to the main leads list. A lead that now has a non-zero
     * PrincipalEmployeeID has left the pool, so its row is removed, as is the row for a missing
     * result; otherwise the row is replaced.
     */
    private void handleUpdateResult(Intent data) {
        Leads lead = (Leads) data.getSerializableExtra("Leads");
        if (lead == null || lead.PrincipalEmployeeID != 0) {
            leadsAdapter.delete(clickedPosition);
        } else {
            leadsAdapter.update(clickedPosition, lead);
        }
    }

    /**
     * Expects the adapter to have put the row's Leads object in the view tag. Accepting assigns
     * the lead to the employee ID stored in preferences. On success the lead is removed by object
     * rather than by clickedPosition, so this does not depend on which row was last opened. The
     * loading indicator is shown in onStart and hidden in onFinish.
     */
    private void inflateExtraLayout(View view) {
        final Leads leads = (Leads) view.getTag();
        TransferLeadsPoolIN requestModel = new TransferLeadsPoolIN();
        requestModel.LeadsID = leads.ID;
        requestModel.IsAccept = true;
        requestModel.PrincipalEmpID = PreferenceUtils.getEmployeeId();
        apiClient.request("TransferLeadsPool", requestModel, new ResponseCallback<StatusRV>(StatusRV.class) {
            @Override
            public void onSuccess(StatusRV response) {
                ToastUtils.show(R.string.receive_success);
                leadsAdapter.delete(leads);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });

    }

    private void handleCreateResult(Intent data) {
        Leads result = (Leads) data.getSerializableExtra("RESULT_DATA");
        leadsAdapter.addAtPosition(0, result);
    }

    /**
     * Opens the create page with IsLeadsPool set to true and request code 1, so its result lands
     * in handleCreateResult.
     */
    private void loadNextPage() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsLeadsPool", true);
        startFragmentForResult(bundle, LeadsCreateFragment.class, 1);
    }

}
