/*
 * Kotlin no-argument function that forwards each invoke to the sales order detail screen's
 * shareQqAction and returns null.
 */
package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function0;

public final class SalesOrderDetailShareQqCallback implements Function0 {
    public final HHSalesOrderDetailFragment fragment;

    public SalesOrderDetailShareQqCallback(HHSalesOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.shareQqAction();
        return null;
    }
}
