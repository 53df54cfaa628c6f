/*
 * Binding for the summary layout: ten ids map to slots 1 to 10, slot 0 is the root RelativeLayout,
 * and mapBindings fills an 11-slot array that the constructor casts into SummaryBinding's fields.
 * Nothing is bound to variables, so executeBindings only clears the flag that invalidateAll
 * raised.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;

public class SummaryBindingImpl extends SummaryBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_view, 1);
        sViewsWithIds.put(R.id.time_first, 2);
        sViewsWithIds.put(R.id.tv_Count, 3);
        sViewsWithIds.put(R.id.layoutSuit, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.layout_bottom, 6);
        sViewsWithIds.put(R.id.linearLayout2, 7);
        sViewsWithIds.put(R.id.btn_cancel, 8);
        sViewsWithIds.put(R.id.layout_statistics, 9);
        sViewsWithIds.put(R.id.linearLayout3, 10);
    }

    // views
    private final RelativeLayout rootLayout;

    // dirty flag
    private long dirtyFlags = -1;

    public SummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 slots cover indices 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes,
                sViewsWithIds));
    }

    private SummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace: slot 2 (time_first) becomes toolbarLayout, slot 5 (recyclerView) becomes
        // recyclerView and slot 4 (layoutSuit) becomes statusText. Slot 1 is cast to a plain View,
        // so any view class fits there, while each other cast throws if the class differs.
        super(bindingComponent, root, 0, (View) bindings[1],
                (LinearLayout) bindings[6], (LinearLayout) bindings[8],
                (RelativeLayout) bindings[2], (RecyclerView) bindings[5],
                (TextView) bindings[3], (TextView) bindings[7],
                (TextView) bindings[10], (TextView) bindings[9],
                (TextView) bindings[4]);

        // initialize components
        rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, which has no entry in sViewsWithIds.
        rootLayout.setTag(null);

        setRootTag(root);
        // rebind dynamic properties
        invalidateAll();
    }

    @Override protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
    }

    /**
     * dirtyFlags starts at -1 and is 1 after invalidateAll, so this is true until executeBindings
     * sets it to 0.
     */
    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
