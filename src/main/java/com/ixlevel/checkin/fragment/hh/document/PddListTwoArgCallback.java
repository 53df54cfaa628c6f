/*
 * Kotlin two-argument function that casts both arguments to String and passes them, in the same
 * order, to the PDD list screen's onDatePicked, then returns null.
 */
package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function2;

public final class PddListTwoArgCallback implements Function2 {
    public final HHPDDListFragment fragment;

    public PddListTwoArgCallback(HHPDDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Either argument that is not a String fails with ClassCastException; a null argument
        // passes the cast.
        this.fragment.onDatePicked((String) first, (String) second);
        return null;
    }
}
