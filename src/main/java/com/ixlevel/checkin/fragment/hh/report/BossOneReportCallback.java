package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

/**
 * Forwards a String pair to onDatePicked; always returns null to the Kotlin caller.
 */
public final class BossOneReportCallback implements Function2 {
    public final BossOneReportFragment fragment;

    public BossOneReportCallback(BossOneReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        this.fragment.onDatePicked((String) first, (String) second);
        return null;
    }
}
