/*
 * Holds a single ImageView in a final public field, set once by the protected constructor that a
 * subclass calls after locating the view.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleImageBinding extends ViewDataBinding {
    @NonNull
    public  final ImageView imageView;
    protected SimpleImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
}
