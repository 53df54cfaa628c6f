/*
 * Binds a three-slot layout: ids note and recyclerView map to slots 1 and 2, slot 0 is the root
 * LinearLayout, and the constructor casts slots 2 and 1 into rv and emptyText. With no variables
 * bound, rebinding only moves dirtyFlags from 1 to 0.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;

public class RecyclerListBindingImpl extends RecyclerListBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.note, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    // views
    private final LinearLayout rootLayout;

    // dirty flag
    private long dirtyFlags = -1;

    public RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the slot count, one past the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The RecyclerView comes first: slot 2 (recyclerView) becomes rv and slot 1 (note) becomes
        // emptyText; a view of another class fails the cast here.
        super(bindingComponent, root, 0, (RecyclerView) bindings[2],
                (TextView) bindings[1]);

        // initialize components
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);
        // rebind dynamic properties
        invalidateAll();
    }

    @Override protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
    }

    /**
     * True until the first executeBindings clears the flag that invalidateAll set.
     */
    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound.
        return false;
    }
}
