/*
 * Binds a list-item layout with a RelativeLayout root and no variables. mapBindings fills seven
 * slots using the id table, and the private constructor passes slots 5, 1, 3, 6, 4 and 2, in that
 * order, to ItemPermissionManagerBinding, keeping only slot 0 itself. mDirtyFlags, guarded by
 * synchronized(this), is set by invalidateAll() and cleared by executeBindings(); setVariable and
 * onFieldChange always return false.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemHeaderBindingImpl extends ItemPermissionManagerBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // The table uses slots 1 to 6; slot 0 is reserved for the root.
        viewsWithIds.put(R.id.llItem, 1);
        viewsWithIds.put(R.id.tvTitle, 2);
        viewsWithIds.put(R.id.footer, 3);
        viewsWithIds.put(R.id.tvStatus, 4);
        viewsWithIds.put(R.id.iv_icon, 5);
        viewsWithIds.put(R.id.tvDes, 6);
    }

    /**
     * Starts as -1L, so the binding reports dirty until the first executeBindings().
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;

    public ItemHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus six ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }
    private ItemHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order: iv_icon as ImageView, llItem and footer as
        // LinearLayout, then tvDes, tvStatus and tvTitle as TextView; a view of another class
        // throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // The root is cast to RelativeLayout to match the field type; a different root element in
        // the layout fails this cast.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
