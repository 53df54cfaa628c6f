/*
 * Connects the edit-form layout to EditFormBinding; the layout has no variables or expressions, so
 * binding only tracks a pending flag. Construction runs in two steps. First the public constructor
 * lets mapBindings collect the views into an eleven-slot array keyed by the id table. Then the
 * private constructor casts the slots into fields, clears the root's tag, registers the binding on
 * the root and calls invalidateAll.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevel.checkin.view.TextViewAndEditText;
import com.ixlevel.checkin.R;

public class EditFormBindingImpl extends EditFormBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Indexes start at 1 because mapBindings puts the root view in slot 0, which the
        // constructor reads as container.
        sViewsWithIds.put(R.id.labelOne, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.labelNine, 3);
        sViewsWithIds.put(R.id.actionLayout, 4);
        sViewsWithIds.put(R.id.tvPrintType, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.etNumber, 7);
        sViewsWithIds.put(R.id.etCode, 8);
        sViewsWithIds.put(R.id.etShareCode, 9);
        sViewsWithIds.put(R.id.etComment, 10);
    }
    // views
    @NonNull
    private final LinearLayout container;

    public EditFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private EditFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Most fields get the view with their own id, but labelThree receives labelNine (slot 3)
        // and divider receives line (slot 6).
        super(bindingComponent, root, 0
            , (TextViewAndEditText) bindings[8]
            , (TextViewAndEditText) bindings[10]
            , (TextViewAndEditText) bindings[7]
            , (TextViewAndEditText) bindings[9]
            , (View) bindings[6]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is all a rebind does here. hasPendingBindings then reports false until
            // invalidateAll raises the flag again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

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
