/*
 * Abstract holder for the views of a filtered, searchable list page, filled in by a concrete
 * binding that passes each view it found in the layout. Page code then reaches the filter panel,
 * date picker, search box, refresh layout, list and empty-state layout through these final fields,
 * which never change after construction.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.SearchEditText;
import com.ixlevel.checkin.view.filter.FilterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for a filtered, searchable list page: filter panel, date picker, search box and the refreshable list.
 */
public abstract class FilterListBinding extends ViewDataBinding {
    @NonNull
    public final FilterView filterView;
    @NonNull
    public final ImageView ivFilter;
    @NonNull
    public final LinearLayout llNoData;
    @NonNull
    public final PickDateView pdv;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final SearchEditText set;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvFilter;

    /**
     * The nine views must come in this exact order. tvBack and tvFilter are both TextView, so
     * swapping them would compile and bind each field to the other view.
     */
    protected FilterListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FilterView filterView
        , ImageView ivFilter
        , LinearLayout llNoData
        , PickDateView pdv
        , RecyclerView rv
        , SearchEditText set
        , SmartRefreshLayout refreshLayout
        , TextView tvBack
        , TextView tvFilter
    ) {
        // Must run first; the superclass records the component, the root and the count of
        // observable local fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.filterView = filterView;
        this.ivFilter = ivFilter;
        this.llNoData = llNoData;
        this.pdv = pdv;
        this.rv = rv;
        this.set = set;
        this.refreshLayout = refreshLayout;
        this.tvBack = tvBack;
        this.tvFilter = tvFilter;
    }
}
