/*
 * Concrete binding for a list section with a LinearLayout root, three text views and a
 * RecyclerView. The public constructor gathers five slots with mapBindings, and the private
 * constructor casts slots 1 through 4 into the superclass and keeps slot 0 as the root. Nothing is
 * bound, so the methods only keep a flag that shows whether a rebind is pending.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;

public class RecyclerListBinding3 extends ListHeaderBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps the four view ids to slots 1 through 4. Slot 0 is kept for the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Stays nonzero while a rebind is pending. invalidateAll sets it to 1 and executeBindings sets
     * it to 0.
     */
    private long pendingFlags;

    private final LinearLayout rootLayout;

    static {
        viewIdMap.put(R.id.amount_view, 1);
        viewIdMap.put(R.id.label_text, 2);
        viewIdMap.put(R.id.count_text, 3);
        viewIdMap.put(R.id.product_list, 4);
    }

    public RecyclerListBinding3(DataBindingComponent bindingComponent,
            View root) {
        // Five slots: the root plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1;
        }
        requestRebind();
    }

    private RecyclerListBinding3(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Passed in superclass parameter order: slot 1 (amount_view) as a TextView, slot 4
        // (product_list) as the RecyclerView, then slot 3 (count_text) and slot 2 (label_text) as
        // TextViews.
        super(bindingComponent, root, 0, (TextView) bindings[1], (RecyclerView) bindings[4], (TextView) bindings[3], (TextView) bindings[2]);
        this.pendingFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag before setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Moves the flag from -1 to 1 and schedules the first rebind.
        invalidateAll();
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
