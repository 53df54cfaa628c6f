/*
 * Binds a summary header to ItemAiAnalysisFieldSettingBinding. mapBindings fills a five-slot array
 * from four ids, and the constructor passes slot 3 as a LinearLayout and slots 2, 1 and 4 as
 * TextViews, while the LinearLayout root from slot 0 stays private. No variables or observables
 * exist, so the only work is toggling the dirty flag.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

public class SummaryHeaderBindingImpl extends ItemAiAnalysisFieldSettingBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.first_product_title, 1);
        sViewsWithIds.put(R.id.first_text, 2);
        sViewsWithIds.put(R.id.second_product_title, 3);
        sViewsWithIds.put(R.id.third_text, 4);
    }

    public SummaryHeaderBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Five slots: the root plus the four ids at slots 1 to 4.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private SummaryHeaderBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each cast must match the view type at its slot; a mismatch throws ClassCastException
        // while the binding is built.
        super(bindingComponent, view, 0, (LinearLayout) bindings[3], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[4]);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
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
        // The rebind is requested after the flag is set and the lock released, so the scheduled
        // executeBindings finds the binding dirty.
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
