/*
 * Binds the main tabbed screen to MainBinding and nests one included layout. The static block
 * declares hh_add_product3 as an include inside slot 1 and maps thirteen ids to slots 3 to 15.
 * mapBindings fills a sixteen-slot array, and the constructor casts fourteen of those slots into
 * MainBinding's fields. The lifecycle owner, invalidation, pending checks and executeBindings are
 * each forwarded to contentPanel so it stays in step with this binding.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.view.TextViewAndEditText;
import com.coorchice.library.SuperTextView;
import com.google.android.material.tabs.TabLayout;

public class MainTabsBindingImpl extends MainBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView1;

    static {
        // The 16 matches the slot count given to mapBindings, since the include table is indexed
        // by the same slots.
        IncludedLayouts includes = new IncludedLayouts(16);
        sIncludes = includes;
        // The hh_add_product3 layout is included inside view 1 as binding 2.
        includes.setIncludes(1, new String[]{"hh_add_product3"}, new int[]{2}, new int[]{R.layout.hh_add_product3});
        sViewsWithIds.put(R.id.hh_index_tab, 3);
        sViewsWithIds.put(R.id.top_panel, 4);
        sViewsWithIds.put(R.id.toolbar_menu, 5);
        sViewsWithIds.put(R.id.hh_end_date_editText, 6);
        sViewsWithIds.put(R.id.hh_begin_date_editText, 7);
        sViewsWithIds.put(R.id.scroll_to_top, 8);
        sViewsWithIds.put(R.id.hh_radio_panel, 9);
        sViewsWithIds.put(R.id.search_view, 10);
        sViewsWithIds.put(R.id.hh_not_write_off, 11);
        sViewsWithIds.put(R.id.hh_not_write_off_img, 12);
        sViewsWithIds.put(R.id.hh_all, 13);
        sViewsWithIds.put(R.id.hh_add_new, 14);
        sViewsWithIds.put(R.id.hh_viewpage, 15);
    }

    public MainTabsBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds));
    }

    private MainTabsBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The third argument is 1 here, where the other bindings pass 0. Slots 0 and 1 are the
        // only ones not passed on; they stay here as mboundView0 and mboundView1.
        super(bindingComponent, view, 1, (TwoColumnBinding) bindings[2], (LinearLayout) bindings[10], (RelativeLayout) bindings[3], (TabLayout) bindings[8], (TextViewAndEditText) bindings[7], (TextViewAndEditText) bindings[6], (TextView) bindings[4], (TextView) bindings[12], (TextView) bindings[11], (SuperTextView) bindings[15], (TextView) bindings[5], (TextView) bindings[14], (TextView) bindings[13], (ViewPager2) bindings[9]);
        // Registering contentPanel as contained in this binding routes its rebind requests through
        // this one.
        setContainedBinding(this.contentPanel);
        RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
        this.mboundView0 = relativeLayout;
        relativeLayout.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[1];
        this.mboundView1 = linearLayout;
        linearLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that contentPanel uses the same owner as this binding.
        this.contentPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // executeBindingsOn runs contentPanel's pending bindings as part of this pass, so the
        // child is updated whenever the parent is.
        executeBindingsOn(this.contentPanel);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked outside the lock, so a pending rebind in contentPanel alone makes
        // this method report true.
        if (this.contentPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks the binding pending; this one uses 2.
            this.mDirtyFlags = 2;
        }
        // contentPanel is invalidated before requestRebind, so the scheduled pass finds both
        // bindings dirty.
        this.contentPanel.invalidateAll();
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
