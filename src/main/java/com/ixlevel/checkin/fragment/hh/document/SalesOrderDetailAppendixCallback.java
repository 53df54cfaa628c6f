/*
 * Kotlin one-argument function that casts its argument to UploadAppendixEntity and hands it to the
 * sales order detail screen's openAppendixFile, then returns null.
 */
package com.ixlevel.checkin.fragment.hh.document;

import com.ixlevel.checkin.vo.in.UploadAppendixEntity;

import kotlin.jvm.functions.Function1;

public final class SalesOrderDetailAppendixCallback implements Function1 {
    public final HHSalesOrderDetailFragment fragment;

    public SalesOrderDetailAppendixCallback(HHSalesOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object appendix) {
        this.fragment.openAppendixFile((UploadAppendixEntity) appendix);
        return null;
    }
}
