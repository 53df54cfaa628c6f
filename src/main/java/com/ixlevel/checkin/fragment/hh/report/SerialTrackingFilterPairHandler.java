/*
 * Callback taking two values, casting both to String and passing them in order to setDateRange on
 * the serial number tracking filter fragment, then returning null.
 */
package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

public final class SerialTrackingFilterPairHandler implements Function2 {
    public final HHSerialNumberTrackingFilterFragment fragment;

    public SerialTrackingFilterPairHandler(HHSerialNumberTrackingFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        this.fragment.setDateRange((String) first, (String) second);
        return null;
    }
}
