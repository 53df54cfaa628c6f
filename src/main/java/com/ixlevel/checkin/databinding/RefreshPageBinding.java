/*
 * Holds typed references to a refreshable list page: a submit button, a title label, a
 * RecyclerView inside a SmartRefreshLayout, and two more text labels. The protected constructor
 * stores each view in a final public field, keeping them fixed for the binding's life.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class RefreshPageBinding extends ViewDataBinding {
    @NonNull
    public  final com.noober.background.view.BLTextView submitButton;
    @NonNull
    public  final TextView titleText;
    @NonNull
    public  final RecyclerView rv;
    @NonNull
    public  final SmartRefreshLayout refreshLayout;
    @NonNull
    public  final TextView tvFiled;
    @NonNull
    public  final TextView countText;
    /**
     * The recyclerView parameter is stored as rv and emptyText as tvFiled; the other parameters
     * keep their field names.
     */
    protected RefreshPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.noober.background.view.BLTextView submitButton
        , TextView titleText
        , RecyclerView recyclerView
        , SmartRefreshLayout refreshLayout
        , TextView emptyText
        , TextView countText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.rv = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tvFiled = emptyText;
        this.countText = countText;
    }
}
