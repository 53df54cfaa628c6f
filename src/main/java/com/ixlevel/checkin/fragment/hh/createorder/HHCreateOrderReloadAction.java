/*
 * Zero-argument callback bound to one order fragment. Each invoke calls that fragment's
 * onOpenUnitList and returns null, holding no other state.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreateOrderReloadAction implements Function0 {
    public final HHCreateOrderFragment fragment;

    public HHCreateOrderReloadAction(HHCreateOrderFragment hHCreateOrderFragment) {
        this.fragment = hHCreateOrderFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onOpenUnitList();
        return null;
    }
}
