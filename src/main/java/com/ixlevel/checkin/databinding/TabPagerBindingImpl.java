/*
 * Builds the concrete TabPagerBinding by mapping four view ids to slots 1 to 4 and passing those
 * views to the superclass. Slot 0 holds the LinearLayout root, which is kept only to clear its
 * tag. No variables or observable fields exist, so mDirtyFlags is the only binding state:
 * invalidateAll sets it and schedules a rebind, executeBindings resets it, and hasPendingBindings
 * reports it.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.View;
import android.widget.TextView;

public class TabPagerBindingImpl extends TabPagerBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four entries use slots 1 to 4, so mapBindings gets an array size of 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.labelOne, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tabLayout, 3);
        sViewsWithIds.put(R.id.vp, 4);
    }
    private final android.widget.LinearLayout rootLayout;

    public TabPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TabPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // countText receives slot 1 (id labelOne), titleText slot 2 (id tvTitle) and viewPager
        // slot 4 (id vp). The TabLayout comes from slot 3.
        super(bindingComponent, root, 0
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then stores this binding on root for lookup from
        // the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Set to 1 by the constructor's invalidateAll, because this initializer runs before the
     * constructor body continues after super.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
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

    /**
     * Sets the flag inside the lock and calls requestRebind after releasing it, so the monitor is
     * not held while the pass is scheduled.
     */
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
