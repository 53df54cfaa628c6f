/*
 * Binds a layout whose LinearLayout root holds one mapped RecyclerView, as an implementation of
 * DialogBottomMenuSheetBinding. mapBindings returns two slots, the root and the list. The list is
 * handed to the base constructor while the root stays in the private mboundView0. The
 * invalidateAll call at the end of construction leaves one pass pending until executeBindings
 * clears mDirtyFlags.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * 列表布局的 Binding 实现
 */
public class RecyclerBindingImpl extends DialogBottomMenuSheetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The RecyclerView takes slot 1 because slot 0 is the root, and mapBindings is told to
        // allocate 2 slots to match.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }
    // views
    private final LinearLayout mboundView0;
    // variables
    private long mDirtyFlags = -1L;

    public RecyclerBindingImpl(DataBindingComponent dataView, View root) {
        this(dataView, root, mapBindings(dataView, root, 2, sIncludes, sViewsWithIds));
    }
    private RecyclerBindingImpl(DataBindingComponent dataView, View root, Object[] array) {
        super(dataView, root, 0
            , (androidx.recyclerview.widget.RecyclerView) array[1]
            );
        this.mboundView0 = (LinearLayout) array[0];
        // Clears the root's plain tag once mapping has read it; setRootTag then links the root
        // back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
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
