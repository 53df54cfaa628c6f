/*
 * Declares the typed view fields that a form screen's binding exposes. A concrete subclass finds
 * the views and passes them all through the protected constructor, which stores each one once.
 * Callers then reach the views directly through these public final fields instead of looking them
 * up by id. Because the fields are final and set only in the constructor, a binding never points
 * at a different view during its life.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;

public abstract class ExcelFormBinding extends ViewDataBinding {
  public final EditText nameEdit;
  public final EditText codeEdit;
  public final EditText remarkEdit;
  /**
   * leftExcel and rightExcel are the app's own ExcelView type; apart from the two SuperTextView
   * buttons, every other field is a platform or androidx widget.
   */
  public final ExcelView leftExcel;
  public final ExcelView rightExcel;
  public final ImageView iconAdd;
  public final ImageView iconDelete;
  public final ImageView iconEdit;
  public final ImageView iconCopy;
  public final ImageView iconMore;
  public final ImageView iconClose;
  public final LinearLayout sumBar;
  /**
   * Holds the constructor's footerBar argument; it is the only field here whose name differs from
   * its parameter, so search for footerBar when tracing where this view comes from.
   */
  public final LinearLayout commentSelectLayout;
  public final RelativeLayout headerLayout;
  public final LinearLayout bottomLeftBar;
  public final LinearLayout bottomRightBar;
  public final RelativeLayout rowOne;
  public final RelativeLayout rowTwo;
  public final RelativeLayout rowThree;
  public final RelativeLayout rowFour;
  public final RelativeLayout rowFive;
  public final RelativeLayout rowSix;
  /**
   * The constructor sets no adapter or layout manager on these RecyclerViews, so they show nothing
   * until the caller attaches them.
   */
  public final RecyclerView itemList;
  public final RecyclerView detailList;
  public final TextView titleText;
  public final TextView dateText;
  public final TextView numberText;
  public final TextView amountText;
  public final TextView totalText;
  public final TextView statusText;
  /**
   * submitButton and saveButton are SuperTextView rather than TextView, so a subclass must pass
   * that library type in these two positions.
   */
  public final SuperTextView submitButton;
  public final TextView priceText;
  public final TextView taxText;
  public final TextView discountText;
  public final TextView quantityText;
  public final TextView unitText;
  public final TextView specText;
  public final TextView remarkText;
  public final SuperTextView saveButton;
  public final TextView labelOne;
  public final TextView labelTwo;
  public final TextView labelThree;
  public final TextView labelFour;
  public final TextView labelFive;
  public final TextView labelSix;
  public final TextView labelSeven;

  /**
   * Parameter order is the contract with subclasses: each argument is a positional view of a fixed
   * type. Swapping two views of the same type still compiles but binds the wrong view to a field.
   * _localFieldCount goes to ViewDataBinding and sizes its table of observed fields.
   */
  protected ExcelFormBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText nameEdit, EditText codeEdit, EditText remarkEdit, ExcelView leftExcel, ExcelView rightExcel, ImageView iconAdd, ImageView iconDelete, ImageView iconEdit, ImageView iconCopy, ImageView iconMore, ImageView iconClose, LinearLayout sumBar, LinearLayout footerBar, RelativeLayout headerLayout, LinearLayout bottomLeftBar, LinearLayout bottomRightBar, RelativeLayout rowOne, RelativeLayout rowTwo, RelativeLayout rowThree, RelativeLayout rowFour, RelativeLayout rowFive, RelativeLayout rowSix, RecyclerView itemList, RecyclerView detailList, TextView titleText, TextView dateText, TextView numberText, TextView amountText, TextView totalText, TextView statusText, SuperTextView submitButton, TextView priceText, TextView taxText, TextView discountText, TextView quantityText, TextView unitText, TextView specText, TextView remarkText, SuperTextView saveButton, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix, TextView labelSeven) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameEdit = nameEdit;
    this.codeEdit = codeEdit;
    this.remarkEdit = remarkEdit;
    this.leftExcel = leftExcel;
    this.rightExcel = rightExcel;
    this.iconAdd = iconAdd;
    this.iconDelete = iconDelete;
    this.iconEdit = iconEdit;
    this.iconCopy = iconCopy;
    this.iconMore = iconMore;
    this.iconClose = iconClose;
    this.sumBar = sumBar;
    this.commentSelectLayout = footerBar;
    this.headerLayout = headerLayout;
    this.bottomLeftBar = bottomLeftBar;
    this.bottomRightBar = bottomRightBar;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.rowSix = rowSix;
    this.itemList = itemList;
    this.detailList = detailList;
    this.titleText = titleText;
    this.dateText = dateText;
    this.numberText = numberText;
    this.amountText = amountText;
    this.totalText = totalText;
    this.statusText = statusText;
    this.submitButton = submitButton;
    this.priceText = priceText;
    this.taxText = taxText;
    this.discountText = discountText;
    this.quantityText = quantityText;
    this.unitText = unitText;
    this.specText = specText;
    this.remarkText = remarkText;
    this.saveButton = saveButton;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
  }

}
