/*
 * Kotlin two-argument callback that casts both arguments to String and passes them to the
 * fragment's applyCodeFilter, returning null as its result.
 */
package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function2;

public final class OrderQueryFilterAction implements Function2 {
   public final HHOrderQueryFragment fragment;

   public OrderQueryFilterAction(HHOrderQueryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      this.fragment.applyCodeFilter((String) first, (String) second);
      return null;
   }
}
