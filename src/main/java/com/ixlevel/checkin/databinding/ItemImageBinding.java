/*
 * Abstract data-binding holder for the item_image layout that keeps final references to two
 * ImageViews and their RelativeLayout container, which a subclass hands to the protected
 * constructor once the views are mapped. Callers get an instance through inflate: the
 * three-argument form fills in DataBindingUtil's default component and defers to the four-argument
 * form, which inflates R.layout.item_image through ViewDataBinding.inflateInternal and casts the
 * result.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base class for a relative container holding two images.
 */
public abstract class ItemImageBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivIcon;


    @NonNull
    public static ItemImageBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        // Uses the default component returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemImageBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, Object dataBindingComponent) {
        // The cast holds only if the layout id is generated as this binding type; otherwise it
        // throws ClassCastException.
        return ((ItemImageBinding) (ViewDataBinding.inflateInternal(inflater, R.layout.item_image, container, attachToParent, dataBindingComponent)));
    }

    /**
     * The two images share a type, so left and right depend on argument order alone.
     */
    protected ItemImageBinding(Object component, View root, int index, ImageView lImageView, ImageView rImageView, RelativeLayout layout) {
        // ViewDataBinding must be set up before any field is assigned; component, root and index
        // pass to it unchanged.
        super(component, root, index);
        this.ivDelete = lImageView;
        this.ivIcon = rImageView;
        this.llContainer = layout;
    }

    /**
     * Declared below the constructor but still final, so the constructor must assign it exactly
     * once; it receives the RelativeLayout argument.
     */
    @NonNull
    public final RelativeLayout llContainer;

}
