/*
 * One-argument callback that casts its argument to Integer and forwards it to the fragment's
 * diyChangedCallback. Any non-Integer argument throws ClassCastException.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function1;

public final class HHCreateOrderSureIntegerAction implements Function1 {
    public final HHCreateOrderSureFragment fragment;

    public HHCreateOrderSureIntegerAction(HHCreateOrderSureFragment hHCreateOrderSureFragment) {
        this.fragment = hHCreateOrderSureFragment;
    }

    @Override
    public final Object invoke(Object position) {
        this.fragment.diyChangedCallback((Integer) position);
        return null;
    }
}
