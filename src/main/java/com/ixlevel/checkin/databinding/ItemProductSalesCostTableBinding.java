/*
 * Abstract binding for one row of the item_product_sales_cost_table layout: a BLLinearLayout root
 * and twelve TextViews, all final and set once through the protected constructor by a subclass.
 * Instances come from inflate, where the three-argument form adds DataBindingUtil's default
 * component and the four-argument form inflates the layout by id.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.noober.background.view.BLLinearLayout;

/**
 * Holder for a grid row. The root BLLinearLayout is exposed as rootLayout, alongside twelve text
 * fields.
 */
public abstract class ItemProductSalesCostTableBinding extends ViewDataBinding {
  public final BLLinearLayout rootLayout;
  public final TextView tvBType;
  public final TextView tvDate;
  public final TextView tvDiscount;
  public final TextView tvDiscountedProfit;
  public final TextView tvEType;
  public final TextView tvKType;
  public final TextView tvOrderName;
  public final TextView tvOrderNumber;
  public final TextView tvSalesCost;
  public final TextView tvSalesFreight;
  public final TextView tvSalesIncome;
  public final TextView tvSalesProfit;

  /**
   * The twelve text parameters do not follow slot order. The Impl passes slot 3 first and slot 11
   * last, so any new field must be added to both lists together.
   */
  protected ItemProductSalesCostTableBinding(Object _bindingComponent, View _root, int _localFieldCount, BLLinearLayout rootLayout, TextView nameText, TextView codeText, TextView specText, TextView unitText, TextView priceText, TextView quantityText, TextView amountText, TextView discountText, TextView taxText, TextView totalText, TextView remarkText, TextView dateText) {
    super(_bindingComponent, _root, _localFieldCount);
    // Text parameters fill the fields in declaration order, which is alphabetical: nameText goes
    // to tvBType, codeText to tvDate and so on down to dateText in tvSalesProfit; the parameter
    // names say nothing about content, only position counts.
    this.rootLayout = rootLayout;
    this.tvBType = nameText;
    this.tvDate = codeText;
    this.tvDiscount = specText;
    this.tvDiscountedProfit = unitText;
    this.tvEType = priceText;
    this.tvKType = quantityText;
    this.tvOrderName = amountText;
    this.tvOrderNumber = discountText;
    this.tvSalesCost = taxText;
    this.tvSalesFreight = totalText;
    this.tvSalesIncome = remarkText;
    this.tvSalesProfit = dateText;
  }

  /**
   * A convenience overload that supplies the default component from DataBindingUtil.
   */
  public static ItemProductSalesCostTableBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * There is no explicit cast: the generic result of ViewDataBinding.inflateInternal is inferred
   * as this class from the return type, so the cast still happens on return and throws
   * ClassCastException if the binding is of another type.
   */
  @Deprecated
  public static ItemProductSalesCostTableBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout id fixes which resource is inflated. A different layout would give a binding of
    // another class and make the returned type mismatch.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_product_sales_cost_table, root, attachToRoot, component);
  }
}
