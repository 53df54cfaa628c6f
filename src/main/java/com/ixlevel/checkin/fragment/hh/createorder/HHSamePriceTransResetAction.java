/*
 * Stateless singleton callback shared through INSTANCE. Invoking it only calls the static
 * HHSamePriceTransFragment.access$4900 with no arguments and returns null.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHSamePriceTransResetAction implements Function0 {
    public static final HHSamePriceTransResetAction INSTANCE = new HHSamePriceTransResetAction();

    private HHSamePriceTransResetAction() {
    }

    @Override
    public final Object invoke() {
        HHSamePriceTransFragment.access$4900();
        return null;
    }
}
