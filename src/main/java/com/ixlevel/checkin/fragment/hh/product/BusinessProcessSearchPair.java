/*
 * Adapts a two-argument Kotlin function to setDateRange on the held HHBusinessProcessFragment,
 * casting both arguments to String, so a non-String argument throws ClassCastException; invoke
 * returns null.
 */
package com.ixlevel.checkin.fragment.hh.product;

import kotlin.jvm.functions.Function2;

// Kotlin function wrapper that forwards two strings to HHBusinessProcessFragment
public final class BusinessProcessSearchPair implements Function2 {
    public final HHBusinessProcessFragment fragment;

    public BusinessProcessSearchPair(HHBusinessProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        fragment.setDateRange((String) first, (String) second);
        return null;
    }
}
