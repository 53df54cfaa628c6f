/*
 * Adapts a no-argument Kotlin callback to HHCommodityLibFragment: each invoke calls the held
 * fragment's submitSearch and returns null.
 */
package com.ixlevel.checkin.fragment.hh.product;

import kotlin.jvm.functions.Function0;

public final class CommodityLibInvoker implements Function0 {
    public final HHCommodityLibFragment fragment;

    public CommodityLibInvoker(HHCommodityLibFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.submitSearch();
        return null;
    }
}
