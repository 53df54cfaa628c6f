/*
 * Adapts a no-argument Kotlin callback to HHBusinessProcessFragment: each invoke calls the held
 * fragment's emitKeyword and returns null.
 */
package com.ixlevel.checkin.fragment.hh.product;

import kotlin.jvm.functions.Function0;

public final class BusinessProcessTaskInvoker implements Function0 {
    public final HHBusinessProcessFragment fragment;

    public BusinessProcessTaskInvoker(HHBusinessProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.emitKeyword();
        return null;
    }
}
