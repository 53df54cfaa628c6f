/*
 * Kotlin one-argument function that casts its argument to ArrayList, passes it to the picture
 * view's onCameraPicked, and returns null.
 */
package com.ixlevel.checkin.view.custom;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class PictureBatchCallback implements Function1 {
    public final Currency_Camera_Picture picture;

    public PictureBatchCallback( Currency_Camera_Picture picture) {
        this.picture = picture;
    }

    @Override
    public final Object invoke(Object obj) {
        picture.onCameraPicked((ArrayList) obj);
        return null;
    }
}
