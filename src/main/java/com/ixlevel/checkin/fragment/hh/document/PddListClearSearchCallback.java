package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin no-argument callback that calls onSearchAction on the list fragment and returns null.
 */
public final class PddListClearSearchCallback implements Function0 {
    public final HHPDDListFragment fragment;

    public PddListClearSearchCallback(HHPDDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onSearchAction();
        return null;
    }
}
