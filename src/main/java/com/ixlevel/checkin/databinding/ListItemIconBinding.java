package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;

/**
 * Base binding for the list_item_icon layout: an icon, a label and a nested list.
 */
public abstract class ListItemIconBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView labelView;
    public final RecyclerView listView;

    protected ListItemIconBinding(Object obj, View view, int i, ImageView iconView, RecyclerView listView, TextView labelView) {
        super(obj, view, i);
        this.iconView = iconView;
        this.listView = listView;
        this.labelView = labelView;
    }

    /**
     * Inflates list_item_icon with the default binding component.
     */
    public static ListItemIconBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only while list_item_icon produces this binding type.
     */
    @Deprecated
    public static ListItemIconBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        return (ListItemIconBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.list_item_icon, viewGroup, attachToParent, obj);
    }
}
