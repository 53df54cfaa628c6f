/*
 * Wrapper given to SearchEditText.addOnEditorActionListener; it forwards the keyboard action to
 * the fragment, which clears the list and searches the current text.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.select;

import kotlin.jvm.functions.Function0;

final class SearchEditorAction implements Function0 {
    private final HHPTypeSelectForShareCreateFragment fragment;

    SearchEditorAction(HHPTypeSelectForShareCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        fragment.onSearchEditorAction();
        return null;
    }
}
