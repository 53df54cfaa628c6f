/*
 * Holds the view references shared by list-with-title layouts: a title, a RecyclerView stored as
 * rv, a footer and a summary TextView. A subclass passes them through the protected constructor,
 * and they stay fixed as public final fields.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListContentBinding extends ViewDataBinding  {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final TextView footerView;
    @NonNull
    public final TextView summaryView;
    /**
     * All three TextViews share a type, so only argument order decides which field each view lands
     * in.
     */
    protected ListContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
        , RecyclerView recyclerView
        , TextView footerView
        , TextView summaryView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        // The recyclerView argument is stored as rv.
        this.rv = recyclerView;
        this.footerView = footerView;
        this.summaryView = summaryView;
    }
}
