/*
 * Stateless callback shared through INSTANCE; the private constructor blocks other instances, and
 * invoke calls the static onCameraPermissionDenied without any fragment reference.
 */
package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function0;

public final class SerialTrackingFilterAction implements Function0 {
    public static final SerialTrackingFilterAction INSTANCE = new SerialTrackingFilterAction();

    private SerialTrackingFilterAction() {
    }

    @Override
    public final Object invoke() {
        HHSerialNumberTrackingFilterFragment.onCameraPermissionDenied();
        return null;
    }
}
