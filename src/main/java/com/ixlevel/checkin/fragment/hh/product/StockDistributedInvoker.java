/*
 * Adapts a no-argument Kotlin callback to HHStockDistributedFragment: each invoke calls the held
 * fragment's onSearchInput and returns null.
 */
package com.ixlevel.checkin.fragment.hh.product;

import kotlin.jvm.functions.Function0;

public final class StockDistributedInvoker implements Function0 {
    public final HHStockDistributedFragment fragment;

    public StockDistributedInvoker(HHStockDistributedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.onSearchInput();
        return null;
    }
}
