package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function0;

/**
 * No-argument callback that reruns the filter fragment's onCameraPermissionGranted and always returns null.
 */
public final class SerialTrackingFilterRefresher implements Function0 {
    public final HHSerialNumberTrackingFilterFragment fragment;

    public SerialTrackingFilterRefresher(HHSerialNumberTrackingFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onCameraPermissionGranted();
        return null;
    }
}
