/*
 * Stateless singleton callback shared through INSTANCE. Invoking it only calls the static
 * HHCreateExchangeFragment.access$4900 with no arguments and returns null.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreateExchangeResetAction implements Function0 {
    public static final HHCreateExchangeResetAction INSTANCE = new HHCreateExchangeResetAction();

    private HHCreateExchangeResetAction() {
    }

    @Override
    public final Object invoke() {
        HHCreateExchangeFragment.access$4900();
        return null;
    }
}
