/*
 * Adapts a two-argument Kotlin function for the commodity edit fragment: invoke casts its
 * arguments to a CustomConfigEntity and an Integer position, asks the fragment to show a date
 * picker, and returns null.
 */
package com.ixlevel.checkin.fragment.hh.commodity;

import com.ixlevel.checkin.entity.hh.CustomConfigEntity;

import kotlin.jvm.functions.Function2;

public final class CustomConfigCallback implements Function2 {
    public final HHCommodityNewAndUpdateFragment fragment;

    public CustomConfigCallback(HHCommodityNewAndUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object entity, Object position) {
        this.fragment.onShowDatePicker((CustomConfigEntity) entity, (Integer) position);
        return null;
    }
}
