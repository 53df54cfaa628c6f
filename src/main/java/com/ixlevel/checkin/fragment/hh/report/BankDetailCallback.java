package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

/**
 * Kotlin callback forwarding a pair of Strings to onDatePicked; non-String arguments throw.
 */
public final class BankDetailCallback implements Function2 {
    public final HHBankDetailFragment fragment;

    public BankDetailCallback(HHBankDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        this.fragment.onDatePicked((String) first, (String) second);
        return null;
    }
}
