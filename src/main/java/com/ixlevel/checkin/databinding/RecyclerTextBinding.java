/*
 * Exposes a list view and two text views of one layout as public final fields, set once by the
 * protected constructor that a concrete binding calls after finding the views.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerTextBinding extends ViewDataBinding {
  public final RecyclerView itemList;
  public final TextView emptyText;
  public final TextView footerText;

  protected RecyclerTextBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView itemList, TextView emptyText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemList = itemList;
    this.emptyText = emptyText;
    this.footerText = footerText;
  }

}
