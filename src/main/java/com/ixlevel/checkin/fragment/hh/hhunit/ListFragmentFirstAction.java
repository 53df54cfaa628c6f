/*
 * Kotlin Function0 adapter whose invoke calls searchSubmit on the held HHUnitListFragment and
 * returns null, usable wherever a no-argument callback is expected.
 */
package com.ixlevel.checkin.fragment.hh.hhunit;

import kotlin.jvm.functions.Function0;

public final class ListFragmentFirstAction implements Function0 {
    public final HHUnitListFragment listFragment;

    public ListFragmentFirstAction(HHUnitListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public final Object invoke() {
        this.listFragment.searchSubmit();
        return null;
    }
}
