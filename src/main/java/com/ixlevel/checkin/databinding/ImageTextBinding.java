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
public abstract class ImageTextBinding extends ViewDataBinding {
  public final ImageView startIcon;

  public final ImageView endIcon;

  public final RelativeLayout itemLayout;

  public final TextView titleText;

  protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView startIcon, ImageView endIcon, RelativeLayout itemLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.itemLayout = itemLayout;
    this.titleText = titleText;
  }

  /**
   * Uses the default component set on DataBindingUtil, which may be null when none was set.
   */
  public static ImageTextBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Kept for callers passing their own component; it always inflates R.layout.image_text.
   */
  @Deprecated
  public static ImageTextBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout id is fixed, so this only works if image_text yields a binding of this type.
    return inflateInternal(inflater, R.layout.image_text, root, attachToRoot, component);
  }
}
