/*
 * Connects an inflated layout to the view fields of CheckBoxListBinding. The public constructor
 * has ViewDataBinding.mapBindings walk the view tree into a 48-slot array, using sViewsWithIds to
 * choose the slot for each id. The private constructor casts each slot and passes it to the
 * superclass in that constructor's parameter order. Slot 0 is the root and is cast to
 * SwipyRefreshLayout. The layout has no variables or observable fields, so the dirty-flag methods
 * only record whether one scheduled rebind has run, and executeBindings changes no view.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * The only state it adds is mDirtyFlags. Every view reference it supplies lives in the superclass.
 */
public class CheckBoxListBinding2 extends CheckBoxListBinding  {

    /**
     * With no included layouts, mapBindings fills every slot from this view tree alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array. Slots run from 1 to 47, and slot 0 is kept
     * for the root, which is why mapBindings is given 48. If an id were put twice, SparseIntArray
     * would keep only its last slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // For example, ll_sales_trend_seven_days lands in bindings[1], which the private
        // constructor passes on as a LinearLayout near the end of the argument list.
        sViewsWithIds.put(R.id.ll_sales_trend_seven_days, 1);
        sViewsWithIds.put(R.id.ll_sales_high_title, 2);
        sViewsWithIds.put(R.id.cb_sales_trend_seven_days, 3);
        sViewsWithIds.put(R.id.ll_sales_trend_year, 4);
        // cb_sales_trend_month lands in bindings[5], which becomes the thirteenth CheckBox
        // argument to the superclass.
        sViewsWithIds.put(R.id.cb_sales_trend_month, 5);
        sViewsWithIds.put(R.id.ll_sales_trend_title, 6);
        sViewsWithIds.put(R.id.cb_sales_trend_year, 7);
        sViewsWithIds.put(R.id.tv_sales_account, 8);
        sViewsWithIds.put(R.id.wv_sales_trend, 9);
        sViewsWithIds.put(R.id.ll_sales_account, 10);
        sViewsWithIds.put(R.id.ll_sales_trend_no_data, 11);
        sViewsWithIds.put(R.id.ll_sales_high_no_data, 12);
        sViewsWithIds.put(R.id.ll_sales_high_year, 13);
        sViewsWithIds.put(R.id.cb_sales_high_today, 14);
        sViewsWithIds.put(R.id.ll_sales_trend, 15);
        sViewsWithIds.put(R.id.cb_sales_high_week, 16);
        sViewsWithIds.put(R.id.ll_sales_high_today, 17);
        sViewsWithIds.put(R.id.cb_sales_high_month, 18);
        sViewsWithIds.put(R.id.ll_sales_trend_month, 19);
        sViewsWithIds.put(R.id.cb_sales_high_year, 20);
        sViewsWithIds.put(R.id.wv_sales_high, 21);
        sViewsWithIds.put(R.id.ll_sales_high_week, 22);
        sViewsWithIds.put(R.id.ll_sales_high_month, 23);
        sViewsWithIds.put(R.id.ll_client_month, 24);
        sViewsWithIds.put(R.id.ll_client_week, 25);
        sViewsWithIds.put(R.id.cb_client_today, 26);
        sViewsWithIds.put(R.id.ll_client_year, 27);
        sViewsWithIds.put(R.id.cb_client_week, 28);
        sViewsWithIds.put(R.id.ll_client_no_data, 29);
        sViewsWithIds.put(R.id.cb_client_month, 30);
        sViewsWithIds.put(R.id.ll_employee, 31);
        sViewsWithIds.put(R.id.cb_client_year, 32);
        sViewsWithIds.put(R.id.wv_client, 33);
        sViewsWithIds.put(R.id.ll_client_today, 34);
        sViewsWithIds.put(R.id.ll_client, 35);
        sViewsWithIds.put(R.id.ll_employee_month, 36);
        sViewsWithIds.put(R.id.ll_employee_week, 37);
        sViewsWithIds.put(R.id.cb_employee_today, 38);
        sViewsWithIds.put(R.id.ll_employee_year, 39);
        sViewsWithIds.put(R.id.cb_employee_week, 40);
        sViewsWithIds.put(R.id.ll_employee_no_data, 41);
        sViewsWithIds.put(R.id.cb_employee_month, 42);
        sViewsWithIds.put(R.id.ll_sales_high, 43);
        sViewsWithIds.put(R.id.cb_employee_year, 44);
        sViewsWithIds.put(R.id.wv_employee, 45);
        sViewsWithIds.put(R.id.ll_employee_today, 46);
        sViewsWithIds.put(R.id.tv_employee_title, 47);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true from construction until the
     * first executeBindings. invalidateAll narrows the value to bit 0, and executeBindings sets it
     * to zero.
     */
    private long mDirtyFlags = -1L;

    public CheckBoxListBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must be at least one more than the highest slot in sViewsWithIds, which
        // is 47.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private CheckBoxListBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order, so bindings[30]
        // (cb_client_month) goes first. Each cast must match the view type in the layout, or
        // ClassCastException is thrown here. Swapping two arguments of the same type compiles and
        // runs, but leaves those two fields pointing at each other's views.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[30]
            , (android.widget.CheckBox) bindings[26]
            , (android.widget.CheckBox) bindings[28]
            , (android.widget.CheckBox) bindings[32]
            , (android.widget.CheckBox) bindings[42]
            , (android.widget.CheckBox) bindings[38]
            , (android.widget.CheckBox) bindings[40]
            , (android.widget.CheckBox) bindings[44]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[20]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[47]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (com.ixlevel.checkin.view.X5WebView) bindings[33]
            , (com.ixlevel.checkin.view.X5WebView) bindings[45]
            , (com.ixlevel.checkin.view.X5WebView) bindings[21]
            , (com.ixlevel.checkin.view.X5WebView) bindings[9]
            );
        // Clears the tag on refreshLayout, which was mapBindings' slot 0, after the mapping has
        // used it.
        refreshLayout.setTag(null);
        // Tags root with this binding so the binding can be retrieved from the view later.
        setRootTag(root);
        // Schedules the first rebind. It only clears the dirty flag, so no view changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with executeBindings or hasPendingBindings
        // running on another thread.
        synchronized(this) {
                // Bit 0 is the only flag, because no variables exist to need bits of their own.
                mDirtyFlags = 0x1L;
        }
        // Asks ViewDataBinding to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns false for every id, so DataBindingUtil-style callers see that the variable was not
     * accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * Returning false means no field change ever triggers a rebind. The local field count of 0
     * passed to the superclass leaves nothing to watch.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound.
        return false;
    }
}
