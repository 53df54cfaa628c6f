/*
 * Abstract binding exposing a RecyclerView as rv and a TextView as emptyText, stored in the order
 * the subclass passes them.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {
    public final RecyclerView rv;

    public final TextView emptyText;

    protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rv = recyclerView;
        this.emptyText = textView;
    }
}
