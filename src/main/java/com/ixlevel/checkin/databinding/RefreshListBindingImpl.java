/*
 * Builds a RefreshListBinding by mapping the LinearLayout root and six child views into a
 * seven-slot array. It then casts the children into the base constructor's order. Construction
 * ends with invalidateAll, so dirtyFlags is 1 and a rebind is requested. executeBindings has no
 * data to apply and only sets the flags to 0, which hasPendingBindings then reports as nothing
 * pending.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 下拉刷新列表的布局 Binding
 */
public class RefreshListBindingImpl extends RefreshListBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * The slot numbers here do not follow the base parameter order. The private constructor reads
     * container from slot 6 first and the text for emptyText from slot 2 last.
     */
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        viewIdsMap.put(R.id.titleText, 1);
        viewIdsMap.put(R.id.hintText, 2);
        viewIdsMap.put(R.id.headerText, 3);
        viewIdsMap.put(R.id.refreshLayout, 4);
        viewIdsMap.put(R.id.recyclerView, 5);
        viewIdsMap.put(R.id.container, 6);
    }
    // views
    private final LinearLayout rootLayout;
    // variables
    private long dirtyFlags = -1L;

    public RefreshListBindingImpl(DataBindingComponent dataView, View root) {
        this(dataView, root, mapBindings(dataView, root, 7, includes, viewIdsMap));
    }

    private RefreshListBindingImpl(DataBindingComponent dataView, View root, Object[] array) {
        // The view ids and field names do not match: R.id.headerText fills titleText,
        // R.id.titleText fills subtitleText and R.id.hintText fills emptyText.
        super(dataView, root, 0
                , (RelativeLayout) array[6]
                , (RecyclerView) array[5]
                , (SmartRefreshLayout) array[4]
                , (TextView) array[3]
                , (TextView) array[1]
                , (TextView) array[2]
        );
        this.rootLayout = (LinearLayout) array[0];
        // Clearing the root's plain tag and then calling setRootTag leaves the root pointing at
        // this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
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
