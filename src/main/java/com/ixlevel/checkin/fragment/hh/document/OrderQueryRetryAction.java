/*
 * Kotlin zero-argument callback that makes the fragment it was built with call onSearchEmit, then
 * returns null as its result.
 */
package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function0;

public final class OrderQueryRetryAction implements Function0 {
   public final HHOrderQueryFragment fragment;

   public OrderQueryRetryAction(HHOrderQueryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      this.fragment.onSearchEmit();
      return null;
   }
}
