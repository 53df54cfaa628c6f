/*
 * Wraps the select fragment as a Kotlin no-argument function, so the search field's editor action
 * calls performEditorAction; invoke returns null.
 */
package com.ixlevel.checkin.fragment.hh.labelprint.labelcommonditylist;

import kotlin.jvm.functions.Function0;

public final class SearchEditorCallback implements Function0 {
   public final LabelPrintPTypeSelectFragment fragment;

   public SearchEditorCallback(LabelPrintPTypeSelectFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      fragment.performEditorAction();
      return null;
   }
}
