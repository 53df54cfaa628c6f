/*
 * Holds the views of a refreshable list layout: a content LinearLayout, a header BLLinearLayout, a
 * SmartRefreshLayout, a RecyclerView and two TextViews. A subclass passes them through the
 * protected constructor, and they stay fixed as public final fields. Three are stored under names
 * that differ from their parameters.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.view.BLLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshListBinding2 extends ViewDataBinding  {
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final BLLinearLayout headerLayout;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final TextView tvCostAmount;
    @NonNull
    public final TextView tvSalesIncome;
    /**
     * listView becomes rv, emptyView becomes tvCostAmount, and countView becomes tvSalesIncome.
     * Callers reach the views only through these field names.
     */
    protected RefreshListBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout contentLayout
        , BLLinearLayout headerLayout
        , SmartRefreshLayout refreshLayout
        , RecyclerView listView
        , TextView emptyView
        , TextView countView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.refreshLayout = refreshLayout;
        this.rv = listView;
        // The two TextViews are positional, so swapping emptyView and countView in a subclass
        // would exchange tvCostAmount and tvSalesIncome without any error.
        this.tvCostAmount = emptyView;
        this.tvSalesIncome = countView;
    }
}
