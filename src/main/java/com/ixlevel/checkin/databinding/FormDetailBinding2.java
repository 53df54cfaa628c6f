/*
 * Connects a form layout to ProductFormBinding. mapBindings fills a 29-slot array. The ids in
 * sViewsWithIds take slots 2 to 28, slot 0 is the root RelativeLayout, and slot 1 is a
 * LinearLayout container with no id entry. The private constructor casts slots 2 to 28 into the
 * superclass's view parameters and keeps slots 0 and 1 in private fields, clearing their tags. The
 * layout declares no variables, so invalidateAll, hasPendingBindings and executeBindings only
 * manage one dirty flag, and a rebind changes no view.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

public class FormDetailBinding2 extends ProductFormBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots start at 2 because slot 0 is the root and slot 1 is the container, which has no entry
     * here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Example: draftButton maps to slot 2, which is cast to RelativeLayout and passed as the
        // thirteenth view argument.
        sViewsWithIds.put(R.id.draftButton, 2);
        sViewsWithIds.put(R.id.accountLayout, 3);
        sViewsWithIds.put(R.id.priceLayout, 4);
        sViewsWithIds.put(R.id.contactLayout, 5);
        sViewsWithIds.put(R.id.customerLayout, 6);
        sViewsWithIds.put(R.id.contactImage, 7);
        sViewsWithIds.put(R.id.customerImage, 8);
        sViewsWithIds.put(R.id.listView, 9);
        sViewsWithIds.put(R.id.itemLayout, 10);
        sViewsWithIds.put(R.id.typeLayout, 11);
        sViewsWithIds.put(R.id.extraLayout, 12);
        sViewsWithIds.put(R.id.scanButton, 13);
        sViewsWithIds.put(R.id.multiplyButton, 14);
        sViewsWithIds.put(R.id.pickButton, 15);
        sViewsWithIds.put(R.id.discountAmountButton, 16);
        sViewsWithIds.put(R.id.discountRateButton, 17);
        sViewsWithIds.put(R.id.itemButton, 18);
        sViewsWithIds.put(R.id.itemLinearLayout, 19);
        sViewsWithIds.put(R.id.addButton, 20);
        sViewsWithIds.put(R.id.imageView, 21);
        sViewsWithIds.put(R.id.containerButton, 22);
        sViewsWithIds.put(R.id.containerImage, 23);
        sViewsWithIds.put(R.id.summaryList, 24);
        sViewsWithIds.put(R.id.printView, 25);
        sViewsWithIds.put(R.id.shareView, 26);
        // checkImage and batchLayout, in slots 27 and 28, are cast to SuperTextView, not to
        // ImageView or a layout class. The cast follows the view type in the layout, not the id's
        // name.
        sViewsWithIds.put(R.id.checkImage, 27);
        sViewsWithIds.put(R.id.batchLayout, 28);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final LinearLayout containerLayout;
    /**
     * Starts with every bit set, so work is reported as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public FormDetailBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the root, plus the container, plus the 27 id entries numbered 2 to 28.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FormDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ProductFormBinding's parameter order, not slot order. The order starts
        // with slot 23 and then slot 21, both cast to EditText. A mismatched cast throws
        // ClassCastException, while two same-typed slots given in swapped order go unnoticed.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[23]
            , (android.widget.EditText) bindings[21]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (com.coorchice.library.SuperTextView) bindings[27]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (com.coorchice.library.SuperTextView) bindings[28]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 has no entry in sViewsWithIds, so mapBindings locates it through its tag. That
        // tag is cleared here after use.
        this.containerLayout = (android.widget.LinearLayout) bindings[1];
        this.containerLayout.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, which only zeroes mDirtyFlags.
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
            // Any nonzero value means pending, including the initial -1.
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
