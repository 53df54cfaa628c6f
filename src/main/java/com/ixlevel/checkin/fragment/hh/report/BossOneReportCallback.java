package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

/**
 * Forwards a String pair to onDatePicked; always returns null to the Kotlin caller.
 */
public final class BossOneReportCallback implements Function2 {
    public final BossOneReportFragment fragment;

    public BossOneReportCallback(BossOneReportFragment bossOneReportFragment) {
        this.fragment = bossOneReportFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.fragment.onDatePicked((String) obj, (String) obj2);
        return null;
    }
}
