/*
 * Kotlin no-argument callback that forwards the search box's delete click to the fragment's
 * onDeleteClick, which clears the list and searches again.
 */
package com.ixlevel.checkin.fragment.hh.ai.select;

import kotlin.jvm.functions.Function0;

public final class SearchDeleteAction implements Function0 {
    public final HHPTypeSelectForAiFragment fragment;

    public SearchDeleteAction(HHPTypeSelectForAiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onDeleteClick();
        return null;
    }
}
