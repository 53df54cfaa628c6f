/*
 * Abstract binding that holds an ImageView and two TextViews for the
 * R.layout.item_print_and_template layout, filled once by a subclass through the protected
 * constructor. The short inflate adds DataBindingUtil's default component; the long one inflates
 * by resource id and casts.
 */
package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * Base binding for the item_icon_text layout: an icon, a title and a subtitle.
 */
public abstract class ItemPrintAndTemplateBinding extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView tvTitle;
    public final TextView tvStatus;

    /**
     * Argument order is the icon, then the TextView stored as tvStatus, then the one stored as
     * tvTitle; the parameter names titleView and subtitleView do not follow the field names.
     */
    protected ItemPrintAndTemplateBinding(Object obj, View view, int i, ImageView iconView, TextView titleView, TextView subtitleView) {
        super(obj, view, i);
        this.iconView = iconView;
        this.tvStatus = titleView;
        this.tvTitle = subtitleView;
    }

    /**
     * Inflates item_icon_text with the default binding component.
     */
    public static ItemPrintAndTemplateBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only while item_icon_text produces this binding type.
     */
    @Deprecated
    public static ItemPrintAndTemplateBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object obj) {
        return (ItemPrintAndTemplateBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_print_and_template, viewGroup, attachToParent, obj);
    }
}
