/*
 * Kotlin no-argument callback that keeps a fragment and a request code; invoke starts that
 * fragment's scan screen with the code and returns null.
 */
package com.ixlevel.checkin.fragment.hh.ai.select;

import kotlin.jvm.functions.Function0;

public final class ScanLaunchAction implements Function0 {
    public final HHPTypeSelectForAiFragment fragment;
    public final int requestCode;

    public ScanLaunchAction(HHPTypeSelectForAiFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final Object invoke() {
        this.fragment.startScan(this.requestCode);
        return null;
    }
}
