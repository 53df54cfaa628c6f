/*
 * Zero-argument callback that captures a base object and a flag at construction. Each invoke
 * passes that exact pair to the fragment's onCreateResponse, so repeated calls all deliver the
 * same values.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.vo.in.CreateBaseObj;

import kotlin.jvm.functions.Function0;

public final class HHSamePriceTransSureAction implements Function0 {
    public final HHSamePriceTransSureFragment fragment;
    /**
     * Fixed when the action is built. Every invoke sends this same object to the fragment.
     */
    public final CreateBaseObj baseObj;
    public final boolean flag;

    public HHSamePriceTransSureAction(HHSamePriceTransSureFragment hHSamePriceTransSureFragment, CreateBaseObj createBaseObj, boolean z) {
        this.fragment = hHSamePriceTransSureFragment;
        this.baseObj = createBaseObj;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        this.fragment.onCreateResponse(this.baseObj, this.flag);
        return null;
    }
}
