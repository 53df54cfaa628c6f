/*
 * Lets Kotlin code that expects a no-argument function call searchAddress on the held
 * HHCommodityLibFragment; invoke returns null instead of a Unit value.
 */
package com.ixlevel.checkin.fragment.hh.product;

import kotlin.jvm.functions.Function0;

// Kotlin function wrapper that forwards to HHCommodityLibFragment
public final class SearchAddressAction implements Function0 {
    public final HHCommodityLibFragment fragment;

    public SearchAddressAction(HHCommodityLibFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.searchAddress();
        return null;
    }
}
