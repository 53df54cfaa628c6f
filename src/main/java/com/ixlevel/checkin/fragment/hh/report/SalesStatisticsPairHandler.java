/*
 * Two-argument callback that casts both values to String and calls onDateRangeChanged on the sales
 * statistics fragment with them in received order, returning null.
 */
package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

public final class SalesStatisticsPairHandler implements Function2 {
    public final HHSalesStatisticsFragment fragment;

    public SalesStatisticsPairHandler(HHSalesStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        this.fragment.onDateRangeChanged((String) first, (String) second);
        return null;
    }
}
