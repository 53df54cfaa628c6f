/*
 * Builds the concrete binding for the ExcelFormBinding5 layout. It walks the inflated view tree
 * once and hands each found view to the superclass. sViewsWithIds maps 23 view ids to slots 1
 * through 23 of the array that mapBindings fills, and slot 0 is the root. The layout has no
 * variables or observable fields, so the rebind cycle only tracks a dirty flag: invalidateAll sets
 * it and schedules a rebind, executeBindings clears it, and hasPendingBindings reports whether it
 * is set.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.View;

import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;

public class ExcelFormBindingImpl3 extends ExcelFormBinding5 {

    /**
     * Null because no included sub-layouts need their own bindings mapped.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each entry pairs a view id with its slot in the bindings array. Slots must be unique and
        // below the array size of 24 passed to mapBindings; otherwise two views share a slot or a
        // slot falls outside the array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentPanel, 1);
        sViewsWithIds.put(R.id.labelOne, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tvStandard, 4);
        sViewsWithIds.put(R.id.ivRefreshNumber, 5);
        sViewsWithIds.put(R.id.ivEditNumber, 6);
        sViewsWithIds.put(R.id.excelView, 7);
        sViewsWithIds.put(R.id.llEmployee, 8);
        sViewsWithIds.put(R.id.statusText, 9);
        sViewsWithIds.put(R.id.btn_clean, 10);
        sViewsWithIds.put(R.id.llDate, 11);
        sViewsWithIds.put(R.id.tvEmployee, 12);
        sViewsWithIds.put(R.id.qty_minus, 13);
        sViewsWithIds.put(R.id.etTaxRate, 14);
        sViewsWithIds.put(R.id.priceLayout, 15);
        sViewsWithIds.put(R.id.nameEdit, 16);
        sViewsWithIds.put(R.id.llTotalAmount, 17);
        sViewsWithIds.put(R.id.text9, 18);
        sViewsWithIds.put(R.id.tv_date, 19);
        sViewsWithIds.put(R.id.tvTotalAmount, 20);
        sViewsWithIds.put(R.id.tvTotalQty, 21);
        sViewsWithIds.put(R.id.tvPost, 22);
        sViewsWithIds.put(R.id.tvSave, 23);
    }
    /**
     * Private and read only in the constructor, to clear its tag.
     */
    private final android.widget.RelativeLayout rootLayout;

    /**
     * Delegates through this(...) because Java requires the superclass call to come first. The
     * view array therefore has to be built inside the delegating call's arguments before
     * ExcelFormBinding5 can receive its elements.
     */
    public ExcelFormBindingImpl3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ExcelFormBindingImpl3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ExcelFormBinding5's parameter order, not slot order. For example,
        // etComment receives slot 16 (id nameEdit) and etSummary receives slot 14 (id etTaxRate).
        // Each cast must match the view's real class, or construction throws ClassCastException.
        // The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[14]
            , (ExcelView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (SuperTextView) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (SuperTextView) bindings[23]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain tag after mapping. setRootTag then attaches this binding to root
        // so it can later be retrieved from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts as all ones (the long -1). This initializer runs right after the superclass
     * constructor returns and before the rest of the constructor body, so the invalidateAll call
     * there replaces it with 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }

    /**
     * Reads the flag under the same lock its writers use, so a write from another thread is seen.
     * After invalidateAll the flag is 1, and this returns true until executeBindings resets it to
     * 0.
     */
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
     * The flag is set inside the lock, but requestRebind runs outside it, so the monitor is not
     * held while the later rebind pass is scheduled.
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
