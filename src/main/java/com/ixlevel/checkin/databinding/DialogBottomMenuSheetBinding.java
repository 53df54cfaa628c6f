/*
 * Wraps the dialog_bottom_menu_sheet layout and exposes its single RecyclerView as rv, so a bottom
 * sheet can inflate the layout and fill the list. The three-argument inflate adds the default
 * component and calls the four-argument one, which hands the fixed layout id to the runtime's
 * inflateInternal.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a layout that exposes a single RecyclerView.
 */
public abstract class DialogBottomMenuSheetBinding extends ViewDataBinding {
  public final RecyclerView rv;

  /**
   * The list view arrives as itemList and is stored as rv; the concrete binding passes the view it
   * found in the layout.
   */
  protected DialogBottomMenuSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView itemList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = itemList;
  }

  /**
   * Delegates with the default component, so both overloads produce the same binding.
   */
  public static DialogBottomMenuSheetBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * No cast is written because inflateInternal is generic and takes its return type from this
   * method's signature.
   */
  @Deprecated
  public static DialogBottomMenuSheetBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the fixed layout resource. attachToRoot decides whether the view is added to root
    // straight away.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_bottom_menu_sheet, root, attachToRoot, component);
  }
}
