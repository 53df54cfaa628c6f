/*
 * Abstract binding that holds four view references for an input row: an EditText, an ImageView, a
 * RelativeLayout and a TextView. A concrete subclass finds these views and passes them to the
 * constructor, which first runs the base binding setup and then stores each view in its final
 * field.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditImageBinding extends ViewDataBinding {
  public final EditText inputField;

  public final ImageView iconView;

  public final RelativeLayout rowLayout;

  public final TextView labelText;

  protected EditImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText inputField, ImageView iconView, RelativeLayout rowLayout, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputField;
    this.iconView = iconView;
    this.rowLayout = rowLayout;
    this.labelText = labelText;
  }
}
