/*
 * Binds each FmcgSaleAmountDetails of the base list to a row with the product name, the unit price
 * times the quantity, and the line total. A given convertView is reused.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmountDetails;

import java.math.BigDecimal;

/**
 * 销量明细: product, unit price × quantity and line total of each row.
 */
public class SaleDetailAdapter extends BaseListAdapter<FmcgSaleAmountDetails> {

    public SaleDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_sale_detail, parent, false);
        }
        FmcgSaleAmountDetails detail = getItem(position);
        ((TextView) view.findViewById(R.id.tv_product_name)).setText(detail.ProductName);
        TextView priceText = (TextView) view.findViewById(R.id.tv_price);
        TextView totalText = (TextView) view.findViewById(R.id.tv_total_price);
        if (detail.ProductName == null) {
            // a blank row, shown until the real record arrives
            priceText.setText("");
            totalText.setText("");
        } else {
            // Prices are rounded half up to two places and written with toPlainString, so no
            // exponent appears; e.g. UnitPrice 3.456 and Qty 2 read "3.46×2". A null price leaves
            // only "×" and the quantity.
            String price = detail.UnitPrice == null ? "" : detail.UnitPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            priceText.setText(price + "×" + detail.Qty);
            // The total is taken from TotalPrice as given, not recomputed from price and quantity,
            // and is rounded the same way.
            totalText.setText(detail.TotalPrice == null ? "" : detail.TotalPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
        return view;
    }
}
