/*
 * Connects a small header layout to ItemBinding. mapBindings fills a 5-slot array, with slot 0 as
 * the root LinearLayout and slots 1 to 4 taken from the ids in sViewsWithIds. The private
 * constructor passes slots 1 to 4 to the superclass and keeps the root privately. With no
 * variables, the rebind cycle only clears a dirty flag.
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

public class ItemHeaderBinding extends ItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * view, iconLayout, iconView and nameView take slots 1 to 4, and slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view, 1);
        // iconLayout, in slot 2, is cast to RelativeLayout and passed second.
        sViewsWithIds.put(R.id.iconLayout, 2);
        sViewsWithIds.put(R.id.iconView, 3);
        sViewsWithIds.put(R.id.nameView, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, so the binding reports pending work until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public ItemHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the four id slots plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parameter order of ItemBinding decides the sequence. Slot 3 (iconView) goes into the
        // ImageView position and slot 4 (nameView) into a TextView position. A type mismatch in
        // the layout throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // The root is kept in this class, and its tag is cleared once mapBindings has used it.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules one rebind, which only sets mDirtyFlags to zero.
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
            // Any nonzero value means pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
