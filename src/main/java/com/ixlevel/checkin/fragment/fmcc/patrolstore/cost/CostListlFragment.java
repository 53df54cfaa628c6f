/*
 * Lists the costs recorded for one patrol store, lets the user add new ones and hands the result
 * back. The base list fragment fetches through GetPatrolStoreCostList on FmcgService, using the
 * request from buildRequest. It parses the reply with getResponseType and shows the rows through
 * createAdapter. buildRequest sends storeId, which stays zero until setupListViews reads it from
 * the arguments. The action button opens the create screen for a result and merges what it returns
 * into the list. The OK button returns that merged list and closes, and tapping a row opens its
 * detail.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.cost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.common.SimpleListAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.entity.fmcg.PatrolStoreCost;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetPatrolStoreCostListIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

@ContentView
public class CostListlFragment extends BaseListFragment {

    private int storeId;
    private Store store;

    @Override
    protected Type getResponseType() {
        return new TypeToken<BaseListRV<PatrolStoreCost>>() {
        }.getType();
    }

    @Override
    protected Object buildRequest() {
        GetPatrolStoreCostListIN in = new GetPatrolStoreCostListIN();
        in.PatrolStoreID = storeId;
        return in;
    }

    /**
     * Holds the merged list built after the last create result; it stays null until then and is
     * what the OK button returns.
     */
    ArrayList<PatrolStoreCost> costs;

    @Override
    protected BaseListAdapter createAdapter() {
        // Each row shows the title, and the amount after a fixed label.
        return new SimpleListAdapter<PatrolStoreCost>(getActivity(), R.layout.item_fm_storevisit_cost) {
            @Override
            public View bindView(ViewHolder viewHolder, PatrolStoreCost cost, int position, View convertView) {
                viewHolder.setText(R.id.tv_item_title, cost.Title);
                viewHolder.setText(R.id.tv_item_cost, "金额：" + cost.Cost.toString());
                return null;
            }
        };
    }

    @Override
    protected void setupListViews() {
        setActionText(R.string.action_cost_create);
        setToolbarTitleRes(R.string.label_cost_history);
        storeId = getArguments().getInt("PatrolStoreID");
        store = (Store) getArguments().getSerializable("Store");
    }

    @ClickIds(ids = {R.id.btn_action, R.id.btn_ok})
    public void onClick(View view) {
        int id = view.getId();
        // 新建费用
        if (id == R.id.btn_action) {
            // The create screen gets the same store and store ID this list was opened with.
            Bundle b = new Bundle();
            b.putSerializable("Store", store);
            b.putSerializable("PatrolStoreID", storeId);
            startFragmentForResult(b, FmcgCostCreateFragment.class,
                    new BasestFragment.ResultCallback() {
                        @Override
                        public void onResultOK(Intent data) {
                            // New costs come back as a list under the same key this screen uses
                            // for its own result.
                            costs = (ArrayList<PatrolStoreCost>) data.getSerializableExtra("PatrolStoreCost");
                            if (!CollectionUtils.isEmpty(costs)) {
                                // New items go first: with 3 rows shown and 1 returned, costs
                                // holds 4 with the new one at index 0, and the adapter is
                                // refreshed with it. An empty or missing reply leaves the rows as
                                // they were, though costs still takes the returned value.
                                costs.addAll(getAdapter().getData());
                                getAdapter().refresh(costs);
                                showContent();
                            }
                        }
                    }
            );
            // 确定返回
        } else if (id == R.id.btn_ok) {
            // Returns costs as it stands, so it is null if no create result arrived here and
            // otherwise holds the merged list.
            setResult(costs, "PatrolStoreCost");
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        PatrolStoreCost cost = (PatrolStoreCost) getAdapter().getItem(position);
        // The detail screen reads the cost back from its arguments under this same key and reloads
        // it by ID.
        startFragment("PatrolStoreCost", cost, CostDetailFragment.class);
    }

    @Override
    protected String getMethodName() {
        return "GetPatrolStoreCostList";
    }

    @Override
    protected String getServiceName() {
        return "FmcgService";
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }
}
