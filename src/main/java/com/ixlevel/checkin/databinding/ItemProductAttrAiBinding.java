/*
 * Abstract binding exposing one TextView, tvName, for the item_product_attr_ai layout, built by a
 * subclass or through the static helpers. inflate passes the default component to this class's own
 * four-argument inflateInternal, which calls ViewDataBinding's five-argument inflateInternal with
 * the layout id and casts the result.
 */
package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * Binding for R.layout.item_product_attr_ai, which holds a single text view.
 */
public abstract class ItemProductAttrAiBinding extends ViewDataBinding {

    public final TextView tvName;

    protected ItemProductAttrAiBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvName = text;
    }

    public static ItemProductAttrAiBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Shares its name with the library helper; the explicit ViewDataBinding qualifier in the body
     * points the call at the five-argument superclass method, not back at this overload.
     */
    @Deprecated public static ItemProductAttrAiBinding inflateInternal(
            LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object bindingComponent) {
        // Whether the caption is attached to root follows attachToRoot.
        return (ItemProductAttrAiBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_product_attr_ai, root, attachToRoot,
                bindingComponent);
    }
}
