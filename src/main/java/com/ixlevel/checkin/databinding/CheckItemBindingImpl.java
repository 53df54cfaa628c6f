/*
 * Binds the check-item layout to the CheckItemBinding fields without evaluating any data
 * expressions. The public constructor has mapBindings walk the root view and fill a nine-slot
 * array using the id-to-index table. The private constructor then casts each slot into its field.
 * A single mDirtyFlags word, guarded by the instance lock, tracks whether a rebind is pending:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CheckItemBindingImpl extends CheckItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root, so indexes run
        // 1 to 8 and the array size passed to mapBindings is 9.
        sViewsWithIds.put(R.id.rlContent, 1);
        sViewsWithIds.put(R.id.llItemLayout, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.rvPrint, 4);
        sViewsWithIds.put(R.id.cbDefaultPrint, 5);
        sViewsWithIds.put(R.id.tvSelectTemplateTips, 6);
        sViewsWithIds.put(R.id.rvTemplate, 7);
        sViewsWithIds.put(R.id.actionButton, 8);
    }
    // views
    @NonNull
    private final LinearLayout container;

    public CheckItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CheckItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (tvTitle) becomes subtitleText and slot 6 (tvSelectTemplateTips) becomes the tip
        // field, so field names and view ids do not all match.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[5]
            , (LinearLayout) bindings[2]
            , (RelativeLayout) bindings[1]
            , (RecyclerView) bindings[4]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[6]
            , (com.noober.background.view.BLTextView) bindings[8]
            , (TextView) bindings[3]
            );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer starts with all bits set, and the constructor's call
                // lowers the word to 1, which still counts as pending until executeBindings runs.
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
