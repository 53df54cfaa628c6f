/*
 * Abstract binding for the R.layout.item_popup_menu view tree, exposing its root LinearLayout and
 * one TextView. The three-argument inflate adds the default component and calls the four-argument
 * one, which inflates the layout through ViewDataBinding.inflateInternal and casts the result to
 * this type.
 */
package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * Base binding for the item_simple_text layout: a root layout and one text view.
 */
public abstract class ItemPopupMenuBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final TextView tv;

    /**
     * The LinearLayout is stored as rootLayout and the TextView as tv; obj and i pass through to
     * ViewDataBinding.
     */
    protected ItemPopupMenuBinding(Object obj, View view, int i, LinearLayout rootLayout, TextView textView) {
        super(obj, view, i);
        this.rootLayout = rootLayout;
        this.tv = textView;
    }

    /**
     * Inflates item_simple_text with the default binding component.
     */
    public static ItemPopupMenuBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes item_simple_text is the layout that yields this binding type.
     */
    @Deprecated
    public static ItemPopupMenuBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        return (ItemPopupMenuBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_popup_menu, viewGroup, attachToParent, obj);
    }
}
