/*
 * Connects a layout to FilterListBinding. mapBindings fills a 10-slot array from the ids in
 * sViewsWithIds. The private constructor casts slots 1 to 9 into the superclass's view parameters,
 * among them a FilterView, a SearchEditText, a RecyclerView and a SmartRefreshLayout. Slot 0, the
 * root LinearLayout, goes into a private field. With no variables or observables, the other
 * methods only toggle a dirty flag for one scheduled rebind that updates nothing.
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

public class FilterSearchListBinding extends FilterListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets a slot from 1 to 9, and slot 0 is left for the root, so mapBindings is given
     * 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.accountLayout, 1);
        sViewsWithIds.put(R.id.toTextView, 2);
        sViewsWithIds.put(R.id.typeButton, 3);
        // Example: searchEdit maps to slot 4, which is cast to SearchEditText and passed as the
        // sixth view argument.
        sViewsWithIds.put(R.id.searchEdit, 4);
        sViewsWithIds.put(R.id.countView, 5);
        sViewsWithIds.put(R.id.refreshLayout, 6);
        sViewsWithIds.put(R.id.listView, 7);
        sViewsWithIds.put(R.id.moreLayout, 8);
        sViewsWithIds.put(R.id.dayLayout, 9);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, so the binding reports pending work until the first executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public FilterSearchListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FilterSearchListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow FilterListBinding's parameter order, not slot order. A cast that does
        // not match the view in the layout throws ClassCastException here.
        super(bindingComponent, root, 0
            , (com.ixlevel.checkin.view.filter.FilterView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (com.ixlevel.checkin.view.PickDateView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.ixlevel.checkin.view.SearchEditText) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 is filled from root itself rather than from an id entry. Its tag is cleared once
        // the mapping is done.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules a single rebind, which only sets mDirtyFlags to zero.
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
            // Any nonzero value means a rebind is still pending, including the initial -1.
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
