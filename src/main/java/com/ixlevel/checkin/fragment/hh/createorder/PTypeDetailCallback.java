/*
 * Adapts a fragment method to a one-argument Function1 callback. invoke casts its argument to
 * Integer and passes it to onDiyItemChange, then returns null.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function1;

public final class PTypeDetailCallback implements Function1 {
    public final HHPTypeSelectDetailFragment fragment;

    public PTypeDetailCallback(HHPTypeSelectDetailFragment hhPTypeSelectDetailFragment) {
        this.fragment = hhPTypeSelectDetailFragment;
    }

    @Override
    public final Object invoke(Object position) {
        this.fragment.onDiyItemChange((Integer) position);
        return null;
    }
}
