/*
 * One-argument callback that casts its item to SerialOrderInfo and calls openOrderDetail on the
 * held filter fragment; any other type throws ClassCastException before that call runs.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.entity.hh.SerialOrderInfo;

import kotlin.jvm.functions.Function1;

public final class SerialTrackingOrderHandler implements Function1 {
    public final HHSerialNumberTrackingFilterFragment fragment;

    public SerialTrackingOrderHandler(HHSerialNumberTrackingFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        this.fragment.openOrderDetail((SerialOrderInfo) item);
        return null;
    }
}
