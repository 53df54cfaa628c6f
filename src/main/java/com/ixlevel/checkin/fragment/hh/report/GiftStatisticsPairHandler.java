package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function2;

/**
 * Both arguments are cast to String, with no check and no reordering, before onDateChange is
 * called.
 */
public final class GiftStatisticsPairHandler implements Function2 {
    public final HHGiftStatisticsFragment fragment;

    public GiftStatisticsPairHandler(HHGiftStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        this.fragment.onDateChange((String) first, (String) second);
        return null;
    }
}
