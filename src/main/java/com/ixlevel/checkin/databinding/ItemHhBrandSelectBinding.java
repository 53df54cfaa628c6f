/*
 * Abstract holder for the item_hh_brand_select row: two images, the row layout and a text,
 * assigned once by a concrete binding. Both inflate overloads reach inflateInternal with that
 * fixed layout id; the short one first fills in the default component.
 */
package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * Holds the views of an image and text row and offers inflate helpers for its layout.
 */
public abstract class ItemHhBrandSelectBinding extends ViewDataBinding {
  public final ImageView imageView;

  public final ImageView imageView2;

  public final RelativeLayout itemLayout;

  public final TextView textView2;

  /**
   * Parameters map by position: startIcon becomes imageView and endIcon becomes imageView2. Both
   * are ImageView, so only the caller's order keeps them apart.
   */
  protected ItemHhBrandSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView startIcon, ImageView endIcon, RelativeLayout itemLayout, TextView titleText) {
    // Base setup runs first and records the component, the root and the observable-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = startIcon;
    this.imageView2 = endIcon;
    this.itemLayout = itemLayout;
    this.textView2 = titleText;
  }

  /**
   * Uses the default component set on DataBindingUtil, which may be null when none was set.
   */
  public static ItemHhBrandSelectBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers passing their own component; it always inflates R.layout.item_hh_brand_select.
   */
  @Deprecated
  public static ItemHhBrandSelectBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout id is fixed, so this only works if image_text yields a binding of this type.
    return inflateInternal(inflater, R.layout.item_hh_brand_select, root, attachToRoot, component);
  }
}
