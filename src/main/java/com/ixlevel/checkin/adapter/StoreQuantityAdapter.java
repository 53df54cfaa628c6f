/*
 * Binds the StoreDistributionQuantity items held by BaseListAdapter into rows, each putting a
 * district's name beside its store count.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.StoreDistributionQuantity;

/**
 * 门店分布数量: one row per district with its store count.
 */
public class StoreQuantityAdapter extends BaseListAdapter<StoreDistributionQuantity> {

    public StoreQuantityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; a recycled row keeps its views, and both of
        // its texts are overwritten below.
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_store_quantity, parent, false);
        }
        StoreDistributionQuantity quantity = getItem(position);
        ((TextView) view.findViewById(R.id.tv_district)).setText(quantity.DistrictName);
        ((TextView) view.findViewById(R.id.tv_quantity)).setText(String.valueOf(quantity.Quantity));
        return view;
    }
}
