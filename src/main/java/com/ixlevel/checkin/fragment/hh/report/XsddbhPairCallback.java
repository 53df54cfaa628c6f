package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

/**
 * Forwards two String arguments to onDateRangeChanged; both casts must succeed.
 */
public final class XsddbhPairCallback implements Function2 {
    public final HHXSDDBHFragment fragment;

    public XsddbhPairCallback(HHXSDDBHFragment hHXSDDBHFragment) {
        this.fragment = hHXSDDBHFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.fragment.onDateRangeChanged((String) obj, (String) obj2);
        return null;
    }
}
