/*
 * Two-argument callback that casts both arguments to String and calls the fragment's setDateRange
 * with the first as the begin date and the second as the end date.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function2;

public final class HHHistoryPTypeAction implements Function2 {
    public final HHHistoryPTypeFragment fragment;

    public HHHistoryPTypeAction(HHHistoryPTypeFragment hHHistoryPTypeFragment) {
        this.fragment = hHHistoryPTypeFragment;
    }

    @Override
    public final Object invoke(Object beginDate, Object endDate) {
        this.fragment.setDateRange((String) beginDate, (String) endDate);
        return null;
    }
}
