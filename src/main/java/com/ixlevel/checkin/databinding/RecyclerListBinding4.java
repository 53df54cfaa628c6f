/*
 * Connects a list layout to ListContentBinding. mapBindings fills a 5-slot array, with slot 0 as
 * the root LinearLayout and slots 1 to 4 taken from the ids in sViewsWithIds. The private
 * constructor passes slots 1 to 4 to the superclass in its parameter order and keeps the root
 * privately. With no variables, the rebind cycle only clears a dirty flag.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

public class RecyclerListBinding4 extends ListContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Example: the dateView id maps to slot 1, which is passed first and so is stored as
        // titleView. The titleView id, in slot 3, ends up as footerView.
        sViewsWithIds.put(R.id.dateView, 1);
        sViewsWithIds.put(R.id.view, 2);
        sViewsWithIds.put(R.id.titleView, 3);
        sViewsWithIds.put(R.id.listView, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public RecyclerListBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RecyclerListBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ListContentBinding's parameters (title, list, footer, summary), not the
        // ids' names. The view with id view, in slot 2, is cast to TextView and becomes
        // summaryView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, which only zeroes mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero value means pending, including the initial -1.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
