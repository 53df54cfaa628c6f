/*
 * Kotlin no-argument function that forwards each invoke to the order detail screen's onShareQq and
 * returns null.
 */
package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function0;

public final class OrderDetailShareQqCallback implements Function0 {
    public final HHOrderDetailFragment fragment;

    public OrderDetailShareQqCallback(HHOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onShareQq();
        return null;
    }
}
