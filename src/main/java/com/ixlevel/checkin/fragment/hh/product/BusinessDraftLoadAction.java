/*
 * Lets Kotlin code that expects a no-argument function call loadDrafts on the held
 * HHBusinessDraftFragment; invoke returns null instead of a Unit value.
 */
package com.ixlevel.checkin.fragment.hh.product;

import kotlin.jvm.functions.Function0;

// Kotlin function wrapper that forwards to HHBusinessDraftFragment
public final class BusinessDraftLoadAction implements Function0 {
    public final HHBusinessDraftFragment fragment;

    public BusinessDraftLoadAction(HHBusinessDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.loadDrafts();
        return null;
    }
}
