/*
 * Lets Kotlin code expecting a one-argument function report a clicked OrderStatisticalDetail to
 * HHMerchandiseSaleOrderFragment; any other argument type throws on the cast, and null is
 * returned.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.entity.hh.OrderStatisticalDetail;

import kotlin.jvm.functions.Function1;

public final class SaleOrderDetailCallback implements Function1 {
    public final HHMerchandiseSaleOrderFragment fragment;

    public SaleOrderDetailCallback(HHMerchandiseSaleOrderFragment hHMerchandiseSaleOrderFragment) {
        this.fragment = hHMerchandiseSaleOrderFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        this.fragment.onOrderDetailClick((OrderStatisticalDetail) obj);
        return null;
    }
}
