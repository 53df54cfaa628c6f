/*
 * Ties the views of a form layout to the base binding's fields; no expressions or variables are
 * bound, so the binding only records whether a rebind is pending. The public constructor has
 * mapBindings gather the root and the six id-listed views into one array. The private constructor
 * hands those views to the superclass in slot order. mDirtyFlags is the only state: invalidateAll
 * sets it, requestRebind schedules executeBindings, and executeBindings clears it.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixlevel.checkin.R;

/**
 * Binding for the add-PDA-broadcast page: back and save actions, title, and the name, broadcast action and data field inputs.
 */
public class TextFormBindingImpl extends TextFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id is mapped to its slot in the bindings array; slot 0 is taken by the root, so the
        // slots here run from 1 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_back, 1);
        sViewsWithIds.put(R.id.te_pda_alias, 2);
        sViewsWithIds.put(R.id.te_pda_action, 3);
        sViewsWithIds.put(R.id.te_pda_filter, 4);
        sViewsWithIds.put(R.id.tv_save, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public TextFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: the root plus the six views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TextFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields; each cast must match the view type in the
        // layout, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.ixlevel.checkin.view.TextViewAndEditText) bindings[2]
            , (com.ixlevel.checkin.view.TextViewAndEditText) bindings[3]
            , (com.ixlevel.checkin.view.TextViewAndEditText) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag by which mapBindings found the root; setRootTag then attaches this
        // binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit suffices because there is a single thing to rebind; any non-zero value
                // makes hasPendingBindings answer true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, so hasPendingBindings turns false after the
            // first executeBindings.
            mDirtyFlags = 0;
        }
        // No bound expressions.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
