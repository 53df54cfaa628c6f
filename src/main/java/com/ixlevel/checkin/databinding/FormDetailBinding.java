/*
 * Concrete binding for a detail form with a RelativeLayout root and an inner LinearLayout. The
 * public constructor gathers 37 view slots with mapBindings, and the private constructor casts
 * most of them into the superclass constructor and keeps slots 0 and 1 for itself. No variables or
 * observables are bound, so the pending-flag methods only record whether a rebind is due, and
 * executeBindings clears that record.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.coorchice.library.SuperTextView;

public class FormDetailBinding extends FormBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps view ids to slots 2 through 36. Slots 0 and 1 are not listed, so they come from the
     * layout's binding tags, not from an id lookup.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Stays nonzero while a rebind is pending. invalidateAll sets it to 1 and executeBindings
     * resets it to 0.
     */
    private long pendingFlags;

    private final RelativeLayout rootLayout;

    private final LinearLayout contentLayout;

    static {
        viewIdMap.put(R.id.bottom_layout, 2);
        viewIdMap.put(R.id.title_text, 3);
        viewIdMap.put(R.id.footer_text, 4);
        viewIdMap.put(R.id.check_text, 5);
        viewIdMap.put(R.id.clear_icon, 6);
        viewIdMap.put(R.id.code_input, 7);
        viewIdMap.put(R.id.cost_list, 8);
        viewIdMap.put(R.id.quantity_text, 9);
        viewIdMap.put(R.id.product_list, 10);
        viewIdMap.put(R.id.fourth_divider, 11);
        viewIdMap.put(R.id.fourth_icon, 12);
        viewIdMap.put(R.id.fourth_row, 13);
        viewIdMap.put(R.id.fourth_text, 14);
        viewIdMap.put(R.id.header_layout, 15);
        viewIdMap.put(R.id.hint_text, 16);
        viewIdMap.put(R.id.name_input, 17);
        viewIdMap.put(R.id.right_icon, 18);
        viewIdMap.put(R.id.right_layout, 19);
        viewIdMap.put(R.id.right_text, 20);
        viewIdMap.put(R.id.search_layout, 21);
        viewIdMap.put(R.id.second_divider, 22);
        viewIdMap.put(R.id.second_icon, 23);
        viewIdMap.put(R.id.second_row, 24);
        viewIdMap.put(R.id.second_text, 25);
        viewIdMap.put(R.id.status_text, 26);
        viewIdMap.put(R.id.sub_icon, 27);
        viewIdMap.put(R.id.sub_row, 28);
        viewIdMap.put(R.id.sub_text, 29);
        viewIdMap.put(R.id.third_divider, 30);
        viewIdMap.put(R.id.third_icon, 31);
        viewIdMap.put(R.id.third_row, 32);
        viewIdMap.put(R.id.third_text, 33);
        viewIdMap.put(R.id.title_layout, 34);
        viewIdMap.put(R.id.cancel_button, 35);
        viewIdMap.put(R.id.confirm_button, 36);
    }

    public FormDetailBinding(DataBindingComponent bindingComponent,
            View root) {
        // 37 slots cover index 0 (root) through 36 (confirm_button, the highest id in viewIdMap).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, includes, viewIdMap));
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

    private FormDetailBinding(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not the slot order.
        // For example, slot 31 (third_icon) goes first as an EditText, and slot 10 (product_list)
        // goes in as a RecyclerView. Slots 17 and 21 are passed as plain View. Every slot from 2
        // to 36 is passed exactly once, and each cast must match the view type in the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0, (EditText) bindings[31], (EditText) bindings[29], (EditText) bindings[14], (ImageView) bindings[24], (ImageView) bindings[27], (ImageView) bindings[8], (ImageView) bindings[7], (LinearLayout) bindings[15], (LinearLayout) bindings[11], (CardView) bindings[18], (RelativeLayout) bindings[32], (RelativeLayout) bindings[25], (RelativeLayout) bindings[22], (RelativeLayout) bindings[30], (RelativeLayout) bindings[2], (RelativeLayout) bindings[28], (RecyclerView) bindings[10], (RecyclerView) bindings[13], (TextView) bindings[9], (TextView) bindings[16], (TextView) bindings[3], (TextView) bindings[26], (TextView) bindings[23], (SuperTextView) bindings[35], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[12], (TextView) bindings[20], (TextView) bindings[19], (SuperTextView) bindings[36], (TextView) bindings[4], (TextView) bindings[33], (TextView) bindings[34], (View) bindings[17], (View) bindings[21]);
        this.pendingFlags = -1;
        // Slot 0 is the root, and its tag is cleared before setRootTag attaches this binding to
        // the root view.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 is kept here and not passed to the superclass. Its binding tag is cleared once
        // the reference is held.
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Moves the flag from the constructor's -1 to 1 and schedules the first rebind.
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
