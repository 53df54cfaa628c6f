/*
 * Wires the filter-page layout into FilterPageBinding2 with no data expressions. mapBindings scans
 * the root and fills a twelve-slot array: slot 0 for the root and slots 1 to 11 from the id table.
 * The private constructor casts each slot into its field, then the root is tagged with this
 * binding and a rebind is requested. mDirtyFlags, guarded by the instance lock, records whether
 * that rebind is still pending.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.view.filter.FilterView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class FilterPageBindingImpl2 extends FilterPageBinding2  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.swipeRefresh, 1);
        sViewsWithIds.put(R.id.filter_view, 2);
        sViewsWithIds.put(R.id.searchInput, 3);
        sViewsWithIds.put(R.id.iv_scan, 4);
        sViewsWithIds.put(R.id.footerLayout, 5);
        sViewsWithIds.put(R.id.emptyHint, 6);
        sViewsWithIds.put(R.id.pickDateView, 7);
        sViewsWithIds.put(R.id.llHeaderBar, 8);
        sViewsWithIds.put(R.id.rv, 9);
        sViewsWithIds.put(R.id.ll_no_data, 10);
        sViewsWithIds.put(R.id.backImage, 11);
    }
    // views
    @NonNull
    private final LinearLayout container;

    public FilterPageBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve is one more than the highest index in sViewsWithIds; a smaller size would leave
        // no slot for backImage at index 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FilterPageBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field names and ids differ in places: searchIcon gets iv_scan, headerLayout gets
        // llHeaderBar, toolbarLayout gets ll_no_data, dateView gets pickDateView and listView gets
        // rv.
        super(bindingComponent, root, 0
            , (FilterView) bindings[2]
            , (ImageView) bindings[11]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[5]
            , (com.ixlevel.checkin.view.PickDateView) bindings[7]
            , (RecyclerView) bindings[9]
            , (com.ixlevel.checkin.view.SearchEditText) bindings[3]
            , (SwipyRefreshLayout) bindings[1]
            , (TextView) bindings[6]
            );
        // Slot 0 is the layout root. mapBindings has already read its tag, so the tag is cleared
        // before setRootTag records this binding on the root.
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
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
            // The flag only drops to 0 in executeBindings, so this stays true from construction
            // until the first rebind pass runs.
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
