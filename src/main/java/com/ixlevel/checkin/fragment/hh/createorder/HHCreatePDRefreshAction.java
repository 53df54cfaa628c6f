/*
 * Zero-argument callback bound to one fragment. Each invoke calls that fragment's startScanner and
 * returns null, keeping no other state.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreatePDRefreshAction implements Function0 {
    public final HHCreatePDFragment fragment;

    public HHCreatePDRefreshAction(HHCreatePDFragment hHCreatePDFragment) {
        this.fragment = hHCreatePDFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.startScanner();
        return null;
    }
}
