/*
 * A stateless singleton Function0 whose invoke calls HHCreateOrderSureFragment.onPermissionDenied
 * and returns null, for use as a callback.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class OrderSureInvoker implements Function0 {
    public static final OrderSureInvoker INSTANCE = new OrderSureInvoker();

    private OrderSureInvoker() {
    }

    @Override
    public final Object invoke() {
        HHCreateOrderSureFragment.onPermissionDenied();
        return null;
    }
}
