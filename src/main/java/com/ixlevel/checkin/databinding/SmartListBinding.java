/*
 * Abstract binding that holds a SmartRefreshLayout, a RecyclerView and four TextViews for a
 * refreshable list. The constructor runs the base binding setup and then stores each view in the
 * field with the same name. A subclass decides which layout view fills each field.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class SmartListBinding extends ViewDataBinding {
  public final SmartRefreshLayout refreshLayout;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView countText;

  public final TextView totalText;

  /**
   * The four TextView parameters share one type, so their order alone decides which view lands in
   * titleText, subtitleText, countText and totalText.
   */
  protected SmartListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, RecyclerView recyclerView, TextView titleText,
      TextView subtitleText, TextView countText, TextView totalText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.totalText = totalText;
  }
}
