/*
 * Zero-argument callback bound to one serial-number choice fragment. Each invoke calls that
 * fragment's submitSearch and returns null, holding no other state.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import kotlin.jvm.functions.Function0;

public final class HHSerialNumberChoiceAction implements Function0 {
    public final HHSerialNumberChoiceFragment fragment;

    public HHSerialNumberChoiceAction(HHSerialNumberChoiceFragment hHSerialNumberChoiceFragment) {
        this.fragment = hHSerialNumberChoiceFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.submitSearch();
        return null;
    }
}
