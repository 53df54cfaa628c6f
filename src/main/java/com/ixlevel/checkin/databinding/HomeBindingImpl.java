package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.newhh.home.HomeVM;

/**
 * Home binding implementation with 13 id-bearing views. setViewModel only stores the view model.
 */
public class HomeBindingImpl extends HomeBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots run from 1 to 13 and match the bindings[] reads in the constructor. Slot 0 is the
     * root.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.head_view, 1);
        viewsWithIds.put(R.id.rl_no_data, 2);
        viewsWithIds.put(R.id.iv_scan, 3);
        viewsWithIds.put(R.id.tv_search, 4);
        viewsWithIds.put(R.id.iconSecond, 5);
        viewsWithIds.put(R.id.iv_setting, 6);
        viewsWithIds.put(R.id.vp, 7);
        viewsWithIds.put(R.id.indicator, 8);
        viewsWithIds.put(R.id.topBar, 9);
        viewsWithIds.put(R.id.btn_clean, 10);
        viewsWithIds.put(R.id.dotsLayout, 11);
        viewsWithIds.put(R.id.labelTen, 12);
        viewsWithIds.put(R.id.rv, 13);
    }

    /**
     * Starts as -1L, so hasPendingBindings() is true from construction until executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public HomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 is the root slot plus 13 mapped ids. It must stay one more than the highest slot
        // used.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewsWithIds));
    }
    private HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the view classes in the layout. indicator is a CircleIndicator3 and
        // submitButton is a SuperTextView, both third-party widget types.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (me.relex.circleindicator.CircleIndicator3) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.coorchice.library.SuperTextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            );
        // The root LinearLayout in slot 0 is kept privately. Its tag is cleared before setRootTag
        // stores this binding on it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stores the reference only. No flag is changed and requestRebind() is not called, so assigning the view
     * model does not by itself request a rebind.
     */
    @Override
    public void setViewModel(HomeVM ViewModel) {
        this.mViewModel = ViewModel;
    }

    // No bound expressions: executing the bindings only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    // Reports whether any binding is still dirty.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    // Marks every binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets 0x2 where the other bindings set 0x1. hasPendingBindings() only tests for nonzero, so either
            // value reads as dirty.
            mDirtyFlags = 0x2L;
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
