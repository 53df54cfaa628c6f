/*
 * A stateless singleton Function0 whose invoke calls
 * HHCreateDeliveryFragment.onCameraPermissionDenied and returns null, for use as a no-argument
 * callback.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class DeliveryInvoker implements Function0 {
    public static final DeliveryInvoker INSTANCE = new DeliveryInvoker();

    private DeliveryInvoker() {
    }

    @Override
    public final Object invoke() {
        HHCreateDeliveryFragment.onCameraPermissionDenied();
        return null;
    }
}
