package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

/**
 * Argument order is kept: the first String goes to the first parameter of onDateRangeChanged and the
 * second to the second.
 */
public final class ReceivableDetailPairHandler implements Function2 {
    public final ReceivableAndPayableDetailFragment fragment;

    public ReceivableDetailPairHandler(ReceivableAndPayableDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        this.fragment.onDateRangeChanged((String) first, (String) second);
        return null;
    }
}
