/*
 * Binds a list item rooted in a BLLinearLayout to ItemAiAnalysisModifyBinding. mapBindings fills a
 * four-slot array, and the constructor passes slot 1 as an ImageView, slot 3 as a RecyclerView and
 * slot 2 as a TextView, keeping the root in mboundView0. No variables are declared, so setVariable
 * rejects every id and rebinding only clears the flag.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.noober.background.view.BLLinearLayout;

public class ListItemIconBindingImpl extends ItemAiAnalysisModifyBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1 makes hasPendingBindings true even before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;
    private final BLLinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.icon_view, 1);
        sViewsWithIds.put(R.id.label_view, 2);
        sViewsWithIds.put(R.id.list_view, 3);
    }

    public ListItemIconBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The 4 covers the root at slot 0 and the three ids at slots 1 to 3.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private ListItemIconBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots go to the parent in the order 1, 3, 2, which follows the parent's parameter order
        // rather than the order of the id table.
        super(bindingComponent, view, 0, (ImageView) bindings[1], (RecyclerView) bindings[3], (TextView) bindings[2]);
        BLLinearLayout linearLayout = (BLLinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        setRootTag(view);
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
