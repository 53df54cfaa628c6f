/*
 * Adapts HHPrintSettingFragment.onCharsetSelected to a Kotlin (Int) -> Unit callback written in
 * Java. It passes the menu position through and returns the fragment's Unit.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The choice of HHPrintSettingFragment's menu for the charset, handed to the screen.
 */
class CharsetSelectListener implements Function1<Integer, Unit> {
    private final HHPrintSettingFragment fragment;

    CharsetSelectListener(HHPrintSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Integer position) {
        return fragment.onCharsetSelected(position);
    }
}
