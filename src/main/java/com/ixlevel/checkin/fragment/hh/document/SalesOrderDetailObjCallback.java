/*
 * Kotlin no-argument function that holds a CreateBaseObj fixed at construction. Each invoke passes
 * that same object to the sales order detail screen's handlePriceCheck and returns null.
 */
package com.ixlevel.checkin.fragment.hh.document;

import com.ixlevel.checkin.vo.in.CreateBaseObj;

import kotlin.jvm.functions.Function0;

public final class SalesOrderDetailObjCallback implements Function0 {
    public final HHSalesOrderDetailFragment fragment;
    public final CreateBaseObj obj;

    public SalesOrderDetailObjCallback(HHSalesOrderDetailFragment fragment, CreateBaseObj obj) {
        this.fragment = fragment;
        this.obj = obj;
    }

    @Override
    public final Object invoke() {
        this.fragment.handlePriceCheck(this.obj);
        return null;
    }
}
