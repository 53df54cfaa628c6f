/*
 * Abstract binding for the item_order_detail_appendix layout that holds an AppCompatImageView, a
 * RelativeLayout container and a TextView, all assigned once by the constructor from a subclass.
 * inflate passes the default component to inflateWithComponent, which inflates the layout by
 * resource id and casts the ViewDataBinding it gets back, so the two helpers differ only in who
 * supplies the component.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for an icon-and-title item, with static inflate helpers.
 */
public abstract class ItemOrderDetailAppendixBinding extends androidx.databinding.ViewDataBinding {
    public final AppCompatImageView ivIcon;
    public final RelativeLayout llContainer;
    public final TextView tvDes;

    /**
     * The three views arrive in the order icon, container, text and are stored as ivIcon,
     * llContainer and tvDes; _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ItemOrderDetailAppendixBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatImageView icon , RelativeLayout container
            , TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = icon;
        this.llContainer = container;
        this.tvDes = titleText;
    }
    /**
     * Inflates with the default binding component set in DataBindingUtil.
     */
    public static ItemOrderDetailAppendixBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemOrderDetailAppendixBinding inflateWithComponent(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, java.lang.Object bindingComponent) {
        // Inflates the layout with the given resource id; the cast fails if that layout does not
        // produce this binding type.
        return (ItemOrderDetailAppendixBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_order_detail_appendix, root, attachToRoot, bindingComponent);
    }

}
