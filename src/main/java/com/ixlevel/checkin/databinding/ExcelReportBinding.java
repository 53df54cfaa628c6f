/*
 * Abstract binding that holds 40 view references for a report screen: two ExcelViews, panels and
 * rows, a UnListView, a SwipyRefreshLayout, five TextViewAndEditText fields and many TextViews.
 * The constructor runs the base binding setup and then stores each view in a final field. Many
 * fields take their value from a parameter with a different name, so a field's name does not tell
 * which parameter, by position, fills it.
 */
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

public abstract class ExcelReportBinding extends ViewDataBinding {
  public final ExcelView leftExcel;

  public final ExcelView rightExcel;

  public final RelativeLayout headerLayout;

  /**
   * Filled from the constructor parameter logoImage.
   */
  public final ImageView ivPrint;

  /**
   * llAudit, llSm and llZy are filled from firstRow, secondRow and thirdRow in that order.
   */
  public final LinearLayout llAudit;

  public final LinearLayout llSm;

  public final LinearLayout llZy;

  public final LinearLayout fourthRow;

  public final LinearLayout fifthRow;

  /**
   * Filled from the constructor parameter unList.
   */
  public final UnListView lvAudit;

  public final RelativeLayout leftPanel;

  public final RelativeLayout centerPanel;

  public final RelativeLayout rightPanel;

  public final RelativeLayout bottomPanel;

  /**
   * Filled from the constructor parameter swipeRefresh.
   */
  public final SwipyRefreshLayout swr;

  public final TextViewAndEditText saveDateField;

  public final TextViewAndEditText nameField;

  public final TextViewAndEditText codeField;

  public final TextViewAndEditText amountField;

  /**
   * Filled from the constructor parameter priceField.
   */
  public final TextViewAndEditText teApproveState;

  /**
   * Filled from tagView. tvMore is filled from the other SuperTextView parameter, priceView.
   */
  public final SuperTextView tvAudit;

  public final TextView tvBack;

  public final TextView tvGz;

  public final SuperTextView tvMore;

  public final TextView tvNum;

  public final TextView tvQtyIn;

  public final TextView tvQtyOut;

  public final TextView tvSm;

  public final TextView tvStockIn;

  public final TextView tvStockOut;

  public final TextView tvTitle;

  public final TextView tvTotalIn;

  public final TextView tvTotalOut;

  public final TextView tvUpdate;

  public final TextView tvZy;

  public final TextView dateText;

  public final TextView timeText;

  public final TextView operatorText;

  public final TextView remarkText;

  public final View dividerView;

  /**
   * Each field receives the parameter at the same position in the list. For example, the eleven
   * TextViews from totalText to volumeText fill tvNum, tvQtyIn, tvQtyOut, tvSm, tvStockIn,
   * tvStockOut, tvTitle, tvTotalIn, tvTotalOut, tvUpdate and tvZy, in that order. titleText and
   * subtitleText fill tvBack and tvGz. The parameters from dateText onward keep their own names. A
   * subclass must pass views in this parameter order, because same-typed neighbors can be swapped
   * without a compile error.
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
    super(_bindingComponent, _root, _localFieldCount);
    this.leftExcel = leftExcel;
    this.rightExcel = rightExcel;
    this.headerLayout = headerLayout;
    this.ivPrint = logoImage;
    this.llAudit = firstRow;
    this.llSm = secondRow;
    this.llZy = thirdRow;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.lvAudit = unList;
    this.leftPanel = leftPanel;
    this.centerPanel = centerPanel;
    this.rightPanel = rightPanel;
    this.bottomPanel = bottomPanel;
    this.swr = swipeRefresh;
    this.saveDateField = dateField;
    this.nameField = nameField;
    this.codeField = codeField;
    this.amountField = amountField;
    this.teApproveState = priceField;
    this.tvAudit = tagView;
    this.tvBack = titleText;
    this.tvGz = subtitleText;
    this.tvMore = priceView;
    this.tvNum = totalText;
    this.tvQtyIn = taxText;
    this.tvQtyOut = discountText;
    this.tvSm = payText;
    this.tvStockIn = amountText;
    this.tvStockOut = quantityText;
    this.tvTitle = unitText;
    this.tvTotalIn = stockText;
    this.tvTotalOut = priceText;
    this.tvUpdate = weightText;
    this.tvZy = volumeText;
    this.dateText = dateText;
    this.timeText = timeText;
    this.operatorText = operatorText;
    this.remarkText = remarkText;
    this.dividerView = dividerView;
  }
}
