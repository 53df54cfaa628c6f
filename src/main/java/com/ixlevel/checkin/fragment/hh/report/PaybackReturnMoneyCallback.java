package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.entity.hh.HandlerReturnMoney;

import kotlin.jvm.functions.Function1;

/**
 * Bridges a Kotlin one-argument lambda to the fragment's onItemClick; the argument must be a
 * HandlerReturnMoney.
 */
public final class PaybackReturnMoneyCallback implements Function1 {
    public final HHETypePaybackFragment fragment;

    public PaybackReturnMoneyCallback(HHETypePaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        this.fragment.onItemClick((HandlerReturnMoney) item);
        return null;
    }
}
