package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

/**
 * Kotlin callback forwarding a pair of Strings to onDatePicked; non-String arguments throw.
 */
public final class BankDetailCallback implements Function2 {
    public final HHBankDetailFragment fragment;

    public BankDetailCallback(HHBankDetailFragment hHBankDetailFragment) {
        this.fragment = hHBankDetailFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.fragment.onDatePicked((String) obj, (String) obj2);
        return null;
    }
}
