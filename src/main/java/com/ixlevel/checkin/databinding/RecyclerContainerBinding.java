/*
 * Exposes one RecyclerView as the public final field rv, which a subclass assigns once through the
 * protected constructor.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerContainerBinding extends ViewDataBinding {
    public final RecyclerView rv;

    protected RecyclerContainerBinding(Object obj, View view, int i, RecyclerView recyclerView) {
        super(obj, view, i);
        this.rv = recyclerView;
    }
}
