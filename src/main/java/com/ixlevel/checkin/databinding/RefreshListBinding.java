/*
 * Groups the views of a refresh list screen, a RelativeLayout, a RecyclerView, a
 * SmartRefreshLayout and three TextViews. The protected constructor stores each one once in a
 * final public field.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 下拉刷新列表的布局 Binding
 */
public abstract class RefreshListBinding extends ViewDataBinding {
    protected RefreshListBinding(Object dataView,
                                 View paramView,
                                 int paramInt,
                                 RelativeLayout container,
                                 RecyclerView recyclerView,
                                 SmartRefreshLayout refreshLayout,
                                 TextView titleText,
                                 TextView subtitleText,
                                 TextView emptyText) {
        // The container argument becomes rlNoData and recyclerView becomes rv; the refresh layout
        // and the three text views keep their parameter names.
        super(dataView, paramView, paramInt);
        this.rlNoData = container;
        this.rv = recyclerView;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.emptyText = emptyText;
    }

    public final RelativeLayout rlNoData;

    public final RecyclerView rv;

    /**
     * Typed as SmartRefreshLayout, so callers can use its refresh and load-more API directly.
     */
    public final SmartRefreshLayout refreshLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView emptyText;
}
