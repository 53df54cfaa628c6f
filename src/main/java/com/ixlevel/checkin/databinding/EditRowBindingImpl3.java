/*
 * Binds the editable-row layout, which has no variables. mapBindings fills a six-slot array from
 * the root; the private constructor passes five of the slots to EditRowBinding2 and keeps slot 0
 * as the root LinearLayout. mDirtyFlags, under synchronized(this), tracks whether
 * executeBindings() has run since the last invalidateAll().
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class EditRowBindingImpl3 extends EditRowBinding2 {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slot 1, id tvTitle, becomes labelText.
        viewsWithIds.put(R.id.tvTitle, 1);
        viewsWithIds.put(R.id.boxLayout, 2);
        viewsWithIds.put(R.id.inputField, 3);
        viewsWithIds.put(R.id.trailContainer, 4);
        viewsWithIds.put(R.id.rowContainer, 5);
    }

    /**
     * -1L with all bits set makes hasPendingBindings() true until executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public EditRowBindingImpl3(DataBindingComponent bindingComponent, View root) {
        // Six slots: slot 0 for the root plus the five ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }
    private EditRowBindingImpl3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional: slot 3 becomes inputField, 5 rowContainer, 2 boxLayout, 4
        // trailContainer and 1 labelText, each cast to the type the superclass parameter declares.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (com.noober.background.view.BLLinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has used it to place the root in slot 0.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind only after every view field is set.
        invalidateAll();
    }

    // No bound expressions: executing the bindings only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    // Reports whether any binding is still dirty.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    // Marks every binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
