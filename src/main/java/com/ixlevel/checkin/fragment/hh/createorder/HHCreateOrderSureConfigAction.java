package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.entity.hh.CustomConfigEntity;

import kotlin.jvm.functions.Function2;

/**
 * Two-argument callback that passes a custom config entry and an Integer to the confirm fragment's
 * date handler.
 */
public final class HHCreateOrderSureConfigAction implements Function2 {
    public final HHCreateOrderSureFragment fragment;

    public HHCreateOrderSureConfigAction(HHCreateOrderSureFragment hHCreateOrderSureFragment) {
        this.fragment = hHCreateOrderSureFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.fragment.diyDateCallback((CustomConfigEntity) obj, (Integer) obj2);
        return null;
    }
}
