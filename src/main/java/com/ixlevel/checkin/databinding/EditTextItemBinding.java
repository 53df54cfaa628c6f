/*
 * Concrete binding for a layout whose root LinearLayout holds a label and an EditText. The public
 * constructor gathers the views into a three-slot array with mapBindings, and the private
 * constructor casts them into the superclass fields. Because no variables or observables are
 * bound, the remaining methods only track whether a rebind is pending.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

public class EditTextItemBinding extends InputRowBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
     * root, so ids start at 1.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Stays nonzero while a rebind is pending. invalidateAll sets it to 1 and executeBindings
     * clears it to 0.
     */
    private long pendingFlags;

    private final LinearLayout rootLayout;

    static {
        viewIdMap.put(R.id.label_text, 1);
        viewIdMap.put(R.id.content_input, 2);
    }

    public EditTextItemBinding(DataBindingComponent bindingComponent,
            View root) {
        // Three slots: slot 0 for the root layout, plus slots 1 and 2 from viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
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

    private EditTextItemBinding(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // Slot 2 (content_input) goes in as the EditText and slot 1 (label_text) as the TextView.
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0, (EditText) bindings[2], (TextView) bindings[1]);
        this.pendingFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag before setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, so hasPendingBindings returns true until
        // executeBindings runs.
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
