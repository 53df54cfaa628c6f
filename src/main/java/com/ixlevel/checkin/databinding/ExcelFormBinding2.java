/*
 * Abstract binding that holds 23 view references for a form screen: two EditTexts, an ExcelView,
 * four ImageViews, five RelativeLayouts, two SuperTextViews and a set of TextViews. A concrete
 * subclass finds the views and passes them to the constructor, which runs the base binding setup
 * and then stores each view in a final field. Screens read and change these views through the
 * public fields.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;

public abstract class ExcelFormBinding2 extends ViewDataBinding {
  public final EditText nameInput;

  public final EditText codeInput;

  public final ExcelView excelView;

  public final ImageView backIcon;

  public final ImageView addIcon;

  public final ImageView deleteIcon;

  public final ImageView moreIcon;

  public final RelativeLayout toolbarLayout;

  public final RelativeLayout searchLayout;

  public final RelativeLayout contentLayout;

  public final RelativeLayout footerLayout;

  public final RelativeLayout bottomLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView infoText;

  public final TextView noteText;

  public final SuperTextView actionButton;

  public final TextView labelText;

  public final TextView valueText;

  /**
   * Filled from the constructor parameter extraButton, not from a parameter with the same name.
   */
  public final SuperTextView saveButton;

  public final TextView statusText;

  public final TextView hintText;

  public final TextView summaryText;

  /**
   * Stores each parameter in the field with the same name, except extraButton, which goes to
   * saveButton. Many neighboring parameters share a type, such as the five RelativeLayouts or the
   * runs of TextViews. A subclass that passes them in the wrong order still compiles, but the
   * fields then point at the wrong views.
   */
  protected ExcelFormBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      EditText nameInput, EditText codeInput, ExcelView excelView, ImageView backIcon,
      ImageView addIcon, ImageView deleteIcon, ImageView moreIcon, RelativeLayout toolbarLayout,
      RelativeLayout searchLayout, RelativeLayout contentLayout, RelativeLayout footerLayout,
      RelativeLayout bottomLayout, TextView titleText, TextView subtitleText, TextView infoText,
      TextView noteText, SuperTextView actionButton, TextView labelText, TextView valueText,
      SuperTextView extraButton, TextView statusText, TextView hintText, TextView summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameInput = nameInput;
    this.codeInput = codeInput;
    this.excelView = excelView;
    this.backIcon = backIcon;
    this.addIcon = addIcon;
    this.deleteIcon = deleteIcon;
    this.moreIcon = moreIcon;
    this.toolbarLayout = toolbarLayout;
    this.searchLayout = searchLayout;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.bottomLayout = bottomLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
    this.noteText = noteText;
    this.actionButton = actionButton;
    this.labelText = labelText;
    this.valueText = valueText;
    this.saveButton = extraButton;
    this.statusText = statusText;
    this.hintText = hintText;
    this.summaryText = summaryText;
  }
}
