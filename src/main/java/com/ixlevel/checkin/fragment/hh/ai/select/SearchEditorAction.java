/*
 * Kotlin no-argument callback that forwards the search box's editor action to the fragment's
 * onEditorAction, which clears the list and searches the current text.
 */
package com.ixlevel.checkin.fragment.hh.ai.select;

import kotlin.jvm.functions.Function0;

public final class SearchEditorAction implements Function0 {
    public final HHPTypeSelectForAiFragment fragment;

    public SearchEditorAction(HHPTypeSelectForAiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onEditorAction();
        return null;
    }
}
