/*
 * Builds the concrete binding for a list item layout that extends ItemShareCreateResultBinding.
 * Seven view ids map to slots 1 to 7 and are passed to the superclass. Slot 0, a BLLinearLayout
 * root, is kept only to clear its tag. With no variables or observable fields, mDirtyFlags is the
 * only binding state: invalidateAll sets it and schedules a rebind, executeBindings resets it, and
 * hasPendingBindings reports it.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerItemBindingImpl extends ItemShareCreateResultBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven entries use slots 1 to 7, so mapBindings gets an array size of 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvPTypeName, 1);
        sViewsWithIds.put(R.id.tvOriginalPTypeName, 2);
        sViewsWithIds.put(R.id.rvField, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.ivStates, 5);
        sViewsWithIds.put(R.id.tvErrorInfo, 6);
        sViewsWithIds.put(R.id.ivEdit, 7);
    }
    /**
     * The constructor casts the root to this view class, so the inflated root must be a
     * BLLinearLayout or construction throws ClassCastException.
     */
    private final com.noober.background.view.BLLinearLayout rootLayout;

    public RecyclerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RecyclerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass's parameter order: ivEdit (slot 7), ivStates (5),
        // container (4, a RelativeLayout), rvField (3), tvErrorInfo (6), tvOriginalPTypeName (2),
        // tvPTypeName (1).
        super(bindingComponent, root, 0
            , (ImageView) bindings[7]
            , (ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (com.noober.background.view.BLLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on root so the binding can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The constructor's invalidateAll overwrites this starting value with 1.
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
     * Writes the flag under the lock, then schedules a later rebind pass outside it.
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
