package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function0;

/**
 * No-argument Kotlin action that confirms the tracking filter through submitSearch, returning null.
 */
public final class SerialNumberTrackingFilterAction implements Function0 {
    public final HHSerialNumberTrackingFilterFragment fragment;

    public SerialNumberTrackingFilterAction(HHSerialNumberTrackingFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.submitSearch();
        return null;
    }
}
