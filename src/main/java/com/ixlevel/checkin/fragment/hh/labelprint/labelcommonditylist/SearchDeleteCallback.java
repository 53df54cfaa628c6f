/*
 * Wraps the select fragment as a Kotlin no-argument function, so the search field's clear action
 * calls performDeleteAction; invoke returns null.
 */
package com.ixlevel.checkin.fragment.hh.labelprint.labelcommonditylist;

import kotlin.jvm.functions.Function0;

public final class SearchDeleteCallback implements Function0 {
   public final LabelPrintPTypeSelectFragment fragment;

   public SearchDeleteCallback(LabelPrintPTypeSelectFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      fragment.performDeleteAction();
      return null;
   }
}
