/*
 * Adapts a Kotlin two-argument lambda to HHETypePaybackFragment.onDatePicked, casting both
 * arguments to String and returning null as the lambda result.
 */
package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

public final class PaybackPairCallback implements Function2 {
    public final HHETypePaybackFragment fragment;

    public PaybackPairCallback(HHETypePaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        this.fragment.onDatePicked((String) first, (String) second);
        return null;
    }
}
