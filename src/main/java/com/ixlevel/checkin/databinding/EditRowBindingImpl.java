/*
 * Builds an EditRowBinding from an inflated row by collecting the root and its five mapped
 * children into a six-slot array and passing the children to the base fields. The constructor ends
 * with invalidateAll, which sets dirtyFlags to 1 and requests a rebind. executeBindings binds
 * nothing and only resets the flags to 0, which is the value hasPendingBindings checks.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

/**
 * 编辑行的布局 Binding
 */
public class EditRowBindingImpl extends EditRowBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * The slot numbers here do not follow the base constructor's argument order, so the private
     * constructor reorders them. For example, inputField at slot 4 is passed first and divider at
     * slot 1 is passed last.
     */
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        viewIdsMap.put(R.id.divider, 1);
        viewIdsMap.put(R.id.hintText, 2);
        viewIdsMap.put(R.id.inputContainer, 3);
        viewIdsMap.put(R.id.inputField, 4);
        viewIdsMap.put(R.id.clearIcon, 5);
    }
    // views
    private final LinearLayout rootLayout;
    // variables
    private long dirtyFlags = -1L;

    public EditRowBindingImpl(DataBindingComponent dataView, View root) {
        this(dataView, root, mapBindings(dataView, root, 6, includes, viewIdsMap));
    }
    private EditRowBindingImpl(DataBindingComponent dataView, View root, Object[] array) {
        super(dataView, root, 0
            , (EditText) array[4]
            , (ImageView) array[5]
            , (RelativeLayout) array[3]
            , (TextView) array[2]
            , (View) array[1]
            );
        this.rootLayout = (LinearLayout) array[0];
        // Clears the root's plain tag once mapping has read it. setRootTag then ties the root view
        // back to this binding, so the binding can be found from the view.
        this.rootLayout.setTag(null);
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
