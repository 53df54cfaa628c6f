/*
 * Fills HeaderBinding2's three fields from a row layout whose root is a RelativeLayout.
 * mapBindings collects the views into a four-slot array, with slot 0 as the root. The private
 * constructor casts slots 3, 2 and 1 into rootLayout, nameText and valueText. No variables exist,
 * so rebinding only clears mDirtyFlags, which invalidateAll sets and hasPendingBindings reads
 * under the instance lock.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HeaderBindingImpl extends HeaderBinding2  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These indexes are slot numbers, not positions in the layout: valueText is 1, nameText 2
        // and rootLayout 3.
        sViewsWithIds.put(R.id.valueText, 1);
        sViewsWithIds.put(R.id.nameText, 2);
        sViewsWithIds.put(R.id.rootLayout, 3);
    }
    // views
    @NonNull
    private final RelativeLayout container;

    public HeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // The root is cast to RelativeLayout while rootLayout is a LinearLayout, so rootLayout is
        // an inner view rather than the root itself.
        this.container = (RelativeLayout) bindings[0];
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
