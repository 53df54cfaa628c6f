/*
 * Lets Kotlin code that expects a no-argument function call loadCameraImage on the held
 * HHProductInfoFragment; invoke returns null instead of a Unit value.
 */
package com.ixlevel.checkin.fragment.hh.product;

import kotlin.jvm.functions.Function0;

// Kotlin function wrapper that forwards to HHProductInfoFragment
public final class ProductCameraLoadAction implements Function0 {
    public final HHProductInfoFragment fragment;

    public ProductCameraLoadAction(HHProductInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.loadCameraImage();
        return null;
    }
}
