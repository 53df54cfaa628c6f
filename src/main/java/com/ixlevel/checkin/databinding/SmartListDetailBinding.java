/*
 * Concrete SmartListBinding for a layout with a LinearLayout root. The public constructor gathers
 * seven slots with mapBindings, and the private constructor fills the six superclass fields from
 * slots 1 through 6. Nothing is bound, so the remaining methods only set, clear and report a
 * pending-rebind flag.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SmartListDetailBinding extends SmartListBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps the six view ids to slots 1 through 6. Slot 0 is kept for the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Stays nonzero while a rebind is pending. invalidateAll sets it to 1 and executeBindings
     * clears it.
     */
    private long pendingFlags;

    private final LinearLayout rootLayout;

    static {
        viewIdMap.put(R.id.tvPTypeName, 1);
        viewIdMap.put(R.id.tvPTypeNumber, 2);
        viewIdMap.put(R.id.tvKTypeName, 3);
        viewIdMap.put(R.id.tvKTypeQty, 4);
        viewIdMap.put(R.id.llRefresh, 5);
        viewIdMap.put(R.id.rv, 6);
    }

    public SmartListDetailBinding(DataBindingComponent bindingComponent,
            View root) {
        // Seven slots: the root at 0, plus ids 1 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.pendingFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1;
        }
        requestRebind();
    }

    private SmartListDetailBinding(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The slots do not map to fields in id order. llRefresh (5) becomes refreshLayout, rv (6)
        // becomes recyclerView, tvKTypeName (3) becomes titleText, tvKTypeQty (4) becomes
        // subtitleText, tvPTypeName (1) becomes countText and tvPTypeNumber (2) becomes totalText.
        super(bindingComponent, root, 0, (SmartRefreshLayout) bindings[5], (RecyclerView) bindings[6], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[2]);
        this.pendingFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag before setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Moves the flag from -1 to 1 and schedules the first rebind.
        invalidateAll();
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
