package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.view.UnListView;
import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Holds the views of a report layout with two ExcelViews, a swipe refresh, input fields and many
 * text fields.
 */
public abstract class ExcelReportBinding extends ViewDataBinding {
  public final ExcelView leftExcel;

  public final ExcelView rightExcel;

  public final RelativeLayout headerLayout;

  public final ImageView logoImage;

  public final LinearLayout firstRow;

  public final LinearLayout secondRow;

  public final LinearLayout thirdRow;

  public final LinearLayout fourthRow;

  public final LinearLayout fifthRow;

  public final UnListView unList;

  public final RelativeLayout leftPanel;

  public final RelativeLayout centerPanel;

  public final RelativeLayout rightPanel;

  public final RelativeLayout bottomPanel;

  public final SwipyRefreshLayout swipeRefresh;

  public final TextViewAndEditText dateField;

  public final TextViewAndEditText nameField;

  public final TextViewAndEditText codeField;

  public final TextViewAndEditText amountField;

  public final TextViewAndEditText priceField;

  public final SuperTextView tagView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final SuperTextView priceView;

  public final TextView totalText;

  public final TextView taxText;

  public final TextView discountText;

  public final TextView payText;

  public final TextView amountText;

  public final TextView quantityText;

  public final TextView unitText;

  public final TextView stockText;

  public final TextView priceText;

  public final TextView weightText;

  public final TextView volumeText;

  public final TextView dateText;

  public final TextView timeText;

  public final TextView operatorText;

  public final TextView remarkText;

  public final View dividerView;

  /**
   * The forty views are matched by position only; most are TextView, so an argument swapped in a
   * subclass compiles but binds the wrong view.
   */
  protected ExcelReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExcelView leftExcel, ExcelView rightExcel, RelativeLayout headerLayout, ImageView logoImage,
      LinearLayout firstRow, LinearLayout secondRow, LinearLayout thirdRow, LinearLayout fourthRow,
      LinearLayout fifthRow, UnListView unList, RelativeLayout leftPanel,
      RelativeLayout centerPanel, RelativeLayout rightPanel, RelativeLayout bottomPanel,
      SwipyRefreshLayout swipeRefresh, TextViewAndEditText dateField,
      TextViewAndEditText nameField, TextViewAndEditText codeField,
      TextViewAndEditText amountField, TextViewAndEditText priceField, SuperTextView tagView,
      TextView titleText, TextView subtitleText, SuperTextView priceView, TextView totalText,
      TextView taxText, TextView discountText, TextView payText, TextView amountText,
      TextView quantityText, TextView unitText, TextView stockText, TextView priceText,
      TextView weightText, TextView volumeText, TextView dateText, TextView timeText,
      TextView operatorText, TextView remarkText, View dividerView) {
    // Observed field count and root go to the parent first; the view fields are final and set once
    // here.
    super(_bindingComponent, _root, _localFieldCount);
    this.leftExcel = leftExcel;
    this.rightExcel = rightExcel;
    this.headerLayout = headerLayout;
    this.logoImage = logoImage;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.unList = unList;
    this.leftPanel = leftPanel;
    this.centerPanel = centerPanel;
    this.rightPanel = rightPanel;
    this.bottomPanel = bottomPanel;
    this.swipeRefresh = swipeRefresh;
    this.dateField = dateField;
    this.nameField = nameField;
    this.codeField = codeField;
    this.amountField = amountField;
    this.priceField = priceField;
    this.tagView = tagView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceView = priceView;
    this.totalText = totalText;
    this.taxText = taxText;
    this.discountText = discountText;
    this.payText = payText;
    this.amountText = amountText;
    this.quantityText = quantityText;
    this.unitText = unitText;
    this.stockText = stockText;
    this.priceText = priceText;
    this.weightText = weightText;
    this.volumeText = volumeText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.operatorText = operatorText;
    this.remarkText = remarkText;
    this.dividerView = dividerView;
  }
}
