/*
 * Wrapper given to SearchEditText.addDeleteClick; it forwards the delete tap to the fragment,
 * which clears the list and searches the current text.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.select;

import kotlin.jvm.functions.Function0;

final class SearchDeleteAction implements Function0 {
    private final HHPTypeSelectForShareCreateFragment fragment;

    SearchDeleteAction(HHPTypeSelectForShareCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        fragment.onSearchDeleteClick();
        return null;
    }
}
