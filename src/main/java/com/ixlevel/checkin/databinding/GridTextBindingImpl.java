/*
 * Binds a table-row layout of twelve text cells under a root layout to the fields of
 * ItemProductSalesCostTableBinding. It walks the view tree once into a 13-slot array and hands
 * each slot to the parent. No values are bound, so the rest of the class only keeps a
 * pending-rebind flag.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class GridTextBindingImpl extends ItemProductSalesCostTableBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 12 come from these ids. The root takes slot 0 and is also passed to the parent, so
   * this class keeps no view field of its own.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tvOrderName, 1);
    sViewsWithIds.put(R.id.tvOrderNumber, 2);
    sViewsWithIds.put(R.id.tvBType, 3);
    sViewsWithIds.put(R.id.tvDate, 4);
    sViewsWithIds.put(R.id.tvEType, 5);
    sViewsWithIds.put(R.id.tvKType, 6);
    sViewsWithIds.put(R.id.tvSalesIncome, 7);
    sViewsWithIds.put(R.id.tvSalesCost, 8);
    sViewsWithIds.put(R.id.tvSalesFreight, 9);
    sViewsWithIds.put(R.id.tvDiscount, 10);
    sViewsWithIds.put(R.id.tvSalesProfit, 11);
    sViewsWithIds.put(R.id.tvDiscountedProfit, 12);
  }

  public GridTextBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private GridTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // After the root, the text views are passed in alphabetical order of their ids, from
    // R.id.tvBType through R.id.tvSalesProfit, so slot numbers jump around; match views by id when
    // editing this list.
    super(bindingComponent, root, 0
        , (com.noober.background.view.BLLinearLayout) bindings[0]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[11]
        );
    // rootLayout is not declared in this class, so it comes from the parent type; its tag is
    // cleared before the binding tags the root.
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
