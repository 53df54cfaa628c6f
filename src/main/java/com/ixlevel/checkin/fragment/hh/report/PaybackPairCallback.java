package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

/**
 * Kotlin two-argument callback; both arguments must be Strings, otherwise the cast throws
 * ClassCastException.
 */
public final class PaybackPairCallback implements Function2 {
    public final HHETypePaybackFragment fragment;

    public PaybackPairCallback(HHETypePaybackFragment hHETypePaybackFragment) {
        this.fragment = hHETypePaybackFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        this.fragment.onDatePicked((String) obj, (String) obj2);
        return null;
    }
}
