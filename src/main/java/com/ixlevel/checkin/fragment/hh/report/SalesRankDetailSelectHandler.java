/*
 * Casts the incoming item to SalesAccountEntity and hands it to the sales rank detail fragment's
 * onVoucherClick; a null argument reaches the fragment as null, since casting null succeeds.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.entity.hh.SalesAccountEntity;

import kotlin.jvm.functions.Function1;

public final class SalesRankDetailSelectHandler implements Function1 {
    public final HHSalesRankDetailFragment fragment;

    public SalesRankDetailSelectHandler(HHSalesRankDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        this.fragment.onVoucherClick((SalesAccountEntity) item);
        return null;
    }
}
