package com.ixlevel.checkin.fragment.hh.report;

import kotlin.jvm.functions.Function0;

/**
 * No-argument Kotlin action that triggers a onSearchRequested of the fragment.
 */
public final class XsddbhRefreshAction implements Function0 {
    public final HHXSDDBHFragment fragment;

    public XsddbhRefreshAction(HHXSDDBHFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onSearchRequested();
        return null;
    }
}
