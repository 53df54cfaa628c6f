/*
 * Concrete binding for a row with a LinearLayout root, a title and two SwitchButtons. The public
 * constructor gathers four slots with mapBindings, and the private constructor casts slots 1
 * through 3 into the superclass and keeps slot 0 as the root. No variables or observables are
 * bound, so the other methods only manage a flag that marks a pending rebind.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SwitchItemBinding extends SwitchRowBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps the three view ids to slots 1 through 3. Slot 0 is kept for the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Stays nonzero while a rebind is pending. It is set to 1 by invalidateAll and reset to 0 by
     * executeBindings.
     */
    private long pendingFlags;

    private final LinearLayout rootLayout;

    static {
        viewIdMap.put(R.id.title_text, 1);
        viewIdMap.put(R.id.first_button, 2);
        viewIdMap.put(R.id.second_button, 3);
    }

    public SwitchItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus title_text, first_button and second_button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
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

    private SwitchItemBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 2 (first_button) and slot 3 (second_button) go first as SwitchButtons, followed by
        // slot 1 (title_text). Swapping the first two would still compile but would exchange the
        // two switches.
        super(bindingComponent, root, 0, (SwitchButton) bindings[2], (SwitchButton) bindings[3], (TextView) bindings[1]);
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
