/*
 * Binds each StoreProductDistributionDetail of the base list to a row showing the product name and
 * the quantity followed by its unit. A given convertView is reused instead of inflating a new row.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.StoreProductDistributionDetail;

/**
 * 铺货明细: one row per product with its distributed quantity and unit.
 */
public class ProductDistributionAdapter extends BaseListAdapter<StoreProductDistributionDetail> {

    public ProductDistributionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_product_distribution, parent, false);
        }
        StoreProductDistributionDetail detail = getItem(position);
        ((TextView) view.findViewById(R.id.tv_product_name)).setText(detail.ProductName);
        // A null unit adds nothing, so Qty 12 with unit "箱" shows "12箱", and with no unit it shows
        // just "12".
        String unit = detail.Unit == null ? "" : detail.Unit;
        ((TextView) view.findViewById(R.id.tv_qty)).setText(detail.ProductName == null ? "" : detail.Qty + unit);
        return view;
    }
}
