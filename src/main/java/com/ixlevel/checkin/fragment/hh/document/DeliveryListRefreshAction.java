/*
 * Kotlin zero-argument callback that makes the fragment it was built with call resetSearch, then
 * returns null as its result.
 */
package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function0;

public final class DeliveryListRefreshAction implements Function0 {
   public final HHDeliveryListFragment fragment;

   public DeliveryListRefreshAction(HHDeliveryListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      this.fragment.resetSearch();
      return null;
   }
}
