/*
 * Concrete binding for a detail page layout with no variables or expressions, which resolves its
 * 41 views once and then keeps a single dirty flag. The public constructor has mapBindings walk
 * the inflated tree into a 41-entry array using sViewsWithIds; the private one casts entries 1 to
 * 40 to the types ExcelReportBinding's constructor expects, keeps entry 0 as the root LinearLayout
 * and marks the binding dirty. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the object's lock.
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
 * Binding for the assembly/disassembly bill detail page: header fields, the out and in product tables, the audit list and the action bar.
 */
public class ListDetailBindingImpl extends ExcelReportBinding {

    /**
     * Null because the layout has no included layouts, so mapBindings builds no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids, values the fixed array slots the constructor reads; slot 0 is the
        // root, so the forty ids fill 1 to 40. Changing a value here without the matching cast
        // shifts views between parameters: giving slot 15 to a TextView, for example, makes the
        // SwipyRefreshLayout cast throw ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftExcel, 1);
        sViewsWithIds.put(R.id.rightExcel, 2);
        sViewsWithIds.put(R.id.headerLayout, 3);
        sViewsWithIds.put(R.id.ivPrint, 4);
        sViewsWithIds.put(R.id.llAudit, 5);
        sViewsWithIds.put(R.id.llSm, 6);
        sViewsWithIds.put(R.id.llZy, 7);
        sViewsWithIds.put(R.id.fourthRow, 8);
        sViewsWithIds.put(R.id.fifthRow, 9);
        sViewsWithIds.put(R.id.lvAudit, 10);
        sViewsWithIds.put(R.id.leftPanel, 11);
        sViewsWithIds.put(R.id.centerPanel, 12);
        sViewsWithIds.put(R.id.rightPanel, 13);
        sViewsWithIds.put(R.id.bottomPanel, 14);
        sViewsWithIds.put(R.id.swr, 15);
        sViewsWithIds.put(R.id.saveDateField, 16);
        sViewsWithIds.put(R.id.nameField, 17);
        sViewsWithIds.put(R.id.codeField, 18);
        sViewsWithIds.put(R.id.amountField, 19);
        sViewsWithIds.put(R.id.teApproveState, 20);
        sViewsWithIds.put(R.id.tvAudit, 21);
        sViewsWithIds.put(R.id.tvBack, 22);
        sViewsWithIds.put(R.id.tvGz, 23);
        sViewsWithIds.put(R.id.tvMore, 24);
        sViewsWithIds.put(R.id.tvNum, 25);
        sViewsWithIds.put(R.id.tvQtyIn, 26);
        sViewsWithIds.put(R.id.tvQtyOut, 27);
        sViewsWithIds.put(R.id.tvSm, 28);
        sViewsWithIds.put(R.id.tvStockIn, 29);
        sViewsWithIds.put(R.id.tvStockOut, 30);
        sViewsWithIds.put(R.id.tvTitle, 31);
        sViewsWithIds.put(R.id.tvTotalIn, 32);
        sViewsWithIds.put(R.id.tvTotalOut, 33);
        sViewsWithIds.put(R.id.tvUpdate, 34);
        sViewsWithIds.put(R.id.tvZy, 35);
        sViewsWithIds.put(R.id.dateText, 36);
        sViewsWithIds.put(R.id.timeText, 37);
        sViewsWithIds.put(R.id.operatorText, 38);
        sViewsWithIds.put(R.id.remarkText, 39);
        sViewsWithIds.put(R.id.dividerView, 40);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ListDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 41 is the array size, slot 0 for the root plus the 40 id slots; it must stay above the
        // highest value in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private ListDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count since no observable fields are tracked; each cast must
        // match the real view class at that slot, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (com.ixlevel.checkin.view.excel.ExcelView) bindings[1]
            , (com.ixlevel.checkin.view.excel.ExcelView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (com.ixlevel.checkin.view.UnListView) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[15]
            , (com.ixlevel.checkin.view.TextViewAndEditText) bindings[16]
            , (com.ixlevel.checkin.view.TextViewAndEditText) bindings[17]
            , (com.ixlevel.checkin.view.TextViewAndEditText) bindings[18]
            , (com.ixlevel.checkin.view.TextViewAndEditText) bindings[19]
            , (com.ixlevel.checkin.view.TextViewAndEditText) bindings[20]
            , (com.coorchice.library.SuperTextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (com.coorchice.library.SuperTextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.view.View) bindings[40]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag after mapping, then setRootTag stores this binding on the root
        // view so it can be looked up from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the single bit rather than OR-ing it in, since 1 is the only bit this
                // binding uses; the lock matches the one in hasPendingBindings and
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with before invalidateAll runs.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole bind pass; hasPendingBindings returns false
            // afterwards until invalidateAll sets it again.
            mDirtyFlags = 0;
        }
        // No bound expressions.
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
