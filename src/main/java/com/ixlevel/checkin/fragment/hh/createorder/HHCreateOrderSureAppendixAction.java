/*
 * One-argument callback that casts its argument to AppendixEntity and hands it to the fragment's
 * appendixMenuCallback. Null passes through unchanged, and any other type throws
 * ClassCastException.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.entity.AppendixEntity;

import kotlin.jvm.functions.Function1;

public final class HHCreateOrderSureAppendixAction implements Function1 {
    public final HHCreateOrderSureFragment fragment;

    public HHCreateOrderSureAppendixAction(HHCreateOrderSureFragment hHCreateOrderSureFragment) {
        this.fragment = hHCreateOrderSureFragment;
    }

    @Override
    public final Object invoke(Object entity) {
        this.fragment.appendixMenuCallback((AppendixEntity) entity);
        return null;
    }
}
