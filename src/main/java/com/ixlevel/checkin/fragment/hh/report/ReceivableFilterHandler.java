/*
 * One-argument callback that casts its item to BType and forwards it to
 * ReceivableAndPayableFragment's onBTypeItemClick, then returns null; wrong types throw
 * ClassCastException.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.entity.hh.BType;

import kotlin.jvm.functions.Function1;

public final class ReceivableFilterHandler implements Function1 {
    public final ReceivableAndPayableFragment fragment;

    public ReceivableFilterHandler(ReceivableAndPayableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        this.fragment.onBTypeItemClick((BType) item);
        return null;
    }
}
