/*
 * Builds the concrete FilterPageBinding by mapping nine view ids to slots 1 to 9 and passing those
 * views to the superclass. Slot 0 holds the LinearLayout root, which is kept only to clear its
 * tag. No variables or observable fields exist, so mDirtyFlags is the only binding state:
 * invalidateAll sets it and schedules a rebind, executeBindings resets it, and hasPendingBindings
 * reports it.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.filter.FilterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FilterPageBindingImpl extends FilterPageBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine entries use slots 1 to 9. The size of 10 given to mapBindings leaves slot 0 for the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.filterView, 1);
        sViewsWithIds.put(R.id.pickDateView, 2);
        sViewsWithIds.put(R.id.imageView2, 3);
        sViewsWithIds.put(R.id.tvSalesIncome, 4);
        sViewsWithIds.put(R.id.tvSalesProfit, 5);
        sViewsWithIds.put(R.id.tvSalesCost, 6);
        sViewsWithIds.put(R.id.tvDiscountedProfit, 7);
        sViewsWithIds.put(R.id.refreshLayout, 8);
        sViewsWithIds.put(R.id.rv, 9);
    }
    private final android.widget.LinearLayout rootLayout;
    /**
     * The this(...) call lets mapBindings walk the tree inside the argument list, since the
     * superclass call must come first.
     */
    public FilterPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FilterPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The text views are not passed in slot order. firstText gets slot 7 (id
        // tvDiscountedProfit), secondText slot 6 (tvSalesCost), thirdText slot 4 (tvSalesIncome)
        // and fourthText slot 5 (tvSalesProfit). The ImageView is slot 3, id imageView2. A cast
        // that does not match the real view class throws ClassCastException here.
        super(bindingComponent, root, 0
            , (FilterView) bindings[1]
            , (ImageView) bindings[3]
            , (PickDateView) bindings[2]
            , (SmartRefreshLayout) bindings[8]
            , (RecyclerView) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then links this binding to root so it can be
        // found from the view.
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
        // There are no expressions to evaluate, so a rebind pass only resets the flags to 0.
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
     * Marks the binding dirty under the lock, then asks for a later rebind pass outside the lock.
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
