/*
 * Turns an inflated detail-panel view into a DetailPanelBinding. mapBindings walks the view
 * hierarchy into a six-slot array keyed by the id table from the static block, and the private
 * constructor casts those slots into the parent's view fields. No variables or observables are
 * bound, so the dirty flag only records that a rebind was requested, and executeBindings clears
 * it.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.noober.background.view.BLTextView;

public class DetailPanelBindingImpl extends DetailPanelBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives each id its slot in the bindings array; slot 0 is kept for the root view, so the ids
     * use slots 1 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.caption, 1);
        sViewsWithIds.put(R.id.bottom_panel, 2);
        sViewsWithIds.put(R.id.title_view, 3);
        sViewsWithIds.put(R.id.listView, 4);
        sViewsWithIds.put(R.id.toUploadBtn, 5);
    }

    public DetailPanelBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The 6 passed here is the array size, slot 0 plus five ids; an id given a slot of 6 or
        // more would not fit.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private DetailPanelBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 2 feeds rootLayout and slot 1 feeds panelLayout; each cast must match the real view
        // type at that id, or construction throws ClassCastException.
        super(bindingComponent, view, 0, (LinearLayout) bindings[2], (RelativeLayout) bindings[1], (RecyclerView) bindings[4], (BLTextView) bindings[5], (TextView) bindings[3]);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        setRootTag(view);
        // invalidateAll sets the flag and schedules a first rebind, so hasPendingBindings reports
        // true until executeBindings runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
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
