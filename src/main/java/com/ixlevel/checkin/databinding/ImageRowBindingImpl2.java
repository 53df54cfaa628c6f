/*
 * Concrete binding that the data binding runtime creates for its layout. The constructor maps five
 * view ids to array slots, passes those views to the ImageRowBinding2 constructor and then tags
 * the root. Nothing is bound by expression, so executeBindings only clears mDirtyFlags, which
 * invalidateAll and hasPendingBindings also use under the object's lock.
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
 * Binding for the recommend page: back icon, the shared picture and the two share rows.
 */
public class ImageRowBindingImpl2 extends ImageRowBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The view with R.id.topRow lands in slot 4 and becomes the first LinearLayout argument;
        // R.id.bottomRow, in slot 5, becomes the second.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftIcon, 1);
        sViewsWithIds.put(R.id.ivImage, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.topRow, 4);
        sViewsWithIds.put(R.id.bottomRow, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ImageRowBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at index 0 plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ImageRowBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two LinearLayout arguments from slots 4 and 5 share a type, so only the slot numbers
        // keep them in order; the casts cannot.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 0x1L and requests a rebind, so executeBindings runs once after
        // construction.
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

    /**
     * Always false, because no observable field exists whose change would need a rebind.
     */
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
