/*
 * No-argument callback that calls submitSearch on the filter fragment captured at construction and
 * returns null; it takes no input, so every invoke triggers the same call.
 */
package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function0;

public final class SerialTrackingFilterClearAction implements Function0 {
    public final HHSerialNumberTrackingFilterFragment fragment;

    public SerialTrackingFilterClearAction(HHSerialNumberTrackingFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.submitSearch();
        return null;
    }
}
