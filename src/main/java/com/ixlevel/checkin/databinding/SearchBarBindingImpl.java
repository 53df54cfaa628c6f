/*
 * Binds a search bar to SearchBarBinding. mapBindings collects a three-slot array from two ids,
 * and the constructor passes slot 2 as a BLTextView and slot 1 as an EditText, while the
 * LinearLayout root from slot 0 is kept in mboundView0. The dirty flag is the only state and
 * carries no data.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;
import com.noober.background.view.BLTextView;

public class SearchBarBindingImpl extends SearchBarBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.button_cancel, 1);
        sViewsWithIds.put(R.id.search_text, 2);
    }

    public SearchBarBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Three slots: the root at 0, button_cancel at 1 and search_text at 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private SearchBarBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 2 is passed before slot 1, following the parent's parameter order; the casts must
        // match the views with those ids, or construction fails.
        super(bindingComponent, view, 0, (BLTextView) bindings[2], (EditText) bindings[1]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            // Setting 1 makes hasPendingBindings true until executeBindings resets it.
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
