/*
 * Zero-argument callback that stores a position when it is built. Each invoke calls the fragment's
 * startScan with that same position, so one action always refers to one fixed index.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHPTypeSelectPositionAction implements Function0 {
    public final HHPTypeSelectFragment fragment;
    public final int position;

    public HHPTypeSelectPositionAction(HHPTypeSelectFragment hHPTypeSelectFragment, int i) {
        this.fragment = hHPTypeSelectFragment;
        this.position = i;
    }

    @Override
    public final Object invoke() {
        this.fragment.startScan(this.position);
        return null;
    }
}
