/*
 * No-argument callback bound to one detail fragment at construction; each invoke calls that
 * fragment's refresh and returns null, passing nothing through.
 */
package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function0;

public final class PurchaseStatisticsDetailRefresher implements Function0 {
    public final HHPurchaseStatisticsDetailFragment fragment;

    public PurchaseStatisticsDetailRefresher(HHPurchaseStatisticsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.refresh();
        return null;
    }
}
