/*
 * Stateless singleton callback shared through INSTANCE. Invoking it only calls the static
 * HHPTypeSelectDetailFragment.onCameraPermissionDenied and returns null.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHPTypeDetailResetAction implements Function0 {
    public static final HHPTypeDetailResetAction INSTANCE = new HHPTypeDetailResetAction();

    private HHPTypeDetailResetAction() {
    }

    @Override
    public final Object invoke() {
        HHPTypeSelectDetailFragment.onCameraPermissionDenied();
        return null;
    }
}
