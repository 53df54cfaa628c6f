/*
 * Callback that casts its one argument to DailyEntity and passes it to HHRBBFragment's
 * onTotalItemClick, returning null so callers get no result value.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.adapter.handheld.DailyEntity;

import kotlin.jvm.functions.Function1;

public final class RBBHandler implements Function1 {
    public final HHRBBFragment fragment;

    public RBBHandler(HHRBBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        this.fragment.onTotalItemClick((DailyEntity) item);
        return null;
    }
}
