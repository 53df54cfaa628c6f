/*
 * Kotlin no-argument function that forwards each invoke to the order detail screen's onShareWx and
 * returns null.
 */
package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function0;

public final class OrderDetailShareWxCallback implements Function0 {
    public final HHOrderDetailFragment fragment;

    public OrderDetailShareWxCallback(HHOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onShareWx();
        return null;
    }
}
