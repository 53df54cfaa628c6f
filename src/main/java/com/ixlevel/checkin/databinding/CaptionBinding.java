package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * Binding for R.layout.caption, which holds a single text view.
 */
public abstract class CaptionBinding extends ViewDataBinding {

    public final TextView text;

    protected CaptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }

    public static CaptionBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated public static CaptionBinding inflateInternal(
            LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object bindingComponent) {
        // Whether the caption is attached to root follows attachToRoot.
        return (CaptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.caption, root, attachToRoot,
                bindingComponent);
    }
}
