/*
 * Holds a fragment, a CreateBaseObj and a boolean, all fixed at construction. A later no-argument
 * Function0 call can then run handleNextResult with exactly those values. invoke returns null, and
 * the same captured values are reused on every call.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.vo.in.CreateBaseObj;

import kotlin.jvm.functions.Function0;

public final class ExchangeSureSubmitInvoker implements Function0 {
    public final CreateBaseObj baseObj;
    public final HHCreateExchangeSureFragment fragment;
    public final boolean isFlag;

    public ExchangeSureSubmitInvoker(HHCreateExchangeSureFragment hhCreateExchangeSureFragment, CreateBaseObj createBaseObj, boolean isFlag) {
        this.fragment = hhCreateExchangeSureFragment;
        this.baseObj = createBaseObj;
        this.isFlag = isFlag;
    }

    @Override
    public final Object invoke() {
        this.fragment.handleNextResult(this.baseObj, this.isFlag);
        return null;
    }
}
