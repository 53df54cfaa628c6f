package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.entity.hh.CashBankEntity;

import kotlin.jvm.functions.Function1;

/**
 * Forwards a clicked CashBankEntity to onBankEntityClick; any other type throws on the cast.
 */
public final class BankEntityCallback implements Function1 {
    public final HHBankFragment fragment;

    public BankEntityCallback(HHBankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        this.fragment.onBankEntityClick((CashBankEntity) item);
        return null;
    }
}
