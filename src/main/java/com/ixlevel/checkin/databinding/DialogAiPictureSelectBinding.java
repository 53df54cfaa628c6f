/*
 * Holds the views of the dialog_ai_picture_select layout, an icon and three row layouts, so dialog
 * code can fill them and attach handlers. inflate looks up the default component and hands it to
 * inflateInternal. inflateInternal has the data binding runtime inflate that layout with no parent
 * and casts the binding it returns to this type.
 */
package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * Binding for R.layout.dialog_ai_picture_select, which exposes the icon and three row layouts.
 */
public abstract class DialogAiPictureSelectBinding extends ViewDataBinding {
    public final ImageView icon;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final LinearLayout thirdLayout;

    /**
     * Called by the concrete binding with the views it found, in the order icon, first, second,
     * third. The three LinearLayout parameters share a type, so a swapped pair would still
     * compile.
     */
    protected DialogAiPictureSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon, LinearLayout firstLayout, LinearLayout secondLayout,
            LinearLayout thirdLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    public static DialogAiPictureSelectBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component set on DataBindingUtil.
        return inflateInternal(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Always inflates without a parent and unattached, so layout params from a parent are not
     * applied.
     */
    @Deprecated public static DialogAiPictureSelectBinding inflateInternal(
            LayoutInflater inflater, Object bindingComponent) {
        // The cast fails at run time unless the layout is bound to a subclass of this type.
        return (DialogAiPictureSelectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_ai_picture_select, null, false, bindingComponent);
    }
}
