/*
 * Applies a unit price when the price dialog closes. It reads the "unitPrice" preference, stores
 * it as a BigDecimal on the fragment's saleDetails, recomputes the total with calcTotalPrice and
 * refreshes both price views.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore.sales;

import android.content.DialogInterface;

import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.TextViewUtils;

import java.math.BigDecimal;

class UnitPriceDismissListener implements DialogInterface.OnDismissListener {
    final UnitPriceClickListener listener;

    UnitPriceDismissListener(UnitPriceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        //设置单价信息
        String unitPrice = PreferenceUtils.getString("unitPrice");
        // A dialog closed without a price, with none stored before, leaves the price as it was.
        if (StringUtils.isBlank(unitPrice)) {
            return;
        }
        // new BigDecimal throws NumberFormatException if the stored text is not a decimal number.
        listener.fragment.saleDetails.UnitPrice = new BigDecimal(unitPrice.trim());

        //重新计算合计金额
        listener.fragment.calcTotalPrice(listener.fragment.saleDetails);

        //更新UI
        TextViewUtils.setText(listener.fragment.unitPriceView, listener.fragment.saleDetails.UnitPrice);
        // TotalPrice is left unchanged by calcTotalPrice when Qty is 0, so this view can show a
        // total from before the price change.
        TextViewUtils.setText(listener.fragment.totalPriceView, listener.fragment.saleDetails.TotalPrice);
    }
}
