/*
 * Wires the report-screen layout into ContentGridBinding without binding any data. mapBindings
 * fills an eleven-slot array from the root view using the table of view ids. The private
 * constructor casts each slot into the matching field, tags the root and schedules a first rebind.
 * mDirtyFlags, read and written under the instance lock, is the only state: nonzero means a rebind
 * is pending.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContentGridBindingImpl extends ContentGridBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.ll_back, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.ll_sales_report, 4);
        sViewsWithIds.put(R.id.tv_sales_report, 5);
        sViewsWithIds.put(R.id.ll_inventory_report, 6);
        sViewsWithIds.put(R.id.tv_inventory_report, 7);
        sViewsWithIds.put(R.id.ll_other_report, 8);
        sViewsWithIds.put(R.id.tv_other_report, 9);
        sViewsWithIds.put(R.id.fl_content, 10);
    }
    // views
    @NonNull
    private final LinearLayout container;

    public ContentGridBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ContentGridBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to fields as follows: appbar to divider, iv_back to iconImage, ll_back to
        // rowFirst, ll_inventory_report to rowSecond, ll_other_report to rowThird and
        // ll_sales_report to rowFourth. The labels take tv_inventory_report, tv_other_report and
        // tv_sales_report as labelFirst, labelSecond and labelThird.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (FrameLayout) bindings[10]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        // setRootTag stores this binding on the root so DataBindingUtil.getBinding can find it
        // later. invalidateAll must come last, once every field is assigned.
        setRootTag(root);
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
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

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
