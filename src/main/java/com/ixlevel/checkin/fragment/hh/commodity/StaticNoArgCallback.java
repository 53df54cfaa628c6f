/*
 * Stateless zero-argument Kotlin function shared as INSTANCE, the only instance because the
 * constructor is private; invoke calls the fragment's static access$6700 and returns null.
 */
package com.ixlevel.checkin.fragment.hh.commodity;

import kotlin.jvm.functions.Function0;

public final class StaticNoArgCallback implements Function0 {
    public static final StaticNoArgCallback INSTANCE = new StaticNoArgCallback();

    private StaticNoArgCallback() {
    }

    @Override
    public final Object invoke() {
        HHCommodityNewAndUpdateFragment.access$6700();
        return null;
    }
}
