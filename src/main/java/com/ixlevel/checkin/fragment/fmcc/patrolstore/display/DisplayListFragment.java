/*
 * Lists the product display checks of one patrol store. It fills the base list fragment's request
 * hooks so that GetProductDisplayCheckList is called on FmcgService with the PatrolStoreID from
 * the arguments. Each row shows a check's title, and tapping a row opens DisplayDetailFragment
 * with that check. The action button opens DisplayCreateFragment. Checks returned from creation
 * are put ahead of the rows already shown, and the merged list is handed back as this fragment's
 * result.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.display;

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
import com.ixlevel.checkin.entity.fmcg.ProductDisplayCheck;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetProductDisplayCheckListIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

@ContentView
public class DisplayListFragment extends BaseListFragment {
    private int patrolStoreId;
    private Store store;

    /**
     * The anonymous TypeToken subclass keeps the generic element type, so the base class can parse
     * the reply as a list of ProductDisplayCheck.
     */
    @Override
    protected Type getResponseType() {
        return new TypeToken<BaseListRV<ProductDisplayCheck>>() {

        }.getType();
    }

    @Override
    protected Object buildRequest() {
        // The request carries only the patrol store ID read in setupListViews.
        GetProductDisplayCheckListIN in = new GetProductDisplayCheckListIN();
        in.PatrolStoreID = patrolStoreId;
        return in;
    }

    @Override
    protected String getMethodName() {
        return "GetProductDisplayCheckList";
    }

    @Override
    protected String getServiceName() {
        return "FmcgService";
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new SimpleListAdapter<ProductDisplayCheck>(getActivity(), R.layout.item_product_display) {
            @Override
            public View bindView(ViewHolder holder, ProductDisplayCheck check, int position, View convertView) {
                holder.setText(R.id.tv_name, check.Title);
                return null;
            }
        };
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected void setupListViews() {
        setToolbarTitleRes(R.string.product_display_title);
        setActionText(R.string.add);

        // getInt yields 0 when the key is absent, so a missing argument requests patrol store 0.
        patrolStoreId = getArguments().getInt("PatrolStoreID");

        store = (Store) getArguments().getSerializable("Store");
    }

    @ClickIds(ids = {R.id.btn_action})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // PatrolStoreID is stored boxed as a Serializable Integer, so a reader calling getInt on
        // the same key still gets the number.
        bundle.putSerializable("Store", store);
        bundle.putSerializable("PatrolStoreID", patrolStoreId);

        startFragmentForResult(bundle, DisplayCreateFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent intent) {
                ArrayList<ProductDisplayCheck> data = (ArrayList<ProductDisplayCheck>) intent
                        .getSerializableExtra("ProductDisplayCheckList");
                // A null or empty result leaves both the list and this fragment's result
                // untouched.
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }
                // New checks come first: creating [A] while [B, C] are shown yields [A, B, C].
                data.addAll(getAdapter().getData());
                getAdapter().refresh(data);
                showContent();
                // The caller receives the whole merged list under the same key, not just the new
                // checks.
                setResult(data, "ProductDisplayCheckList");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductDisplayCheck check = (ProductDisplayCheck) getAdapter().getItem(position);
        startFragment("ProductDisplayCheck", check, DisplayDetailFragment.class);
    }
}
