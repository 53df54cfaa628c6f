/*
 * Two-argument callback that casts the first argument to CustomConfigEntity and the second to
 * Integer. It forwards both, in that order, to the fragment's showDiyDatePickerResult, and
 * arguments of other types throw ClassCastException.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.entity.hh.CustomConfigEntity;

import kotlin.jvm.functions.Function2;

public final class HHCreateExchangeSureConfigAction implements Function2 {
    public final HHCreateExchangeSureFragment fragment;

    public HHCreateExchangeSureConfigAction(HHCreateExchangeSureFragment hHCreateExchangeSureFragment) {
        this.fragment = hHCreateExchangeSureFragment;
    }

    @Override
    public final Object invoke(Object item, Object position) {
        this.fragment.showDiyDatePickerResult((CustomConfigEntity) item, (Integer) position);
        return null;
    }
}
