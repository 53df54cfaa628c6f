/*
 * Shows the sales opportunities of one sales stage, with the stage name and its total amount above
 * the list. The request object and the stage summary both come from the fragment arguments. The
 * base list fragment loads "GetSalesChanceList" and reports each loaded page back through
 * onListLoaded, which refreshes the total. Tapping an item opens SalesChanceHomeFragment for
 * result. A successful return reloads the list and passes RESULT_OK up to this screen's own
 * caller.
 */
package com.ixlevel.checkin.fragment.saleschance;

import com.ixlevel.checkin.R;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.ChanceListAdapter;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.SalesChanceAmountSum;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetSalesChanceListRV;
import com.ixlevel.checkin.vo.out.GetSalesChanceListIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class StageSalesChanceListFragment extends BaseListFragment implements BaseListFragment.ListDataCallback {

    private ChanceListAdapter adapter;
    /**
     * Both summary views are looked up in showSalesStageSummary, not through injection.
     */
    private TextView salesStageView;
    private TextView amountSumView;

    @Override
    protected int getContentLayoutId() {
        return R.layout_alias.fragment_stage_saleschance_list;
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "GetSalesChanceList";
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<GetSalesChanceListRV>() {
        }.getType();
    }

    @Override
    protected Object buildRequest() {
        // The same argument instance is changed and returned on every call. Setting MenuID each
        // time gives the same request on repeated loads.
        GetSalesChanceListIN in = (GetSalesChanceListIN) getArguments().getSerializable("GetSalesChanceListIN");
        in.MenuID = 106;
        return in;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        adapter = new ChanceListAdapter(getActivity());
        return adapter;
    }

    @Override
    protected void setupListViews() {
        SalesChanceAmountSum summary = (SalesChanceAmountSum) getArguments().getSerializable("SalesChanceAmountSum");
        setDataListener(this);
        setToolbarTitle(summary.SalesStageTypeName);
        // The summary first shows the AmountSum passed in, for example "Won : " beside the
        // formatted sum followed by "元". The total from the server later replaces it.
        showSalesStageSummary(summary);
    }

    private void showSalesStageSummary(SalesChanceAmountSum summary) {
        salesStageView = (TextView) findView(R.id_alias.stage_summary_name);
        amountSumView = (TextView) findView(R.id_alias.stage_summary_amount);
        TextViewUtils.setText(salesStageView, summary.SalesStageTypeName + " : ");
        String a = TextViewUtils.formatNumber(summary.AmountSum);
        TextViewUtils.setText(amountSumView, a + "元");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 1:
                // Request code 1 matches the one used in onItemClick.
                refreshAfterUpdate(data);
                break;
        }
    }

    private void refreshAfterUpdate(Intent data) {
        // 刷新列表
        reload();
        // 回传结果
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SalesChance sc = (SalesChance) parent.getItemAtPosition(position);
        startFragmentForResult("SalesChance", sc, SalesChanceHomeFragment.class, 1);
    }

    @Override
    public void onListLoaded(BaseListRV rv) {
        GetSalesChanceListRV r = (GetSalesChanceListRV) rv;
        // amountSumView is assigned in showSalesStageSummary, so this depends on setupListViews
        // having run before the first load.
        TextViewUtils.setNumberWithUnit(amountSumView, r.TotalAmount, "元");
    }
}
