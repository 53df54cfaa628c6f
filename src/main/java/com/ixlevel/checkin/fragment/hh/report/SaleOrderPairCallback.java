/*
 * Adapts a Kotlin two-argument function to HHMerchandiseSaleOrderFragment.onPairSelected; both
 * arguments are cast to String, and the Kotlin result is null.
 */
package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

public final class SaleOrderPairCallback implements Function2 {
    public final HHMerchandiseSaleOrderFragment fragment;

    public SaleOrderPairCallback(HHMerchandiseSaleOrderFragment hHMerchandiseSaleOrderFragment) {
        this.fragment = hHMerchandiseSaleOrderFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.fragment.onPairSelected((String) obj, (String) obj2);
        return null;
    }
}
