/*
 * Builds an ActionRowBinding from an inflated view tree and reports its binding state to the data
 * binding runtime. The public constructor calls mapBindings with viewIdsMap to collect the root
 * and seven child views into an eight-slot array. The private constructor then hands those slots
 * to the base fields, and invalidateAll marks the binding dirty and requests a rebind. The layout
 * binds no data, so executeBindings only clears dirtyFlags.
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

/**
 * 动作行的布局 Binding
 */
public class ActionRowBindingImpl extends ActionRowBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps each child view id to its slot in the array that mapBindings returns; slot 0 is kept
     * for the root, so the ids use slots 1 to 7.
     */
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        viewIdsMap.put(R.id.labelText, 1);
        viewIdsMap.put(R.id.leftAction, 2);
        viewIdsMap.put(R.id.iconStart, 3);
        viewIdsMap.put(R.id.middleAction, 4);
        viewIdsMap.put(R.id.iconMiddle, 5);
        viewIdsMap.put(R.id.rightAction, 6);
        viewIdsMap.put(R.id.iconEnd, 7);
    }
    // views
    private final LinearLayout rootLayout;
    // variables
    private long dirtyFlags = -1L;

    public ActionRowBindingImpl(DataBindingComponent dataView, View root) {
        // The size 8 is one more than the highest slot in viewIdsMap, so it covers slots 0 through
        // 7.
        this(dataView, root, mapBindings(dataView, root, 8, includes, viewIdsMap));
    }

    private ActionRowBindingImpl(DataBindingComponent dataView, View root, Object[] array) {
        // The casts undo the slot order of viewIdsMap. For example, iconStart sits at slot 3 and
        // leftAction at slot 2, yet the base constructor takes every icon before any container.
        super(dataView, root, 0
                , (TextView) array[1]
                , (ImageView) array[3]
                , (ImageView) array[5]
                , (ImageView) array[7]
                , (RelativeLayout) array[2]
                , (RelativeLayout) array[4]
                , (RelativeLayout) array[6]
        );
        this.rootLayout = (LinearLayout) array[0];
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
            // Any nonzero value counts as pending, including the initial -1 and the 1 set by
            // invalidateAll.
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
