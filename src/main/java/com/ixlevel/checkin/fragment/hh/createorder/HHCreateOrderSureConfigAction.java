/*
 * Two-argument callback that casts the first argument to CustomConfigEntity and the second to
 * Integer, then passes them in that order to the fragment's diyDateCallback. Mismatched types
 * throw ClassCastException.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.entity.hh.CustomConfigEntity;

import kotlin.jvm.functions.Function2;

public final class HHCreateOrderSureConfigAction implements Function2 {
    public final HHCreateOrderSureFragment fragment;

    public HHCreateOrderSureConfigAction(HHCreateOrderSureFragment hHCreateOrderSureFragment) {
        this.fragment = hHCreateOrderSureFragment;
    }

    @Override
    public final Object invoke(Object configEntity, Object position) {
        this.fragment.diyDateCallback((CustomConfigEntity) configEntity, (Integer) position);
        return null;
    }
}
