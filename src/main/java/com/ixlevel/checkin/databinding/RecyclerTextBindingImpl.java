/*
 * Finds a list layout's views through a four-slot mapBindings pass and gives them to
 * RecyclerTextBinding. After that it only tracks whether a rebind is pending, since nothing is
 * bound.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RecyclerTextBindingImpl extends RecyclerTextBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 0 is the root; these ids fill slots 1 to 3.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.labelOne, 1);
    sViewsWithIds.put(R.id.emptyText, 2);
    sViewsWithIds.put(R.id.rv, 3);
  }
  // views
  private final LinearLayout rootLayout;

  public RecyclerTextBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private RecyclerTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Field names and ids differ: itemList gets R.id.rv (slot 3), emptyText gets R.id.emptyText
    // (slot 2) and footerText gets R.id.labelOne (slot 1).
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and requests a rebind, so hasPendingBindings stays true until
    // executeBindings runs and resets the flag to 0.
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
