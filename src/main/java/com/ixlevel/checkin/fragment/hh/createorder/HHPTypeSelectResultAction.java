/*
 * Zero-argument callback bound to one selection fragment. Each invoke calls that fragment's
 * onSearch and returns null, keeping no other state.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHPTypeSelectResultAction implements Function0 {
    public final HHPTypeSelectFragment fragment;

    public HHPTypeSelectResultAction(HHPTypeSelectFragment hHPTypeSelectFragment) {
        this.fragment = hHPTypeSelectFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onSearch();
        return null;
    }
}
