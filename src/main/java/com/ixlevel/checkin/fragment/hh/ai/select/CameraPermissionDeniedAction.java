/*
 * Kotlin no-argument callback for when camera permission is not granted: it shows a short toast
 * saying the camera permission was not obtained and should be turned on in settings.
 */
package com.ixlevel.checkin.fragment.hh.ai.select;

import com.ixlevel.checkin.utils.ToastUtils2;

import kotlin.jvm.functions.Function0;

public final class CameraPermissionDeniedAction implements Function0 {
    public static final CameraPermissionDeniedAction INSTANCE = new CameraPermissionDeniedAction();

    private CameraPermissionDeniedAction() {
    }

    @Override
    public final Object invoke() {
        ToastUtils2.showShortToast("未获取到相机权限，请到设置中开启");
        return null;
    }
}
