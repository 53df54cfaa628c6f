/*
 * Kotlin Function0 adapter whose invoke calls refreshList on the held HHUnitListFragment and
 * returns null, usable wherever a no-argument callback is expected.
 */
package com.ixlevel.checkin.fragment.hh.hhunit;

import kotlin.jvm.functions.Function0;

public final class ListFragmentSecondAction implements Function0 {
    public final HHUnitListFragment listFragment;

    public ListFragmentSecondAction(HHUnitListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final Object invoke() {
        this.listFragment.refreshList();
        return null;
    }
}
