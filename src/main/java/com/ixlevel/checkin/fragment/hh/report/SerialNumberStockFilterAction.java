package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function0;

/**
 * No-argument Kotlin action that calls onSearchRequested on the stock filter fragment.
 */
public final class SerialNumberStockFilterAction implements Function0 {
    public final HHSerialNumberStockFilterFragment fragment;

    public SerialNumberStockFilterAction(HHSerialNumberStockFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onSearchRequested();
        return null;
    }
}
