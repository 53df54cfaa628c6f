/*
 * Adapts a two-argument Kotlin callback to HHStockDetailFragment.onDatePicked. Both arguments are
 * cast to String, so a non-String argument throws ClassCastException.
 */
package com.ixlevel.checkin.fragment.hh.product;

import kotlin.jvm.functions.Function2;

public final class StockDetailPairInvoker implements Function2 {
    public final HHStockDetailFragment fragment;

    public StockDetailPairInvoker(HHStockDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object start, Object end) {
        fragment.onDatePicked((String) start, (String) end);
        return null;
    }
}
