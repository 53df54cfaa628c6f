/*
 * Wraps the item_bottom_menu row, exposing its LinearLayout container and its one label as tvName.
 * Both inflate overloads lead to the runtime's inflateInternal with the fixed item_bottom_menu id.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Holder for a row whose root container is also exposed as a field, with one label view.
 */
public abstract class ItemBottomMenuBinding extends ViewDataBinding {
  public final LinearLayout container;
  public final TextView tvName;

  /**
   * The label view arrives as label and is stored as tvName.
   */
  protected ItemBottomMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.tvName = label;
  }

  /**
   * Uses the default binding component, so callers do not have to pass one.
   */
  public static ItemBottomMenuBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload; the component may be null if no default was set on
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ItemBottomMenuBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the layout with the fixed resource id and returns the binding created by the data
    // binding runtime. The return type must match the generated class for that layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_bottom_menu, root, attachToRoot, component);
  }
}
