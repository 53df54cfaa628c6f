/*
 * Binds a map detail layout to MapDetailBinding. mapBindings fills a ten-slot array from nine
 * mapped ids, and the private constructor casts slots 1 to 9 into the parent's image, layout,
 * animation and text fields, keeping the root LinearLayout from slot 0. Nothing is bound by
 * expression, so the dirty flag only tracks whether a rebind is scheduled.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ixlevel.checkin.R;

public class MapDetailBindingImpl extends MapDetailBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The initial -1 keeps hasPendingBindings true from construction.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.tip_text, 1);
        sViewsWithIds.put(R.id.animation_view, 2);
        sViewsWithIds.put(R.id.go_home, 3);
        sViewsWithIds.put(R.id.go_back, 4);
        sViewsWithIds.put(R.id.recommend_text, 5);
        sViewsWithIds.put(R.id.hh_third_content_layout, 6);
        sViewsWithIds.put(R.id.image_first, 7);
        sViewsWithIds.put(R.id.image_second, 8);
        sViewsWithIds.put(R.id.image_third, 9);
    }

    public MapDetailBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Ten slots: the root at 0 plus nine ids at slots 1 to 9.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private MapDetailBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are passed as 3, 7, 8 and 9 for the four ImageViews, 4 and 2 for the
        // LinearLayouts, 6 for the animation view, and 5 and 1 for the TextViews. Each cast must
        // match the view actually found at that slot, or construction throws ClassCastException.
        super(bindingComponent, view, 0, (ImageView) bindings[3], (ImageView) bindings[7], (ImageView) bindings[8], (ImageView) bindings[9], (LinearLayout) bindings[4], (LinearLayout) bindings[2], (LottieAnimationView) bindings[6], (TextView) bindings[5], (TextView) bindings[1]);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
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
