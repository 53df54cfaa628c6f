/*
 * Zero-argument Kotlin function bound to one commodity edit fragment; each invoke asks that
 * fragment to open its photo picker and returns null.
 */
package com.ixlevel.checkin.fragment.hh.commodity;

import kotlin.jvm.functions.Function0;

public final class NoArgCallback implements Function0 {
    public final HHCommodityNewAndUpdateFragment fragment;

    public NoArgCallback(HHCommodityNewAndUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onOpenPhotoPicker();
        return null;
    }
}
