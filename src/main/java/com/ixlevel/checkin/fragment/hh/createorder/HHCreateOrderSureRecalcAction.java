/*
 * Zero-argument callback bound to one confirmation fragment. Each invoke runs that fragment's
 * scanCallback and returns null, keeping no state besides the fragment.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreateOrderSureRecalcAction implements Function0 {
    public final HHCreateOrderSureFragment fragment;

    public HHCreateOrderSureRecalcAction(HHCreateOrderSureFragment hHCreateOrderSureFragment) {
        this.fragment = hHCreateOrderSureFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.scanCallback();
        return null;
    }
}
