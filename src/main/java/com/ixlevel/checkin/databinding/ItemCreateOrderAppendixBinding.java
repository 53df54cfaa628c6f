/*
 * Abstract holder for the item_create_order_appendix row: an icon, a RelativeLayout container and
 * a description text, set once by a concrete binding. The three-argument inflate supplies the
 * default component and delegates to the four-argument one. The four-argument overload has the
 * data binding runtime inflate the layout into the given parent and casts the binding it returns.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * 图标行的布局 Binding
 */
public abstract class ItemCreateOrderAppendixBinding extends ViewDataBinding {
    /**
     * iconView, container and labelText arrive in this order. The subclass passes the root view
     * itself as container.
     */
    protected ItemCreateOrderAppendixBinding(Object dataView,
                              View paramView,
                              int paramInt,
                              AppCompatImageView iconView,
                              RelativeLayout container,
                              TextView labelText) {
        // The base class must be set up before the fields; it takes the component, the root view
        // and the count of observable local fields.
        super(dataView, paramView, paramInt);
        this.ivIcon = iconView;
        this.llContainer = container;
        this.tvDes = labelText;
    }

    /**
     * These final fields are declared after the constructor but still get their values only there,
     * so each is set exactly once per binding.
     */
    public final AppCompatImageView ivIcon;

    public final RelativeLayout llContainer;

    public final TextView tvDes;

    /**
     * Uses the app-wide default DataBindingComponent, so callers need not supply one.
     */
    public static ItemCreateOrderAppendixBinding inflate(LayoutInflater paramLayoutInflater,
                                          ViewGroup paramViewGroup,
                                          boolean paramBoolean) {
        // paramBoolean is attachToRoot: true adds the inflated view to paramViewGroup at once.
        return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Kept for callers that pass their own component. The int is the generated layout resource id
     * and must stay in sync with the layout this class binds.
     */
    @Deprecated
    public static ItemCreateOrderAppendixBinding inflate(LayoutInflater paramLayoutInflater,
                                          ViewGroup paramViewGroup,
                                          boolean paramBoolean, Object paramObject) {
        // The cast holds only if that layout resolves to an ItemCreateOrderAppendixBinding subclass.
        return (ItemCreateOrderAppendixBinding) ViewDataBinding.inflateInternal(paramLayoutInflater,
                R.layout.item_create_order_appendix, paramViewGroup, paramBoolean, paramObject);
    }
}
