/*
 * Binds a titled, refreshable list layout with no data variables. mapBindings fills a 9-slot array
 * from the id table, the typed slots 1 to 8 go to the superclass constructor, and slot 0 is kept
 * as rootLayout. invalidateAll marks a rebind and requests it, executeBindings clears the mark
 * without updating views, and hasPendingBindings reports whether it is still set.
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

import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

@SuppressLint("RestrictedApi")
public class RefreshListBinding3 extends RefreshListLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The highest slot is 8, which fits the 9 requested in the constructor; slot 0 is the root
        // and needs no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvPTypeName, 3);
        sViewsWithIds.put(R.id.tvBarCode, 4);
        sViewsWithIds.put(R.id.tvCount, 5);
        sViewsWithIds.put(R.id.smartRefreshLayout, 6);
        sViewsWithIds.put(R.id.rv, 7);
        sViewsWithIds.put(R.id.headerView, 8);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * -1 leaves hasPendingBindings() true until executeBindings() clears the flags.
     */
    private long mDirtyFlags = -1L;

    public RefreshListBinding3(@NonNull DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 9, sIncludes, sViewsWithIds));
    }

    private RefreshListBinding3(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the superclass order: headerView (slot 8) as a BLTextView first, ivBack
        // (slot 1) as a TextView second, then rv, smartRefreshLayout, tvBarCode, tvCount,
        // tvPTypeName and tvTitle. RefreshListLayoutBinding stores ivBack as statusView and
        // tvTitle as footerText4.
        super(component, root, 0, (BLTextView) bindings[8], (TextView) bindings[1], (RecyclerView) bindings[7], (SmartRefreshLayout) bindings[6], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding, then invalidateAll() requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * With nothing bound, executing bindings only resets the flags.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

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
            // Sets one bit, then calls requestRebind() outside the lock.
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
