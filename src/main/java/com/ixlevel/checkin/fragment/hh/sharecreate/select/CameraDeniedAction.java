/*
 * Shared stateless callback that PermissionHelper runs when camera permission is refused; it shows
 * the fragment's denial toast and returns null.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.select;

import kotlin.jvm.functions.Function0;

final class CameraDeniedAction implements Function0 {
    static final CameraDeniedAction INSTANCE = new CameraDeniedAction();

    private CameraDeniedAction() {
    }

    @Override
    public Object invoke() {
        HHPTypeSelectForShareCreateFragment.onCameraPermissionDenied();
        return null;
    }
}
