/*
 * Connects Kotlin code holding a two-argument function to one HHXSDDBHFragment, which is fixed at
 * construction; the function's return value is always null.
 */
package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

/**
 * Forwards two String arguments to onDateRangeChanged; both casts must succeed.
 */
public final class XsddbhPairCallback implements Function2 {
    public final HHXSDDBHFragment fragment;

    public XsddbhPairCallback(HHXSDDBHFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        this.fragment.onDateRangeChanged((String) first, (String) second);
        return null;
    }
}
