/*
 * Lists the sales chances of one customer, taken from the "Customer" argument, and keeps that
 * customer's chance count in step with what child pages change. The base list fragment fetches the
 * list using getMethodName, buildRequest and getResponseType, and keeps the rows in the adapter
 * from createAdapter. Tapping a row opens SalesChanceHomeFragment with request code 1, and the
 * action button opens SalesChanceCreateFragment with request code 2. onActivityResult then
 * updates, removes or inserts a row and passes the changed customer back to the opener.
 */
package com.ixlevel.checkin.fragment.saleschance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.ChanceListAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetCustomerSalesChanceListIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 客户跟进，销售机会列表
 *
 * @see {@link com.ixlevel.checkin.adapter.ChanceListAdapter}
 */

@ContentView
public class CustomerSalesChanceListFragment extends BaseListFragment {
    private ChanceListAdapter salesChanceAdapter;
    private Customer customer;
    /**
     * Row index of the last tapped chance. handleEditResult uses it to find the row to replace or
     * remove, so it only has meaning after onItemClick has run.
     */
    private int selectedPosition;

    @Override
    protected Type getResponseType() {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
        // parse the list items as SalesChance rather than as maps.
        return new TypeToken<BaseListRV<SalesChance>>() {
        }.getType();
    }

    @Override
    protected Object buildRequest() {
        GetCustomerSalesChanceListIN in = new GetCustomerSalesChanceListIN();
        // Reads customer, which setupListViews fills from the arguments, so the request has to be
        // built after that step or customer is still null here.
        in.CustomerID = customer.ID;
        return in;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        salesChanceAdapter = new ChanceListAdapter(getActivity());
        return salesChanceAdapter;
    }

    @Override
    protected void setupListViews() {
        setToolbarTitleRes(R.string.title_sales_chance);
        setActionText(R.string.title_new);
        // Shows or hides the create button according to the CREATE permission on menu 106.
        PermissionChecker.applyMenuPermission(106, MenuConstants.CREATE, actionButton);
        // There is no null check, so the opener must always pass a "Customer" argument;
        // buildRequest and both result handlers dereference it.
        customer = (Customer) getArguments().getSerializable("Customer");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child page leaves the list and the count untouched.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1:
                // 返回编辑结果
                handleEditResult(data);
                break;
            case 2:
                // 返回新增结果
                handleCreateResult(data);
                break;
            default:
                break;
        }
    }

    @ClickIds(ids = R.id.btn_action)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                // 新增销售机会
                loadNextPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored so that the result for request code 1 can reach the same row.
        selectedPosition = position;
        startFragmentForResult("SalesChance", (SalesChance) parent.getItemAtPosition(position),
                SalesChanceHomeFragment.class, 1);
    }

    private void handleEditResult(Intent data) {
        SalesChance result = (SalesChance) data.getSerializableExtra("SalesChance");
        // A null chance is how SalesChanceHomeFragment.deleteSalesChance reports a deletion: the
        // row is removed and the count drops by one. A non-null chance is the edited copy and
        // replaces the row in place.
        if (result == null) {
            customer.SalesChanceCount--;
            salesChanceAdapter.delete(selectedPosition);
            // Hands the changed customer back to the page that opened this list, so that page can
            // show the new count.
            setResult(customer, "Customer");
        } else {
            salesChanceAdapter.update(selectedPosition, result);
        }
    }

    private void handleCreateResult(Intent data) {
        SalesChance newSaleschance = (SalesChance) data.getSerializableExtra("SalesChance");
        // The chance returned by the create page is shown as the first row, and the count rises by
        // one to match.
        salesChanceAdapter.addAtPosition(0, newSaleschance);
        customer.SalesChanceCount++;
        setResult(customer, "Customer");
    }

    private void loadNextPage() {
        Bundle bundle = new Bundle();
        // With a customer present, the create page shows its name and does not make the customer
        // picker clickable.
        bundle.putSerializable("Customer", customer);
        startFragmentForResult(bundle, SalesChanceCreateFragment.class, 2);
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected String getMethodName() {
        // Server method name that the base list fragment sends together with the object from
        // buildRequest.
        return "GetCustomerSalesChanceList";
    }
}
