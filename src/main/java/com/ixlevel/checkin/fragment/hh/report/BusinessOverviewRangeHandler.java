/*
 * Two-argument callback that casts both values to String and passes them, in the same order, to
 * the held fragment's onDatePicked, then returns null.
 */
package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

public final class BusinessOverviewRangeHandler implements Function2 {
    public final HHBusinessOverviewFragment fragment;

    public BusinessOverviewRangeHandler(HHBusinessOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        this.fragment.onDatePicked((String) first, (String) second);
        return null;
    }
}
