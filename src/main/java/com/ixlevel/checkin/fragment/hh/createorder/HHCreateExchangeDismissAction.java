/*
 * Stateless singleton callback shared through INSTANCE. Invoking it only calls the static
 * HHCreateExchangeFragment.access$4600 with no arguments and returns null.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreateExchangeDismissAction implements Function0 {
    public static final HHCreateExchangeDismissAction INSTANCE = new HHCreateExchangeDismissAction();

    private HHCreateExchangeDismissAction() {
    }

    @Override
    public final Object invoke() {
        HHCreateExchangeFragment.access$4600();
        return null;
    }
}
