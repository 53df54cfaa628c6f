/*
 * Concrete binding for a row with no bound expressions: it maps the inflated views into a six-slot
 * array, hands slots 1 to 5 to the IconRowBinding constructor and keeps slot 0 as the root
 * LinearLayout. Its only state is mDirtyFlags, which invalidateAll sets to 1 and executeBindings
 * clears, so hasPendingBindings is true between a rebind request and the next bind pass;
 * setVariable and onFieldChange always return false.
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
 * Binding for a choice row of the editable product custom-field list: title, chosen value and the arrow or clear icon.
 */
public class ItemPtypeDetailEditConfigListSelectBindingImpl extends IconRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values the array slot each view lands in; slot 0 is kept for the
        // root, so the five ids take 1 to 5 and the size passed to mapBindings is 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivArrowRight, 1);
        sViewsWithIds.put(R.id.rlSelectType, 2);
        sViewsWithIds.put(R.id.tvContent, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.vMargin, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemPtypeDetailEditConfigListSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemPtypeDetailEditConfigListSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag once mapping is done, then setRootTag attaches this binding to
        // root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every view field is set, because it requests a rebind.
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
            mDirtyFlags = 0;
        }
        // No bound expressions.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
