/*
 * Casts each received item to CompanyDetailedEntity and forwards it to the detail fragment's
 * onItemClick; the fragment is fixed at construction, so every invoke reaches the same instance.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.ixlevel.checkin.entity.hh.CompanyDetailedEntity;

import kotlin.jvm.functions.Function1;

public final class ReceivableDetailHandler implements Function1 {
    public final ReceivableAndPayableDetailFragment fragment;

    public ReceivableDetailHandler(ReceivableAndPayableDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        this.fragment.onItemClick((CompanyDetailedEntity) item);
        return null;
    }
}
