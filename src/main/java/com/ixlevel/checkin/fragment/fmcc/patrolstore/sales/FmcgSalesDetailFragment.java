/*
 * Shows a saved sales record for a patrol-store item: its store name, number, date, creator, lines
 * and custom field values. Field settings are loaded first, then CustomPatrolValueManager loads
 * the saved detail and passes the FmcgSaleAmount to the handler, which fills the views and stops
 * the refresh indicator. Pulling down from the top reloads the same way. The right button opens
 * FmcgOrderEditFragment with the current detail and reloads when that screen returns OK.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.sales;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.SaleDetailAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.database.dao.EmployeeDao;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmount;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmountDetails;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleRefreshFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.FmcgOrderEditFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.custom.CustomPatrolValueManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldSettingsIn;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemCustomFieldSettingsRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

@ContentView
public class FmcgSalesDetailFragment extends BaseTitleRefreshFragment {
    @ViewId(id = R.id.tv_storename)
    private TextView storeNameText;
    @ViewId(id = R.id.tv_number)
    private TextView numberText;
    @ViewId(id = R.id.tv_creater)
    private TextView creatorText;
    @ViewId(id = R.id_alias.sales_detail_list)
    private UnListView detailList;
    private LinearLayout customFieldContainer;
    @ViewId(id = R.id.tv_date)
    private TextView dateText;
    @ViewId(id = R.id.tv_total)
    private TextView totalText;

    private SaleDetailAdapter adapter;
    private FmcgSaleAmount saleAmount;
    private CustomFieldManager customFieldManager;
    /**
     * Used to look up the creator by ID each time a sale is shown.
     */
    private EmployeeDao employeeLookup = new EmployeeDao(getActivity());
    private CustomPatrolValueManager valueManager;
    private int patrolStoreId;
    private int patrolItemId;
    private Store store;

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_fmcg_sales_detail;
    }

    @Override
    protected void prepareViews() {
        getArguments().getInt("FmcgSalesID");
        store = (Store) getArguments().getSerializable("Store");
        if (store != null) {
            TextViewUtils.setText(storeNameText, store.Name);
        }
        patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");
        customFieldContainer = (LinearLayout) findView(R.id_alias.sales_detail_custom_fields);
        // When the CheckOut argument is true the right button is hidden, so the record cannot be
        // opened for editing from here.
        boolean isFinish = getArguments().getBoolean("CheckOut");
        customFieldManager = new CustomFieldManager(customFieldContainer, getActivity(), true, "");

        // Passing false keeps the value manager out of edit mode on this screen; a null store is
        // passed as ID 0.
        valueManager = new CustomPatrolValueManager(1, customFieldManager, false, patrolItemId, patrolStoreId, store == null ? 0 : store.ID);
        // The value manager delivers the loaded sale through this handler.
        valueManager.setInfoHandler(handler);
        setTitleText(R.string.sale_detail);
        setRightButton(R.string.enter, isFinish ? View.GONE : View.VISIBLE);
        // Seeds the list with one empty line so it renders before the saved lines arrive.
        FmcgSaleAmountDetails pse = new FmcgSaleAmountDetails();
        ArrayList<FmcgSaleAmountDetails> list = new ArrayList<>();
        list.add(pse);
        detailList.setDivider(null);
        adapter = new SaleDetailAdapter(getActivity());
        adapter.refresh(list);
        detailList.setAdapter(adapter);
        // Only the top edge triggers a refresh, and onRefresh checks the direction again.
        getRefreshLayout().setDirection(SwipyRefreshLayoutDirection.TOP);
        getRefreshLayout().setOnRefreshListener(refreshListener);

    }

    @Override
    protected void initData() {
        loadFieldSettings();
    }

    /**
     * The saved detail is cleared and loaded again only after the field views are rebuilt, so each
     * reload fetches values for the current settings; only the handler stops the refresh
     * indicator.
     */
    private void loadFieldSettings() {
        GetPatrolStoreItemCustomFieldSettingsIn input = new GetPatrolStoreItemCustomFieldSettingsIn();
        input.PatrolStoreItemID = patrolItemId;
        input.PatrolStoreID = patrolStoreId;
        ApiClient.getInstance().postFmcg("GetPatrolStoreItemCustomFieldSettings", input, new ResponseCallback<GetPatrolStoreItemCustomFieldSettingsRv>(
                GetPatrolStoreItemCustomFieldSettingsRv.class) {
            @Override
            public void onSuccess(GetPatrolStoreItemCustomFieldSettingsRv result) {
                if (result.Result.equals("ok")) {
                    customFieldManager.buildFieldViews(result.FieldSettings);
                    valueManager.setDetailRv(null);
                    valueManager.loadDetail();
                }
            }
        });
    }

    @ClickIds(ids = R.id.right_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                openEditor();
                break;
        }
    }

    private void openEditor() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Store", store);
        // These keys match the ones FmcgSalesCreateFragment.initViews reads, with the detail
        // currently held by the value manager under PATROL_ITEM_VALUES.
        bundle.putSerializable("PATROL_ITEM_VALUES", valueManager.getDetailRv());
        bundle.putInt("PATROL_ITEM_ID", patrolItemId);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putInt("PATROL_ISSALES", 1);//是否为销量
        // On an OK result the refresh indicator is shown and everything is reloaded, as with a
        // manual pull.
        startFragmentForResult(bundle, FmcgOrderEditFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent result) {
                getRefreshLayout().setRefreshing(true);
                loadFieldSettings();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to FmcgSaleAmount without checking msg.what, so every message sent
            // here must carry a sale.
            FmcgSaleAmount r = (FmcgSaleAmount) msg.obj;
            saleAmount = r;
            showAmount(saleAmount);
            getRefreshLayout().setRefreshing(false);
        }
    };

    /**
     * Rebuilds the line list from the sale and formats the total, number and date; a creator
     * missing from the local employee lookup is shown as a fixed placeholder text.
     */
    private void showAmount(FmcgSaleAmount r) {
        adapter.refresh(r.FmcgSaleAmountDetails);
        TextViewUtils.setAmountText(totalText, r.Amount);
        TextViewUtils.setText(numberText, r.Number);
        TextViewUtils.setText(dateText, r.CreateDate);
        Employee preparer = employeeLookup.getById(r.CreatorID);
        if (preparer != null) {
            TextViewUtils.setText(creatorText, preparer.Name);
        } else {
            TextViewUtils.setText(creatorText, "已删除");
        }
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadFieldSettings();
            }
        }
    };
}
