/*
 * Holds the views of a refreshable list layout that has a BLTextView action, a count, a
 * RecyclerView, a SmartRefreshLayout and several TextViews. A subclass passes them through the
 * protected constructor, and they stay fixed as public final fields. Three are stored under names
 * that differ from their parameters.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshTextListBinding extends ViewDataBinding  {
    @NonNull
    public final BLTextView actionButton;
    @NonNull
    public final TextView countView;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvPTypeName;
    @NonNull
    public final TextView statusView;
    /**
     * listView becomes rv, codeView becomes tvCount, and dateView becomes tvPTypeName. countView
     * and tvCount are two distinct fields.
     */
    protected RefreshTextListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BLTextView actionButton
        , TextView countView
        , RecyclerView listView
        , SmartRefreshLayout refreshLayout
        , TextView nameView
        , TextView codeView
        , TextView dateView
        , TextView statusView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.countView = countView;
        this.rv = listView;
        this.refreshLayout = refreshLayout;
        this.nameView = nameView;
        // Most parameters are TextViews, so only argument order ties codeView and dateView to
        // tvCount and tvPTypeName.
        this.tvCount = codeView;
        this.tvPTypeName = dateView;
        this.statusView = statusView;
    }
}
