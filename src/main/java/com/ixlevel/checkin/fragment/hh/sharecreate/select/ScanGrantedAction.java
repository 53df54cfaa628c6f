/*
 * Callback given to PermissionHelper for granted camera permission; it keeps the fragment and
 * request code so the scanner starts with the code that the tap used.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.select;

import kotlin.jvm.functions.Function0;

final class ScanGrantedAction implements Function0 {
    private final HHPTypeSelectForShareCreateFragment fragment;
    private final int requestCode;

    ScanGrantedAction(HHPTypeSelectForShareCreateFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public Object invoke() {
        fragment.onCameraPermissionGranted(requestCode);
        return null;
    }
}
