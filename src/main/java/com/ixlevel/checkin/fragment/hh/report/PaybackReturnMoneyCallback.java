package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.entity.hh.HandlerReturnMoney;

import kotlin.jvm.functions.Function1;

/**
 * Bridges a Kotlin one-argument lambda to the fragment's onItemClick; the argument must be a
 * HandlerReturnMoney.
 */
public final class PaybackReturnMoneyCallback implements Function1 {
    public final HHETypePaybackFragment fragment;

    public PaybackReturnMoneyCallback(HHETypePaybackFragment hHETypePaybackFragment) {
        this.fragment = hHETypePaybackFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        this.fragment.onItemClick((HandlerReturnMoney) obj);
        return null;
    }
}
