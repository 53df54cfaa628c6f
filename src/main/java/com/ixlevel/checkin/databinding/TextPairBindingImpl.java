/*
 * Builds a TextPairBinding by mapping a BLLinearLayout root and three children into a four-slot
 * array. It then passes the two buttons and the title to the base constructor. The constructor's
 * final invalidateAll sets dirtyFlags to 1 and requests a rebind. executeBindings applies nothing
 * and resets the flags to 0, after which hasPendingBindings returns false.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;
import com.noober.background.view.BLTextView;

/**
 * 文字对的布局 Binding
 */
public class TextPairBindingImpl extends TextPairBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        // R.id.pairTitle takes slot 1 and ends up in tvMsg, even though the base constructor lists
        // the title last.
        viewIdsMap.put(R.id.pairTitle, 1);
        viewIdsMap.put(R.id.leftButton, 2);
        viewIdsMap.put(R.id.rightButton, 3);
    }
    // views
    private final com.noober.background.view.BLLinearLayout rootLayout;
    // variables
    private long dirtyFlags = -1L;

    public TextPairBindingImpl(DataBindingComponent dataView, View root) {
        // 4 is the root slot plus the three ids in viewIdsMap.
        this(dataView, root, mapBindings(dataView, root, 4, includes, viewIdsMap));
    }
    private TextPairBindingImpl(DataBindingComponent dataView, View root, Object[] array) {
        super(dataView, root, 0
            , (BLTextView) array[2]
            , (BLTextView) array[3]
            , (TextView) array[1]
            );
        this.rootLayout = (com.noober.background.view.BLLinearLayout) array[0];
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

    /**
     * Any caller can put the binding back into the pending state this way; the next
     * executeBindings clears it again.
     */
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
