/*
 * Single-argument callback that casts the received item to PurchaseStatisticsEntity and forwards
 * it to onStatisticsItemClick on the stored fragment; a null item passes the cast unchanged.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.entity.hh.PurchaseStatisticsEntity;

import kotlin.jvm.functions.Function1;

public final class PurchaseStatisticsHandler implements Function1 {
    public final HHPurchaseStatisticsFragment fragment;

    public PurchaseStatisticsHandler(HHPurchaseStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        this.fragment.onStatisticsItemClick((PurchaseStatisticsEntity) item);
        return null;
    }
}
