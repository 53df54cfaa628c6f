package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for a row layout with an icon, a divider, a content area and four text views.
 */
public abstract class ItemRowBinding extends ViewDataBinding  {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView valueView;
    @NonNull
    public final TextView actionView;
    /**
     * Subclasses supply the views in this order. Four consecutive TextViews can be swapped without
     * a compile error.
     */
    protected ItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , View dividerView
        , LinearLayout contentLayout
        , TextView titleView
        , TextView subtitleView
        , TextView valueView
        , TextView actionView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.actionView = actionView;
    }

    @NonNull
    public static ItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The resource int must name the layout whose binding is an ItemRowBinding. A different
        // layout makes this cast throw.
        return (ItemRowBinding) ViewDataBinding.<ItemRowBinding>inflateInternal(inflater, 2131427939, root, attachToRoot, bindingComponent);
    }
}
