/*
 * A stateless singleton Function0 whose invoke calls
 * HHPTypeSelectFragment.onCameraPermissionDenied and returns null, for use as a callback.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class PTypeSelectInvoker implements Function0 {
    public static final PTypeSelectInvoker INSTANCE = new PTypeSelectInvoker();

    private PTypeSelectInvoker() {
    }

    @Override
    public final Object invoke() {
        HHPTypeSelectFragment.onCameraPermissionDenied();
        return null;
    }
}
