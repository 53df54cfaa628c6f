/*
 * Connects a card-like item layout to ItemHhGoodsSalesCostDetailBinding. mapBindings fills an
 * 11-slot array: slot 0 is the root BLLinearLayout, and slots 1 to 10 are TextViews found by the
 * ids in sViewsWithIds. The private constructor passes the ten TextViews to the superclass in its
 * parameter order and keeps the root in a private field. Nothing is bound from data, so the
 * remaining methods only clear a dirty flag on one scheduled rebind.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

public class InfoItemBinding extends ItemHhGoodsSalesCostDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten TextView ids take slots 1 to 10, and slot 0 is left for the root, so mapBindings is
     * given 11.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Example: leftTopTextView maps to slot 1, which becomes the fifth TextView argument.
        sViewsWithIds.put(R.id.leftTopTextView, 1);
        sViewsWithIds.put(R.id.leftBottomTextView, 2);
        sViewsWithIds.put(R.id.leftMiddleTextView, 3);
        sViewsWithIds.put(R.id.bottomCenterTextView, 4);
        sViewsWithIds.put(R.id.rightMiddleTextView, 5);
        sViewsWithIds.put(R.id.rightTopTextView, 6);
        sViewsWithIds.put(R.id.leftCenterTextView, 7);
        sViewsWithIds.put(R.id.rightCenterTextView, 8);
        sViewsWithIds.put(R.id.bottomRightTextView, 9);
        sViewsWithIds.put(R.id.rightBottomTextView, 10);
    }
    // views
    @NonNull
    private final com.noober.background.view.BLLinearLayout rootLayout;
    /**
     * Starts at -1, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public InfoItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private InfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All ten arguments are TextViews, so order is the only thing tying each field to its
        // view. leftCenterTextView, from slot 7, goes first, and a swap here would not be caught
        // at runtime.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        // The root is cast to BLLinearLayout. A layout whose root is some other type throws
        // ClassCastException here.
        this.rootLayout = (com.noober.background.view.BLLinearLayout) bindings[0];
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
            // Any nonzero value means pending, including the initial -1.
            if (mDirtyFlags != 0) {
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
