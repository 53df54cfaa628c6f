/*
 * Concrete TextFormBinding for a layout with a LinearLayout root. The public constructor gathers
 * seven slots with mapBindings, and the private constructor fills the six superclass fields from
 * slots 1 through 6 in a non-sequential order. Nothing is bound, so the remaining methods only
 * keep a pending-rebind flag that invalidateAll sets and executeBindings clears.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.view.TextViewAndEditText;

public class TextFormItemBinding extends TextFormBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps the six view ids to slots 1 through 6. Slot 0 is kept for the root. The three fields
     * are numbered in reverse, so first_field is slot 6.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Stays nonzero while a rebind is pending. It is 1 after invalidateAll and 0 after
     * executeBindings.
     */
    private long pendingFlags;

    private final LinearLayout rootLayout;

    static {
        viewIdMap.put(R.id.title_text, 1);
        viewIdMap.put(R.id.footer_text, 2);
        viewIdMap.put(R.id.note_text, 3);
        viewIdMap.put(R.id.third_field, 4);
        viewIdMap.put(R.id.second_field, 5);
        viewIdMap.put(R.id.first_field, 6);
    }

    public TextFormItemBinding(DataBindingComponent bindingComponent,
            View root) {
        // Seven slots: the root at 0, plus the six ids in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdMap));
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

    /**
     * Besides the three fields, slot 1 (title_text) fills titleText, slot 3 (note_text) fills
     * noteText and slot 2 (footer_text) fills tvTitle.
     */
    private TextFormItemBinding(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // firstField gets slot 6 (first_field), secondField slot 5 (second_field) and thirdField
        // slot 4 (third_field); a change in the order here changes which view each field refers
        // to.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextViewAndEditText) bindings[6], (TextViewAndEditText) bindings[5], (TextViewAndEditText) bindings[4], (TextView) bindings[3], (TextView) bindings[2]);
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
