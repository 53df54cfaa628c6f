/*
 * Draws one order detail line per row: the product name, the unit price times the quantity, and
 * the total. Both amounts are rounded half-up to two places.
 */
package com.ixlevel.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.fmcg.FmcgOrderDetail;

import java.math.BigDecimal;

public class FmcgOrderDetailAdapter extends BaseListAdapter<FmcgOrderDetail> {

    public FmcgOrderDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder2 holder;
        if (view == null) {
            holder = new ViewHolder2();
            view = LayoutInflater.from(context).inflate(R.layout.list_adapter_fmcg_print, null);
            holder.nameText = (TextView) view.findViewById(R.id.tv_product_name);
            holder.priceText = (TextView) view.findViewById(R.id.tv_price);
            holder.totalText = (TextView) view.findViewById(R.id.iv_total);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }

        FmcgOrderDetail detail = getItem(position);

        holder.nameText.setText(detail.ProductName);
        // For example, UnitPrice 3.455 with Qty 2 gives 3.46*2. A null unit price leaves the text
        // empty even when Qty is set.
        holder.priceText.setText(detail.UnitPrice == null ? "" : detail.UnitPrice.setScale(2, BigDecimal.ROUND_HALF_UP) + "*" + detail.Qty);
        // A total of 10 shows as 10.00; a null total shows as empty.
        holder.totalText.setText(detail.TotalPrice == null ? "" : detail.TotalPrice.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
        return view;
    }

    class ViewHolder2 {
        TextView nameText;
        TextView priceText;
        TextView totalText;
    }
}
