/*
 * Stateless singleton callback shared through INSTANCE. Invoking it only calls the static
 * HHCreateOrderFragment.access$4600 with no arguments and returns null.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreateOrderResetAction implements Function0 {
    public static final HHCreateOrderResetAction INSTANCE = new HHCreateOrderResetAction();

    private HHCreateOrderResetAction() {
    }

    @Override
    public final Object invoke() {
        HHCreateOrderFragment.access$4600();
        return null;
    }
}
