/*
 * Displays ProductDetial lines and also computes them. setDiscount writes one discount into every
 * line, and recalculate derives Total, DiscountPrice and DisCountTotal with BigDecimal and then
 * redraws. getView only formats the stored values and computes nothing, so recalculate must run
 * after Qty or Price change or the rows show old amounts.
 */
package com.ixlevel.checkin.adapter.hh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.entity.ProductDetial;

import java.math.BigDecimal;

/**
 * The product lines of an ERP sales order being confirmed: product, quantity × discounted price
 * and discounted line total. The order-wide discount (a percentage) is applied to every line.
 */
public class ProductAdapter extends BaseListAdapter<ProductDetial> {

    /**
     * Told when the amounts of the lines change.
     */
    public interface Listener {
        void onDataChanged();
    }

    private final int mode;
    /**
     * null means changes are not reported.
     */
    private Listener listener;

    /**
     * @param mode how the lines are offered; 1 shows them for confirmation only
     */
    public ProductAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Applies a discount of percent/100 to every line, e.g. 85 for 85%.
     */
    public void setDiscount(int percent, boolean notify) {
        if (data != null) {
            for (ProductDetial detail : data) {
                // An int percentage divided as a double: 85 gives 0.85, and 100 gives 1.0 for no
                // discount.
                detail.Discount = percent / 100d;
            }
        }
        // Runs even when notify is false, so rows redraw either way; notify controls only the
        // listener.
        recalculate();
        if (notify && listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * Line total, discounted price and discounted total from quantity, price and discount.
     */
    public void recalculate() {
        if (data != null) {
            for (ProductDetial detail : data) {
                // A null Qty or Price counts as zero, giving zero amounts rather than an
                // exception.
                BigDecimal qty = detail.Qty == null ? BigDecimal.ZERO : detail.Qty;
                BigDecimal price = detail.Price == null ? BigDecimal.ZERO : detail.Price;
                // Going through the String makes 0.85 exactly 0.85, instead of the long binary
                // expansion new BigDecimal(double) would give.
                BigDecimal discount = new BigDecimal(String.valueOf(detail.Discount));
                // Qty 3, price 10.00 and discount 0.85 give Total 30.00, DiscountPrice 8.5000 and
                // DisCountTotal 25.5000, unrounded until getView formats them.
                detail.Total = qty.multiply(price);
                detail.DiscountPrice = price.multiply(discount);
                detail.DisCountTotal = qty.multiply(detail.DiscountPrice);
            }
        }
        // Redraws so rows show the new amounts.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.list_adapter_hh_product, parent, false);
        }
        ProductDetial detail = getItem(position);
        ((TextView) view.findViewById(R.id.tv_product_name)).setText(detail.ProductName);
        // Trailing zeros go: "3.000" shows "3", and toPlainString keeps 10 from showing as 1E+1.
        String qty = detail.Qty == null ? "" : detail.Qty.stripTrailingZeros().toPlainString();
        // Rounded half-up to two places only for display: 8.5000 shows "8.50" and 2.345 shows
        // "2.35".
        String price = detail.DiscountPrice == null ? "" : detail.DiscountPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        // With a unit of "pcs" the text reads "3pcs × 8.50"; a null unit gives "3 × 8.50".
        String unit = detail.UnitName == null ? "" : detail.UnitName;
        ((TextView) view.findViewById(R.id.tv_price)).setText(qty + unit + " × " + price);
        ((TextView) view.findViewById(R.id.tv_total_price)).setText(detail.DisCountTotal == null ? ""
                : detail.DisCountTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return view;
    }
}
