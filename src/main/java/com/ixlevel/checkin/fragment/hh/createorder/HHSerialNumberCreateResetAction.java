/*
 * Stateless singleton callback shared through INSTANCE. Invoking it only calls the static
 * HHSerialNumberCreateFragment.onCameraPermissionDenied and returns null.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHSerialNumberCreateResetAction implements Function0 {
    public static final HHSerialNumberCreateResetAction INSTANCE = new HHSerialNumberCreateResetAction();

    private HHSerialNumberCreateResetAction() {
    }

    @Override
    public final Object invoke() {
        HHSerialNumberCreateFragment.onCameraPermissionDenied();
        return null;
    }
}
