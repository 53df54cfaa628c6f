/*
 * Holds final references to an ImageView and a RecyclerView of one layout. They are set once
 * through the protected constructor by a subclass that finds them in the inflated view tree.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ImageListBinding extends androidx.databinding.ViewDataBinding {
    public final ImageView imageView;
    public final RecyclerView recyclerView;

    protected ImageListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
    }
}
