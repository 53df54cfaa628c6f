/*
 * Binds one HHCreateExchangeSureFragment to a no-argument Function0 callback. Each invoke calls
 * pickImagesResult on that fragment and returns null.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class ExchangeSureInvoker implements Function0 {
    public final HHCreateExchangeSureFragment exchangeFragment;

    public ExchangeSureInvoker(HHCreateExchangeSureFragment hhCreateExchangeSureFragment) {
        this.exchangeFragment = hhCreateExchangeSureFragment;
    }

    @Override
    public final Object invoke() {
        this.exchangeFragment.pickImagesResult();
        return null;
    }
}
