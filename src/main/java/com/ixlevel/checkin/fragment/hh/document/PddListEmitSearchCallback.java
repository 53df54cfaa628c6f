package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin no-argument callback that calls onSearchTextChanged on the list fragment and returns null.
 */
public final class PddListEmitSearchCallback implements Function0 {
    public final HHPDDListFragment fragment;

    public PddListEmitSearchCallback(HHPDDListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onSearchTextChanged();
        return null;
    }
}
