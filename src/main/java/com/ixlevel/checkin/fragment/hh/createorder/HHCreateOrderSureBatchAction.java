/*
 * Zero-argument callback that captures a base object and a flag at construction. Each invoke
 * forwards that exact pair to the fragment's submitResultCallback, so every call reuses the values
 * fixed when the action was created.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.vo.in.CreateBaseObj;

import kotlin.jvm.functions.Function0;

public final class HHCreateOrderSureBatchAction implements Function0 {
    public final HHCreateOrderSureFragment fragment;
    /**
     * Captured once and never reassigned. Invoking the action several times sends the same object
     * each time.
     */
    public final CreateBaseObj baseObj;
    public final boolean flag;

    public HHCreateOrderSureBatchAction(HHCreateOrderSureFragment hHCreateOrderSureFragment, CreateBaseObj createBaseObj, boolean flag) {
        this.fragment = hHCreateOrderSureFragment;
        this.baseObj = createBaseObj;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        this.fragment.submitResultCallback(this.baseObj, this.flag);
        return null;
    }
}
