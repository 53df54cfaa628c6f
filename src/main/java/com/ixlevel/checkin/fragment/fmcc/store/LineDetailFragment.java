/*
 * Shows one patrol line's name and its stores, each with name, phone and contact, all taken from a
 * serializable PatrolStoreLine in the fragment arguments under "PatrolStoreLine"; bindViews reads
 * that argument, sets the name and fills the list through a SimpleListAdapter.
 */
package com.ixlevel.checkin.fragment.fmcc.store;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.common.SimpleListAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.entity.fmcg.PatrolStoreLine;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseFragment3;
import com.ixlevel.checkin.utils.TextViewUtils;

@ContentView
public class LineDetailFragment extends BaseFragment3 {

    @ViewId(id = R.id.name)
    private TextView nameView;

    @ViewId(id = R.id.store_list)
    private ListView storeListView;

    private PatrolStoreLine patrolLine;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_ls_patrolline_detail;
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected void bindViews() {
        setToolbarTitleRes(R.string.line_manager);
        // Arguments must be set: with no arguments this call throws, and a missing key gives null,
        // which fails on the next line.
        patrolLine = (PatrolStoreLine) getArguments().getSerializable(
                "PatrolStoreLine");
        TextViewUtils.setText(nameView, patrolLine.Name);
        BaseListAdapter<Store> adapter = new SimpleListAdapter<Store>(
                getActivity(), R.layout.item_ls_patrolline_detail) {

            @Override
            public View getView(ViewHolder holder, Store item, int position,
                    View convertView) {
                holder.setText(R.id.store_name, item.Name);
                holder.setText(R.id.tel, item.Tel);
                holder.setText(R.id.contact, item.ContactName);
                return null;
            }
        };
        storeListView.setAdapter(adapter);
        // The adapter is attached first and then given StoreList, so rows appear as soon as
        // refresh runs.
        adapter.refresh(patrolLine.StoreList);
    }

    /**
     * Nothing to load here, since every shown value comes from the arguments in bindViews.
     */
    @Override
    protected void initData() {
    }
}
