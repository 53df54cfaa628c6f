/*
 * Binds a small item layout that has no data variables, exposing its views through the superclass
 * and keeping the root itself as rootLayout. The public constructor collects an array of 8 views
 * with mapBindings, using the id table for slots 1 to 7, and passes the typed slots upward.
 * invalidateAll, executeBindings and hasPendingBindings then set, clear and read the dirty flags
 * under this binding's lock.
 */
package com.ixlevel.checkin.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;

@SuppressLint("RestrictedApi")
public class ItemHeaderBinding2 extends ItemSelectProductBatchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 7 fit the array of 8 requested in the constructor; slot 0 is the root, which
        // is not in the table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.iconView, 3);
        sViewsWithIds.put(R.id.tvProductDate, 4);
        sViewsWithIds.put(R.id.tvValidDate, 5);
        sViewsWithIds.put(R.id.tvBatch, 6);
        sViewsWithIds.put(R.id.tvCount, 7);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts at -1 so hasPendingBindings() reports pending work until executeBindings() runs.
     */
    private long mDirtyFlags = -1L;

    public ItemHeaderBinding2(@NonNull DataBindingComponent component, @NonNull View root) {
        // The array is built in this delegating call because mapBindings must finish before the
        // superclass constructor receives its views.
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemHeaderBinding2(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: slot 3 (iconView) first, then line,
        // contentLayout, and the TextViews from slots 6, 7, 4 and 5.
        super(component, root, 0, (ImageView) bindings[3], (View) bindings[1], (LinearLayout) bindings[2], (TextView)
                bindings[6], (TextView) bindings[7], (TextView) bindings[4], (TextView) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Comes last so the first rebind is requested after rootLayout is set and the root is
        // tagged.
        invalidateAll();
    }

    /**
     * Updates no views; a rebind only clears the flags.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flags under the same lock that executeBindings() and invalidateAll() use.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets one bit, then calls requestRebind() outside the lock.
            this.mDirtyFlags = 1L;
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
