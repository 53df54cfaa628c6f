/*
 * Holds the views of a list screen with a SearchEditText and a refresh layout as public final
 * fields, which a concrete binding fills once through the protected constructor.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.view.SearchEditText;

public abstract class SearchRefreshBinding extends ViewDataBinding {
  public final LinearLayout llNoData;
  public final RelativeLayout contentLayout;
  public final RecyclerView rv;
  public final SearchEditText searchEdit;
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  public final TextView titleText;
  public final TextView tvUpper;

  /**
   * Three parameters are stored under other names: bottomBar becomes llNoData, recyclerView
   * becomes rv, and countText becomes tvUpper, so callers must use the field names.
   */
  protected SearchRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bottomBar, RelativeLayout contentLayout, RecyclerView recyclerView, SearchEditText searchEdit, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, TextView titleText, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llNoData = bottomBar;
    this.contentLayout = contentLayout;
    this.rv = recyclerView;
    this.searchEdit = searchEdit;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.tvUpper = countText;
  }

}
