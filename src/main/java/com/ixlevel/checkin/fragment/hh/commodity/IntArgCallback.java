/*
 * One-argument Kotlin function that casts its argument to an Integer position and asks the
 * commodity edit fragment to refresh that item; invoke returns null.
 */
package com.ixlevel.checkin.fragment.hh.commodity;

import kotlin.jvm.functions.Function1;

public final class IntArgCallback implements Function1 {
    public final HHCommodityNewAndUpdateFragment fragment;

    public IntArgCallback(HHCommodityNewAndUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object position) {
        this.fragment.onRefreshItem((Integer) position);
        return null;
    }
}
