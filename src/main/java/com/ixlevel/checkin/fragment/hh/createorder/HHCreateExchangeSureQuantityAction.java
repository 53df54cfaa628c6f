/*
 * One-argument callback that casts its argument to Integer and forwards it to the fragment's
 * notifyDiyItemChangedResult. An argument of any other type throws ClassCastException.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function1;

public final class HHCreateExchangeSureQuantityAction implements Function1 {
    public final HHCreateExchangeSureFragment fragment;

    public HHCreateExchangeSureQuantityAction(HHCreateExchangeSureFragment hHCreateExchangeSureFragment) {
        this.fragment = hHCreateExchangeSureFragment;
    }

    @Override
    public final Object invoke(Object position) {
        this.fragment.notifyDiyItemChangedResult((Integer) position);
        return null;
    }
}
