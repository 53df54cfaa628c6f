package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Two-panel binding whose root is a FrameLayout, while the other bindings here use a LinearLayout
 * root.
 */
public class TwoColumnBindingImpl extends TwoColumnBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slot 1 and slot 2 are read in swapped order in the constructor, which is shown below.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layout_select_product, 1);
        viewsWithIds.put(R.id.layout_scan, 2);
    }

    /**
     * Starts as -1L, so the binding reads dirty until executeBindings() runs.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;

    public TwoColumnBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots are the root plus the two panels.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    private TwoColumnBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // leftPanel receives slot 2 and rightPanel receives slot 1. Renumbering the ids means
        // keeping this cross-mapping consistent.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        // The root must be a FrameLayout in the layout, or this cast fails.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // No bound expressions: executing the bindings only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    // Reports whether any binding is still dirty.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    // Marks every binding dirty and requests a rebind.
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
