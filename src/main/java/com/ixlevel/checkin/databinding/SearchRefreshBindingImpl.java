/*
 * Maps a search list layout into an eight-slot array and passes slots 1 to 7 to
 * SearchRefreshBinding, keeping the root privately. Afterwards only a pending-rebind flag changes,
 * because the layout binds no variables.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SearchRefreshBindingImpl extends SearchRefreshBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 0 is the root and these ids take slots 1 to 7; the highest slot, 7, plus one gives the
   * size of 8 used below.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.contentPanel, 1);
    sViewsWithIds.put(R.id.labelOne, 2);
    sViewsWithIds.put(R.id.tvUpper, 3);
    sViewsWithIds.put(R.id.searchEdit, 4);
    sViewsWithIds.put(R.id.swipeRefresh, 5);
    sViewsWithIds.put(R.id.rv, 6);
    sViewsWithIds.put(R.id.ll_no_data, 7);
  }
  // views
  private final RelativeLayout rootLayout;

  public SearchRefreshBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private SearchRefreshBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter order: slot 7 (R.id.ll_no_data) becomes llNoData,
    // slot 5 (R.id.swipeRefresh) becomes refreshLayout, and slot 2 (R.id.labelOne) becomes
    // titleText, so field names and ids do not line up one to one.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.RelativeLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (com.ixlevel.checkin.view.SearchEditText) bindings[4]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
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
