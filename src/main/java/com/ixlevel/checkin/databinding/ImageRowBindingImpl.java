/*
 * Builds a binding for a row whose RelativeLayout root holds two mapped views, an
 * AppCompatImageView and a TextView. The class is a subclass of ItemCreateOrderAppendixBinding.
 * mapBindings fills a three-slot array with the root at slot 0, the image at 1 and the text at 2,
 * and the private constructor passes all three straight to the base. Unlike most bindings here, it
 * keeps no private root field, because the root itself goes to the base class.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * 图标行的布局 Binding
 */
public class ImageRowBindingImpl extends ItemCreateOrderAppendixBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        viewIdsMap.put(R.id.iconView, 1);
        viewIdsMap.put(R.id.rowText, 2);
    }
    // variables
    private long dirtyFlags = -1L;

    public ImageRowBindingImpl(DataBindingComponent dataView, View root) {
        // 3 is the root slot plus the two ids in viewIdsMap.
        this(dataView, root, mapBindings(dataView, root, 3, includes, viewIdsMap));
    }
    private ImageRowBindingImpl(DataBindingComponent dataView, View root, Object[] array) {
        super(dataView, root, 0
            , (AppCompatImageView) array[1]
            , (RelativeLayout) array[0]
            , (TextView) array[2]
            );
        // llContainer is the root, so this clears the root's tag.
        llContainer.setTag(null);
        // setRootTag ties the root to this binding. invalidateAll then sets dirtyFlags to 1 and
        // asks for a rebind, so one pass is pending right after construction.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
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
