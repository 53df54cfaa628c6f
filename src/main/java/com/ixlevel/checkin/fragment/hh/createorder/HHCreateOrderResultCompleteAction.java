/*
 * Zero-argument callback bound to one result fragment. Despite its name, each invoke calls that
 * fragment's onShareQq and returns null, and it keeps no other state.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreateOrderResultCompleteAction implements Function0 {
    public final HHCreateOrderResultFragment fragment;

    public HHCreateOrderResultCompleteAction(HHCreateOrderResultFragment hHCreateOrderResultFragment) {
        this.fragment = hHCreateOrderResultFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onShareQq();
        return null;
    }
}
