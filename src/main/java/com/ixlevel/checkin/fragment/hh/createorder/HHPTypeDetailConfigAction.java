/*
 * Two-argument callback that casts the first argument to CustomConfigEntity and the second to
 * Integer, then forwards both to the fragment's onDiyItemDateClick. Wrong argument types throw
 * ClassCastException.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.entity.hh.CustomConfigEntity;

import kotlin.jvm.functions.Function2;

public final class HHPTypeDetailConfigAction implements Function2 {
    public final HHPTypeSelectDetailFragment fragment;

    public HHPTypeDetailConfigAction(HHPTypeSelectDetailFragment hHPTypeSelectDetailFragment) {
        this.fragment = hHPTypeSelectDetailFragment;
    }

    @Override
    public final Object invoke(Object entity, Object position) {
        this.fragment.onDiyItemDateClick((CustomConfigEntity) entity, (Integer) position);
        return null;
    }
}
