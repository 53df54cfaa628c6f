/*
 * Shows one store's product distribution record inside a patrol visit, with custom fields above a
 * product list. prepareViews reads the store and patrol IDs from the arguments and wires a
 * CustomFieldManager into a CustomPatrolValueManager, then initData calls loadFieldSettings. A
 * successful reply builds the field views and asks the value manager to load detail, and the
 * result arrives through resultHandler, which fills the header and list and stops the refresh
 * spinner. Pull-to-refresh from the top and a successful return from the order editor both rerun
 * loadFieldSettings, so every reload starts again from the field settings.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ProductDistributionAdapter;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.data.EmployeeCache;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.StoreProductDistribution;
import com.ixlevel.checkin.entity.StoreProductDistributionDetail;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleRefreshFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.FmcgOrderEditFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.custom.CustomPatrolValueManager;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CustomFieldManager;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemCustomFieldSettingsIn;
import com.ixlevel.checkin.vo.out.GetFixedPatrolStoreItemDetailRv;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemCustomFieldSettingsRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * 铺货详情
 */
@ContentView
public class FmcgDistrbutionDetailFragment extends BaseTitleRefreshFragment {

    @ViewId(id = R.id.storeNameView)
    private TextView storeNameView;
    @ViewId(id = R.id.numberView)
    private TextView numberView;
    @ViewId(id = R.id.creatorView)
    private TextView creatorView;
    @ViewId(id = R.id.createDateView)
    private TextView createDateView;


    @ViewId(id = R.id.detailList)
    private UnListView detailList;
    /**
     * Seeded in prepareViews with a single empty StoreProductDistributionDetail so the list shows
     * one row before data arrives; showDistribution later replaces that list.
     */
    private ProductDistributionAdapter detailAdapter;

    private Store store;
    /**
     * Last record delivered to resultHandler; showDistribution receives the record as a parameter
     * rather than reading this field.
     */
    private StoreProductDistribution distribution;
    private CustomFieldManager fieldRenderer;
    private CustomPatrolValueManager valueManager;

    private LinearLayout container;


    /**
     * Patrol visit ID from the PATROL_PATROLSTROE_ID argument, sent with the field-settings
     * request and handed on to the order editor under the same key.
     */
    private int patrolStoreId;

    /**
     * Patrol item ID from PATROL_ITEM_ID, used the same way as patrolStoreId in the request and
     * the order bundle.
     */
    private int patrolItemId;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_fmcg_distribution_detail;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected void prepareViews() {
        int fmcgSalesId = getArguments().getInt("FmcgSalesID");
        store = (Store) getArguments().getSerializable("Store");
        if (store != null)
            TextViewUtils.setText(storeNameView, store.Name);

        /**
         * 巡店ID
         */
        patrolStoreId = getArguments().getInt("PATROL_PATROLSTROE_ID");
        /**
         * 巡店中的任务ID
         */
        patrolItemId = getArguments().getInt("PATROL_ITEM_ID");

        container = (LinearLayout) findView(R.id.layout);

        // When the CheckOut argument is true the add-order title button is hidden, so
        // openOrderEdit cannot be reached from this screen.
        boolean hideAddOrder = getArguments().getBoolean("CheckOut");

        // The renderer must exist before the value manager, which takes it as a constructor
        // argument.
        fieldRenderer = new CustomFieldManager(container, getActivity(), true, "");
        // A missing store argument gives store ID 0 here and leaves the store name view untouched.
        valueManager = new CustomPatrolValueManager(6,
                fieldRenderer,
                false,
                patrolItemId,
                patrolStoreId,
                store != null ? store.ID : 0);
        // resultHandler is a field initializer, so it is already set when prepareViews runs.
        valueManager.setInfoHandler(resultHandler);

        setTitleText(R.string.patrol_title_distribution_detail);
        setRightButton(R.string.add_order, hideAddOrder ? View.GONE : View.VISIBLE);

        StoreProductDistributionDetail detail = new StoreProductDistributionDetail();
        ArrayList<StoreProductDistributionDetail> details = new ArrayList<>();
        details.add(detail);
        detailList.setDivider(null);
        detailAdapter = new ProductDistributionAdapter(getActivity());
        detailAdapter.refresh(details);
        detailList.setAdapter(detailAdapter);

        // Only top-direction refreshes are acted on in refreshListener, matching the direction set
        // here.
        getRefreshLayout().setDirection(SwipyRefreshLayoutDirection.TOP);
        getRefreshLayout().setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initData() {
        loadFieldSettings();
    }

    private void loadFieldSettings() {
        GetPatrolStoreItemCustomFieldSettingsIn in = new GetPatrolStoreItemCustomFieldSettingsIn();
        in.PatrolStoreItemID = patrolItemId;
        in.PatrolStoreID = patrolStoreId;
        ApiClient.getInstance().postFmcg("GetPatrolStoreItemCustomFieldSettings", in, new ResponseCallback<GetPatrolStoreItemCustomFieldSettingsRv>(GetPatrolStoreItemCustomFieldSettingsRv.class) {
            @Override
            public void onSuccess(GetPatrolStoreItemCustomFieldSettingsRv rv) {
                // Only a Result of "ok" builds fields and loads detail; any other result leaves
                // the current views as they are.
                if (rv.Result.equals("ok")) {
                    fieldRenderer.buildFieldViews(rv.FieldSettings);
                    // The detail held by the value manager is reset to null before each loadDetail
                    // call; openOrderEdit later passes whatever getDetailRv returns.
                    valueManager.setDetailRv((GetFixedPatrolStoreItemDetailRv) null);
                    valueManager.loadDetail();
                }
            }
        });
    }

    @ClickIds(ids = {R.id.right_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                //下单
                openOrderEdit();
                break;
            default:
                break;
        }
    }

    private void openOrderEdit() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Store", store);
        // The current custom field values go with the order as PATROL_ITEM_VALUES, and
        // PATROL_ISSALES is fixed at 2 for orders started here.
        bundle.putSerializable("PATROL_ITEM_VALUES", valueManager.getDetailRv());
        bundle.putInt("PATROL_ITEM_ID", patrolItemId);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putInt("PATROL_ISSALES", 2);
        startFragmentForResult(bundle, FmcgOrderEditFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                // The spinner is shown by hand because loadFieldSettings does not start it;
                // resultHandler turns it off once detail arrives.
                getRefreshLayout().setRefreshing(true);
                loadFieldSettings();
            }
        });
    }

    /**
     * A creator that EmployeeCache cannot find is shown as deleted instead of leaving the field
     * blank.
     */
    private void showDistribution(StoreProductDistribution distribution) {
        detailAdapter.refresh(distribution.StoreProductDistributionDetail);
        TextViewUtils.setText(numberView, distribution.Number);
        TextViewUtils.setText(createDateView, distribution.CreateDate);
        Employee employee = EmployeeCache.getEmployee(distribution.CreatorID);
        if (employee != null) {
            TextViewUtils.setText(creatorView, employee.Name);
        } else {
            TextViewUtils.setText(creatorView, "已删除");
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

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment; msg.obj must be a StoreProductDistribution or the cast fails.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            StoreProductDistribution distribution = (StoreProductDistribution) msg.obj;
            FmcgDistrbutionDetailFragment.this.distribution = (StoreProductDistribution) msg.obj;
            showDistribution(distribution);
            getRefreshLayout().setRefreshing(false);
        }
    };
}
