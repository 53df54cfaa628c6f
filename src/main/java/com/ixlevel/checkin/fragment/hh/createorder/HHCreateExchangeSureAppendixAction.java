/*
 * One-argument callback that casts its argument to AppendixEntity and passes it to the fragment's
 * showAppendixMenuResult. A null argument goes through as null, and any other type throws
 * ClassCastException before the fragment is reached.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.entity.AppendixEntity;

import kotlin.jvm.functions.Function1;

public final class HHCreateExchangeSureAppendixAction implements Function1 {
    public final HHCreateExchangeSureFragment fragment;

    public HHCreateExchangeSureAppendixAction(HHCreateExchangeSureFragment hHCreateExchangeSureFragment) {
        this.fragment = hHCreateExchangeSureFragment;
    }

    @Override
    public final Object invoke(Object appendix) {
        this.fragment.showAppendixMenuResult((AppendixEntity) appendix);
        return null;
    }
}
