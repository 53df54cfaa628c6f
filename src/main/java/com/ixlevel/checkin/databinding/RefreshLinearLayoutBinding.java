/*
 * Binds a header-and-list layout with no data variables. The public constructor fills a 7-slot
 * array with mapBindings, passes slots 1 to 6 to the superclass as typed views, and keeps slot 0
 * as rootLayout. invalidateAll sets the flags to 1 and requests a rebind, and executeBindings
 * clears them without touching any view.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.view.BLLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

@SuppressLint("RestrictedApi")
public class RefreshLinearLayoutBinding extends RefreshListBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 must stay below the 7 requested in the constructor; slot 0, the root, is
        // left out of the table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llHeader, 1);
        sViewsWithIds.put(R.id.ll_back, 2);
        sViewsWithIds.put(R.id.tvSalesIncome, 3);
        sViewsWithIds.put(R.id.tvCostAmount, 4);
        sViewsWithIds.put(R.id.refreshLayout, 5);
        sViewsWithIds.put(R.id.rv, 6);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts at -1 so every bit is set and hasPendingBindings() reports pending work before invalidateAll() first runs.
     */
    private long mDirtyFlags = -1L;

    public RefreshLinearLayoutBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        // The array is built here because mapBindings has to finish before the superclass
        // constructor can receive its views.
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, sIncludes, sViewsWithIds));
    }

    private RefreshLinearLayoutBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Order is the superclass's, not the slots': ll_back (slot 2) as a LinearLayout comes
        // before llHeader (slot 1) as a BLLinearLayout, and tvCostAmount (4) comes before
        // tvSalesIncome (3). A cast that does not match the inflated view throws
        // ClassCastException.
        super(component, root, 0, (LinearLayout) bindings[2], (BLLinearLayout) bindings[1], (SmartRefreshLayout) bindings[5], (RecyclerView) bindings[6], (TextView) bindings[4], (TextView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view before invalidateAll() requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Resetting under the lock keeps it consistent with hasPendingBindings() and invalidateAll() running on other threads.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Reports only this binding's own flags; there are no included bindings to ask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the lowest bit; the lock is released before requestRebind() is called.
            this.mDirtyFlags = 1L;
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
