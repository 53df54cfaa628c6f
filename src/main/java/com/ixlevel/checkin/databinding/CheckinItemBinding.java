/*
 * Binds the views of a list-row layout to typed fields. The public constructor walks the inflated
 * root once through ViewDataBinding.mapBindings, and the private one casts each array slot to its
 * view type and hands it to the parent. The remaining methods keep a dirty flag that only records
 * whether a rebind is pending. No data is pushed into the views, so executeBindings only clears
 * that flag.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.view.BLLinearLayout;

public class CheckinItemBinding extends ItemAiAnalysisResultBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each R.id to its slot in the array that mapBindings returns. Slot 0 is kept for the root,
   * so ids start at 1, and the highest, 8, sets the array size of 9.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tvPTypeName, 1);
    sViewsWithIds.put(R.id.tvOriginalPTypeName, 2);
    sViewsWithIds.put(R.id.rvField, 3);
    sViewsWithIds.put(R.id.container, 4);
    sViewsWithIds.put(R.id.ivStates, 5);
    sViewsWithIds.put(R.id.tvErrorInfo, 6);
    sViewsWithIds.put(R.id.ivEdit, 7);
    sViewsWithIds.put(R.id.ivDelete, 8);
  }
  // views
  private final BLLinearLayout rootLayout;

  public CheckinItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private CheckinItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the parent constructor's parameter order, not by number: the first view
    // is slot 8 (R.id.ivDelete) and the last is slot 1 (R.id.tvPTypeName). The 0 declares no
    // observable fields, which matches onFieldChange always returning false.
    super(bindingComponent, root, 0
        , (ImageView) bindings[8]
        , (ImageView) bindings[7]
        , (ImageView) bindings[5]
        , (RelativeLayout) bindings[4]
        , (RecyclerView) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.rootLayout = (BLLinearLayout) bindings[0];
    this.rootLayout.setTag(null);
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
