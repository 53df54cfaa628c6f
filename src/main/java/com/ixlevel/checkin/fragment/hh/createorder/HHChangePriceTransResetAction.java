package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

/**
 * Stateless shared singleton; invoking it calls a static helper on the price-change fragment.
 */
public final class HHChangePriceTransResetAction implements Function0 {
    public static final HHChangePriceTransResetAction INSTANCE = new HHChangePriceTransResetAction();

    private HHChangePriceTransResetAction() {
    }

    @Override
    public final Object invoke() {
        HHChangePriceTransFragment.access$6700();
        return null;
    }
}
