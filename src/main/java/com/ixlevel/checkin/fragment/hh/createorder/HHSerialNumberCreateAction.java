/*
 * Zero-argument callback bound to one serial-number creation fragment. Each invoke calls that
 * fragment's startScannerWrapper and returns null, holding no other state.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHSerialNumberCreateAction implements Function0 {
    public final HHSerialNumberCreateFragment fragment;

    public HHSerialNumberCreateAction(HHSerialNumberCreateFragment hHSerialNumberCreateFragment) {
        this.fragment = hHSerialNumberCreateFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.startScannerWrapper();
        return null;
    }
}
