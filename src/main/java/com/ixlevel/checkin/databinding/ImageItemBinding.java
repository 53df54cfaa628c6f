/*
 * Concrete binding for a row layout with a LinearLayout root, an image, a RelativeLayout, two text
 * views and a divider. The public constructor gathers six slots with mapBindings, and the private
 * constructor casts slots 1 through 5 into the superclass and keeps slot 0 as the root. No
 * variables or observables are bound, so the remaining methods only track a pending-rebind flag.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

public class ImageItemBinding extends IconRowBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps view ids to slots 1 through 5. Slot 0 is kept for the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Stays nonzero while a rebind is pending. It is set to 1 by invalidateAll and cleared by
     * executeBindings.
     */
    private long pendingFlags;

    private final LinearLayout rootLayout;

    static {
        viewIdMap.put(R.id.top_divider, 1);
        viewIdMap.put(R.id.label_text, 2);
        viewIdMap.put(R.id.subtitle_text, 3);
        viewIdMap.put(R.id.subtitle_text2, 4);
        viewIdMap.put(R.id.title_image, 5);
    }

    public ImageItemBinding(DataBindingComponent bindingComponent,
            View root) {
        // Six slots: the root at index 0, plus the five ids in viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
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

    private ImageItemBinding(DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        // The order follows the superclass parameters: slot 5 (title_image) as ImageView, slot 3
        // (subtitle_text) as RelativeLayout, slot 4 (subtitle_text2) and slot 2 (label_text) as
        // TextViews, and slot 1 (top_divider) as a plain View. Each cast must match the layout's
        // view type.
        super(bindingComponent, root, 0, (ImageView) bindings[5], (RelativeLayout) bindings[3], (TextView) bindings[4], (TextView) bindings[2], (View) bindings[1]);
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
