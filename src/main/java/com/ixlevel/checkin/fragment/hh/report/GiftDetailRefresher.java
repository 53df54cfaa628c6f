package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function0;

/**
 * Callback that triggers the gift detail fragment's emitSearchText; its return value is always null.
 */
public final class GiftDetailRefresher implements Function0 {
    public final HHGiftGetGiftStatisticsDetailFragment fragment;

    public GiftDetailRefresher(HHGiftGetGiftStatisticsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.emitSearchText();
        return null;
    }
}
