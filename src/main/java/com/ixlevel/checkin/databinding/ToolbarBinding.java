package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * Binding for R.layout.toolbar, which exposes the icon and three row layouts.
 */
public abstract class ToolbarBinding extends ViewDataBinding {
    public final ImageView icon;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final LinearLayout thirdLayout;

    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon, LinearLayout firstLayout, LinearLayout secondLayout,
            LinearLayout thirdLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    public static ToolbarBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component set on DataBindingUtil.
        return inflateInternal(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Always inflates without a parent and unattached, so layout params from a parent are not
     * applied.
     */
    @Deprecated public static ToolbarBinding inflateInternal(
            LayoutInflater inflater, Object bindingComponent) {
        return (ToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.toolbar, null, false, bindingComponent);
    }
}
