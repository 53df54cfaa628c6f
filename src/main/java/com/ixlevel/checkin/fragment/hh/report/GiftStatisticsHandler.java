/*
 * One-argument callback that casts its item to PTypeGiftEntity and hands it to the fragment's
 * onItemClick; a value of another type throws ClassCastException first.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.entity.hh.PTypeGiftEntity;

import kotlin.jvm.functions.Function1;

public final class GiftStatisticsHandler implements Function1 {
    public final HHGiftStatisticsFragment fragment;

    public GiftStatisticsHandler(HHGiftStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        this.fragment.onItemClick((PTypeGiftEntity) item);
        return null;
    }
}
