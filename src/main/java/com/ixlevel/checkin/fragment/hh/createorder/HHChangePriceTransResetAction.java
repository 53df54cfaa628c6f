package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

/**
 * Stateless shared singleton: the confirm button of the stock-failure notice, which only closes it.
 */
public final class HHChangePriceTransResetAction implements Function0 {
    public static final HHChangePriceTransResetAction INSTANCE = new HHChangePriceTransResetAction();

    private HHChangePriceTransResetAction() {
    }

    @Override
    public final Object invoke() {
        return null;
    }
}
