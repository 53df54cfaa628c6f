/*
 * Zero-argument Kotlin function that keeps an index fixed at construction; each invoke asks the
 * commodity edit fragment to start a scan for that index and returns null.
 */
package com.ixlevel.checkin.fragment.hh.commodity;

import kotlin.jvm.functions.Function0;

public final class IndexNoArgCallback implements Function0 {
    public final HHCommodityNewAndUpdateFragment fragment;
    public final int index;

    public IndexNoArgCallback(HHCommodityNewAndUpdateFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        this.fragment.onStartScan(this.index);
        return null;
    }
}
