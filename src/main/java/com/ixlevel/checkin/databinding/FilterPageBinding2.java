/*
 * Holds typed references to a filterable list page. These are a filter view, back and search
 * icons, header, toolbar and footer layouts, a date picker, a RecyclerView, a search box, a
 * pull-to-refresh container and an empty-state label. The protected constructor copies each
 * argument into a final public field that does not change afterwards.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.view.filter.FilterView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public abstract class FilterPageBinding2 extends ViewDataBinding {
    @NonNull
    public  final FilterView filterView;
    @NonNull
    public  final ImageView backImage;
    @NonNull
    public  final ImageView searchIcon;
    @NonNull
    public  final LinearLayout headerLayout;
    @NonNull
    public  final LinearLayout toolbarLayout;
    @NonNull
    public  final LinearLayout footerLayout;
    @NonNull
    public  final com.ixlevel.checkin.view.PickDateView dateView;
    @NonNull
    public  final RecyclerView listView;
    @NonNull
    public  final com.ixlevel.checkin.view.SearchEditText searchInput;
    @NonNull
    public  final SwipyRefreshLayout swipeRefresh;
    @NonNull
    public  final TextView emptyHint;
    /**
     * Eleven views are taken, and several share a type (two ImageViews, three LinearLayouts).
     * Arguments must therefore match parameter positions exactly, since the compiler cannot catch
     * a swap among same-typed views.
     */
    protected FilterPageBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , FilterView filterView
        , ImageView backImage
        , ImageView searchIcon
        , LinearLayout headerLayout
        , LinearLayout toolbarLayout
        , LinearLayout footerLayout
        , com.ixlevel.checkin.view.PickDateView dateView
        , RecyclerView listView
        , com.ixlevel.checkin.view.SearchEditText searchInput
        , SwipyRefreshLayout swipeRefresh
        , TextView emptyHint
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterView = filterView;
        this.backImage = backImage;
        this.searchIcon = searchIcon;
        this.headerLayout = headerLayout;
        this.toolbarLayout = toolbarLayout;
        this.footerLayout = footerLayout;
        this.dateView = dateView;
        this.listView = listView;
        this.searchInput = searchInput;
        this.swipeRefresh = swipeRefresh;
        this.emptyHint = emptyHint;
    }
}
