/*
 * Abstract binding that holds two ImageViews, a RelativeLayout and two LinearLayouts for an image
 * row. The constructor runs the base binding setup and then stores each view in a final field. The
 * second ImageView parameter, rightIcon, is stored in the field ivImage.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ImageRowBinding2 extends ViewDataBinding {
  public final ImageView leftIcon;

  public final ImageView ivImage;

  public final RelativeLayout container;

  public final LinearLayout topRow;

  public final LinearLayout bottomRow;

  protected ImageRowBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, RelativeLayout container, LinearLayout topRow,
      LinearLayout bottomRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.ivImage = rightIcon;
    this.container = container;
    this.topRow = topRow;
    this.bottomRow = bottomRow;
  }
}
