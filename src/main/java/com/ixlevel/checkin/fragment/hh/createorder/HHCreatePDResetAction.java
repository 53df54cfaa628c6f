/*
 * Stateless singleton callback shared through INSTANCE. Invoking it only calls the static
 * HHCreatePDFragment.access$4600 and returns null.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreatePDResetAction implements Function0 {
    public static final HHCreatePDResetAction INSTANCE = new HHCreatePDResetAction();

    private HHCreatePDResetAction() {
    }

    @Override
    public final Object invoke() {
        HHCreatePDFragment.access$4600();
        return null;
    }
}
