/*
 * Zero-argument callback that captures a base object and a flag when it is built. Each invoke
 * passes that same pair to the fragment's onPriceErrorConfirmed, so the fragment acts on the
 * values held at construction.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.vo.in.CreateBaseObj;

import kotlin.jvm.functions.Function0;

public final class HHChangePriceTransSureAction implements Function0 {
    /**
     * The fragment is fixed at construction. Every invoke on this action targets this one
     * instance.
     */
    public final HHChangePriceTransSureFragment fragment;
    public final CreateBaseObj baseObj;
    public final boolean flag;

    public HHChangePriceTransSureAction(HHChangePriceTransSureFragment hHChangePriceTransSureFragment, CreateBaseObj createBaseObj, boolean z) {
        this.fragment = hHChangePriceTransSureFragment;
        this.baseObj = createBaseObj;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        this.fragment.onPriceErrorConfirmed(this.baseObj, this.flag);
        return null;
    }
}
