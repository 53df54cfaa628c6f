/*
 * Zero-argument callback bound to one exchange fragment. Each invoke runs that fragment's
 * unitListCallback and returns null, and the action holds nothing but the fragment reference.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHCreateExchangeRefreshAction implements Function0 {
    public final HHCreateExchangeFragment fragment;

    public HHCreateExchangeRefreshAction(HHCreateExchangeFragment hHCreateExchangeFragment) {
        this.fragment = hHCreateExchangeFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.unitListCallback();
        return null;
    }
}
