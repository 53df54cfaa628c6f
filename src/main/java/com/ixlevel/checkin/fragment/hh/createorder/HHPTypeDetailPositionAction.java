/*
 * Zero-argument callback that captures a row position at construction. Each invoke calls the
 * fragment's onScanRequest with that stored position, so the action stays tied to the row it was
 * created for.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHPTypeDetailPositionAction implements Function0 {
    public final HHPTypeSelectDetailFragment fragment;
    public final int position;

    public HHPTypeDetailPositionAction(HHPTypeSelectDetailFragment hHPTypeSelectDetailFragment, int position) {
        this.fragment = hHPTypeSelectDetailFragment;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        this.fragment.onScanRequest(this.position);
        return null;
    }
}
