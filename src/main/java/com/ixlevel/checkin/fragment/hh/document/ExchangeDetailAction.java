/*
 * Zero-argument Kotlin callback that captures a fragment and a CreateBaseObj when built and, when
 * invoked, hands that same object to the fragment's onCreateBaseResult, returning null.
 */
package com.ixlevel.checkin.fragment.hh.document;

import com.ixlevel.checkin.vo.in.CreateBaseObj;

import kotlin.jvm.functions.Function0;

public final class ExchangeDetailAction implements Function0 {
   public final HHExchangeDetailFragment fragment;
   public final CreateBaseObj baseObj;

   public ExchangeDetailAction(HHExchangeDetailFragment fragment, CreateBaseObj baseObj) {
      this.fragment = fragment;
      this.baseObj = baseObj;
   }

   @Override
   public final Object invoke() {
      this.fragment.onCreateBaseResult(this.baseObj);
      return null;
   }
}
