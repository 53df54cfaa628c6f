/*
 * Forwards two String-cast arguments, order kept, to the purchase statistics fragment's
 * onDatePicked; a non-String argument throws ClassCastException before the fragment is reached.
 */
package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

public final class PurchaseStatisticsPairHandler implements Function2 {
    public final HHPurchaseStatisticsFragment fragment;

    public PurchaseStatisticsPairHandler(HHPurchaseStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        this.fragment.onDatePicked((String) first, (String) second);
        return null;
    }
}
