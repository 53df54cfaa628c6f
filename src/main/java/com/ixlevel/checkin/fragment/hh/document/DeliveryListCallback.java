package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin no-argument callback that calls emitSearchText on the delivery list and returns
 * null.
 */
public final class DeliveryListCallback implements Function0 {
    public final HHDeliveryListFragment fragment;

    public DeliveryListCallback(HHDeliveryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.emitSearchText();
        return null;
    }
}
