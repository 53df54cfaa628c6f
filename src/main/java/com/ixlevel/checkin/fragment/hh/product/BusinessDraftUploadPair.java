/*
 * Adapts a two-argument Kotlin function to onDateRangeSelected on the held
 * HHBusinessDraftFragment, casting both arguments to String, so a non-String argument throws
 * ClassCastException; invoke returns null.
 */
package com.ixlevel.checkin.fragment.hh.product;

import kotlin.jvm.functions.Function2;

// Kotlin function wrapper that forwards two strings to HHBusinessDraftFragment
public final class BusinessDraftUploadPair implements Function2 {
    public final HHBusinessDraftFragment fragment;

    public BusinessDraftUploadPair(HHBusinessDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        fragment.onDateRangeSelected((String) first, (String) second);
        return null;
    }
}
