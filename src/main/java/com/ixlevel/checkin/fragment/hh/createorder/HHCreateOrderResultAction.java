/*
 * Zero-argument callback bound to one result fragment. Each invoke calls that fragment's onShareWx
 * and returns null, and it keeps no state beyond the fragment.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreateOrderResultAction implements Function0 {
    public final HHCreateOrderResultFragment fragment;

    public HHCreateOrderResultAction(HHCreateOrderResultFragment hHCreateOrderResultFragment) {
        this.fragment = hHCreateOrderResultFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onShareWx();
        return null;
    }
}
