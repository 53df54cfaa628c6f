/*
 * Kotlin zero-argument callback that makes the fragment it was built with call shareWxAction, then
 * returns null as its result.
 */
package com.ixlevel.checkin.fragment.hh.document;

import kotlin.jvm.functions.Function0;

public final class SalesOrderDetailAction implements Function0 {
   public final HHSalesOrderDetailFragment fragment;

   public SalesOrderDetailAction(HHSalesOrderDetailFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      this.fragment.shareWxAction();
      return null;
   }
}
