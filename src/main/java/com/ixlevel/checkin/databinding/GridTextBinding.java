package com.ixlevel.checkin.databinding;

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
public abstract class GridTextBinding extends ViewDataBinding {
  public final BLLinearLayout rootLayout;
  public final TextView nameText;
  public final TextView codeText;
  public final TextView specText;
  public final TextView unitText;
  public final TextView priceText;
  public final TextView quantityText;
  public final TextView amountText;
  public final TextView discountText;
  public final TextView taxText;
  public final TextView totalText;
  public final TextView remarkText;
  public final TextView dateText;

  /**
   * The twelve text parameters do not follow slot order. The Impl passes slot 3 first and slot 11
   * last, so any new field must be added to both lists together.
   */
  protected GridTextBinding(Object _bindingComponent, View _root, int _localFieldCount, BLLinearLayout rootLayout, TextView nameText, TextView codeText, TextView specText, TextView unitText, TextView priceText, TextView quantityText, TextView amountText, TextView discountText, TextView taxText, TextView totalText, TextView remarkText, TextView dateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.nameText = nameText;
    this.codeText = codeText;
    this.specText = specText;
    this.unitText = unitText;
    this.priceText = priceText;
    this.quantityText = quantityText;
    this.amountText = amountText;
    this.discountText = discountText;
    this.taxText = taxText;
    this.totalText = totalText;
    this.remarkText = remarkText;
    this.dateText = dateText;
  }

  /**
   * A convenience overload that supplies the default component from DataBindingUtil.
   */
  public static GridTextBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static GridTextBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The layout id fixes which resource is inflated. A different layout would give a binding of
    // another class and make the returned type mismatch.
    return ViewDataBinding.inflateInternal(inflater, 2131427918, root, attachToRoot, component);
  }
}
