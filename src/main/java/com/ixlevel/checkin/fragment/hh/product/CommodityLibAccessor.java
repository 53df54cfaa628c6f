/*
 * A stateless shared singleton callback; each invoke calls the static
 * HHCommodityLibFragment.access$4600 and returns null.
 */
package com.ixlevel.checkin.fragment.hh.product;

import kotlin.jvm.functions.Function0;

public final class CommodityLibAccessor implements Function0 {
    public static final CommodityLibAccessor INSTANCE = new CommodityLibAccessor();

    private CommodityLibAccessor() {
    }

    @Override
    public final Object invoke() {
        HHCommodityLibFragment.access$4600();
        return null;
    }
}
