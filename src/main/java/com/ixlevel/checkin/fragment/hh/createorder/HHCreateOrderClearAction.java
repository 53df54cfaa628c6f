/*
 * Stateless singleton callback shared through INSTANCE. Invoking it only calls the static
 * HHCreateOrderFragment.access$6700 with no arguments and returns null.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreateOrderClearAction implements Function0 {
    public static final HHCreateOrderClearAction INSTANCE = new HHCreateOrderClearAction();

    private HHCreateOrderClearAction() {
    }

    @Override
    public final Object invoke() {
        HHCreateOrderFragment.access$6700();
        return null;
    }
}
