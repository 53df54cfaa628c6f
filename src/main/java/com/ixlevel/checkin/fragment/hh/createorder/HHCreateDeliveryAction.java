/*
 * Zero-argument callback tied to one delivery fragment. Each invoke calls that fragment's
 * startScannerPublic and returns null, and the action keeps no other state.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreateDeliveryAction implements Function0 {
    public final HHCreateDeliveryFragment fragment;

    public HHCreateDeliveryAction(HHCreateDeliveryFragment hHCreateDeliveryFragment) {
        this.fragment = hHCreateDeliveryFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.startScannerPublic();
        return null;
    }
}
