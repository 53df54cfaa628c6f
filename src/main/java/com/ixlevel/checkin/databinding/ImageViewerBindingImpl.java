/*
 * Builds an ImagePreviewBinding from an inflated image viewer. mapBindings fills a nine-slot array
 * using the id table, and the private constructor casts slots 1 to 8 into the arguments
 * ImagePreviewBinding expects, keeping the root RelativeLayout from slot 0 in mboundView0. With
 * nothing to bind, the flag methods only track whether a rebind is pending.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ImageViewerBindingImpl extends ImagePreviewBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 so the binding reads as pending from creation; invalidateAll then sets it to 1.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.caption, 1);
        sViewsWithIds.put(R.id.bottom_panel, 2);
        sViewsWithIds.put(R.id.edit, 3);
        sViewsWithIds.put(R.id.offset_index, 4);
        sViewsWithIds.put(R.id.del, 5);
        sViewsWithIds.put(R.id.del_view, 6);
        sViewsWithIds.put(R.id.send, 7);
        sViewsWithIds.put(R.id.button_panel, 8);
    }

    public ImageViewerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Nine covers the root in slot 0 and the eight ids mapped to slots 1 to 8.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private ImageViewerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are passed in the order 3, 2, 7, 6, 4, 8, 1, 5, so each of the eight ids is used
        // exactly once; reordering the static table without changing this call would hand the
        // wrong view to a parameter or fail a cast.
        super(bindingComponent, view, 0, (SubsamplingScaleImageView) bindings[3], (LinearLayout) bindings[2], (LinearLayout) bindings[7], (LinearLayout) bindings[6], (RelativeLayout) bindings[4], (LinearLayout) bindings[8], (RelativeLayout) bindings[1], (TextView) bindings[5]);
        RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
        this.mboundView0 = relativeLayout;
        relativeLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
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
