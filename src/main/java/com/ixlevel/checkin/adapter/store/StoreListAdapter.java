/*
 * Shows stores in list_adapter_store rows with name, address and distance, formatted the same way
 * as in StoreAdapter. The list either starts empty or is a copy of the one given, so later changes
 * to the caller's list do not reach the adapter.
 */
package com.ixlevel.checkin.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.entity.fmcg.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店列表: name, address and, when known, the distance from here.
 */
public class StoreListAdapter extends BaseListAdapter<Store> {

    public StoreListAdapter(Context context) {
        super(context);
    }

    public StoreListAdapter(List<Store> stores, Context context) {
        super(context);
        if (stores != null) {
            this.data = new ArrayList<>(stores);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_store, parent, false);
        }
        Store store = getItem(position);
        ((TextView) view.findViewById(R.id.tv_store_name)).setText(store.Name);
        ((TextView) view.findViewById(R.id.tv_store_address)).setText(store.Address);
        TextView infoText = (TextView) view.findViewById(R.id.tv_store_info);
        // A distance of zero or less is treated as unknown and shows a blank line; for example,
        // 420.5 shows "420m".
        if (store.Distance > 0) {
            infoText.setText(StoreAdapter.formatDistance(store.Distance));
        } else {
            infoText.setText("");
        }
        return view;
    }
}
