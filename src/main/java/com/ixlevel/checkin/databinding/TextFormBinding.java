/*
 * Abstract binding that holds two TextViews at the ends and three TextViewAndEditText fields in
 * between, plus a note TextView, for a text form. The constructor runs the base binding setup and
 * then stores each view in a final field. The parameter firstField is stored in tvPrinterCode and
 * footerText in tvTitle, so those field names differ from their parameters.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.view.TextViewAndEditText;

public abstract class TextFormBinding extends ViewDataBinding {
  public final TextView titleText;

  public final TextViewAndEditText tvPrinterCode;

  public final TextViewAndEditText secondField;

  public final TextViewAndEditText thirdField;

  public final TextView noteText;

  public final TextView tvTitle;

  /**
   * titleText, noteText and footerText are all TextViews, so passing them in the wrong position
   * still compiles but binds the wrong views.
   */
  protected TextFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextViewAndEditText firstField, TextViewAndEditText secondField,
      TextViewAndEditText thirdField, TextView noteText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.tvPrinterCode = firstField;
    this.secondField = secondField;
    this.thirdField = thirdField;
    this.noteText = noteText;
    this.tvTitle = footerText;
  }
}
