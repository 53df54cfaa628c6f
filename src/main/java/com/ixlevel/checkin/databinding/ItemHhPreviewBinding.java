/*
 * Abstract holder for the item_hh_preview layout that exposes only its RelativeLayout as
 * rootLayout. The short inflate passes the default component to the deprecated overload, which
 * inflates that fixed layout through the data binding runtime, optionally into root.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding with a single RelativeLayout field. It can be created directly through the inflate
 * helpers below.
 */
public abstract class ItemHhPreviewBinding extends ViewDataBinding  {
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * A concrete binding passes the RelativeLayout it found; the field is final and is set only
     * here.
     */
    protected ItemHhPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
    ) {
        // Base setup comes first: the component, root and observable-field count are recorded
        // before rootLayout is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    /**
     * Uses the process-wide default component, so callers need not pass one.
     */
    @NonNull
    public static ItemHhPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root is marked @Nullable; with null the view is inflated without a parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemHhPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The int is the layout resource this binding is tied to; it must match the layout that
        // produces a ItemHhPreviewBinding, or the cast fails.
        return ViewDataBinding.<ItemHhPreviewBinding>inflateInternal(inflater, R.layout.item_hh_preview, root, attachToRoot, bindingComponent);
    }
}
