/*
 * Kotlin two-argument callback that casts both arguments to String and passes them to the
 * fragment's applyDateRange, returning null as its result.
 */
package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function2;

public final class DeliveryListFilterAction implements Function2 {
   public final HHDeliveryListFragment fragment;

   public DeliveryListFilterAction(HHDeliveryListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      this.fragment.applyDateRange((String) first, (String) second);
      return null;
   }
}
