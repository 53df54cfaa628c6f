/*
 * Lets Kotlin code that expects a no-argument function call resetCameraImage on the held
 * HHProductInfoFragment; invoke returns null instead of a Unit value.
 */
package com.ixlevel.checkin.fragment.hh.product;

import kotlin.jvm.functions.Function0;

// Kotlin function wrapper that forwards to HHProductInfoFragment
public final class ProductCameraResetAction implements Function0 {
    public final HHProductInfoFragment fragment;

    public ProductCameraResetAction(HHProductInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.resetCameraImage();
        return null;
    }
}
