/*
 * Builds the concrete binding for a panel layout that extends PanelLayoutBinding. Ten view ids map
 * to slots 1 to 10, those views go to the superclass, and slot 0 is the RelativeLayout root. No
 * variables or observable fields exist, so mDirtyFlags alone tracks whether a rebind is pending.
 * invalidateAll sets it to 1 and schedules a pass, and executeBindings resets it to 0.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.View;
import android.widget.TextView;

public class ListPageBindingImpl extends PanelLayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten entries use slots 1 to 10. The size of 11 given to mapBindings leaves slot 0 for the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentPanel, 1);
        sViewsWithIds.put(R.id.ll_back, 2);
        sViewsWithIds.put(R.id.price_list_popup, 3);
        sViewsWithIds.put(R.id.tvSetting, 4);
        sViewsWithIds.put(R.id.rv, 5);
        sViewsWithIds.put(R.id.llPrintNum, 6);
        sViewsWithIds.put(R.id.tvBtName, 7);
        sViewsWithIds.put(R.id.panelThree, 8);
        sViewsWithIds.put(R.id.tvPrintNum, 9);
        sViewsWithIds.put(R.id.tvPrint, 10);
    }
    private final android.widget.RelativeLayout rootLayout;

    public ListPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ListPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow PanelLayoutBinding's parameter order, not slot order. The four
        // LinearLayouts are slots 2, 6, 8 and 3 (ids ll_back, llPrintNum, panelThree,
        // price_list_popup). The RelativeLayout is slot 1 (contentPanel), and the RecyclerView is
        // slot 5 (rv). The four TextViews are slots 7, 10, 9 and 4 (tvBtName, tvPrint, tvPrintNum,
        // tvSetting).
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag. setRootTag then ties this binding to root for later lookup
        // from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Becomes 1 once the constructor calls invalidateAll, since this initializer runs before that
     * call.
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
     * The lock covers only the flag write; requestRebind runs after it is released.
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
