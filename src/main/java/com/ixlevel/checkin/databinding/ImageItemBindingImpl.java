/*
 * Binds a small item layout with two mapped image views: ivIcon in slot 1 and ivDelete in slot 2.
 * The root RelativeLayout in slot 0 is also handed to ItemImageBinding. The only binding state is
 * a dirty flag: the constructor's invalidateAll sets it to 1 and schedules a rebind, and
 * executeBindings resets it to 0.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.View;

public class ImageItemBindingImpl extends ItemImageBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Two ids use slots 1 and 2, so the array size given to mapBindings is 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivIcon, 1);
        sViewsWithIds.put(R.id.ivDelete, 2);
    }

    public ImageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * The superclass receives slot 2 (id ivDelete) before slot 1 (id ivIcon), so its two ImageView
     * parameters take the views in that order.
     */
    private ImageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed to the superclass as llContainer, so this class has no
        // rootLayout field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // llContainer is set by the superclass constructor, so it can be used here.
        this.llContainer.setTag(null);
        // Attaches this binding to root so the binding can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwritten with 1 by the constructor's invalidateAll, because this initializer runs before
     * the rest of the constructor body.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flag under the lock, then schedules a rebind pass after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
