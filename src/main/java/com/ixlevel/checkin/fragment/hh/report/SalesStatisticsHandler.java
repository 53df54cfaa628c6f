package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.entity.SalesCountEntity;

import kotlin.jvm.functions.Function1;

/**
 * Casts the item to SalesCountEntity, so any other type throws before onItemClick runs.
 */
public final class SalesStatisticsHandler implements Function1 {
    public final HHSalesStatisticsFragment fragment;

    public SalesStatisticsHandler(HHSalesStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        this.fragment.onItemClick((SalesCountEntity) item);
        return null;
    }
}
