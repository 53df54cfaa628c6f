/*
 * Binds a small layout's ImageView and three LinearLayouts to the fields of
 * DialogAiPictureSelectBinding. It maps a five-slot view array once and then only tracks whether a
 * rebind is pending; nothing is written to the views.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.noober.background.view.BLLinearLayout;

public class FourLinkItemBinding extends DialogAiPictureSelectBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 4 come from these ids and slot 0 is the root, which is why mapBindings is asked for
   * 5 slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.firstLayout, 2);
    sViewsWithIds.put(R.id.secondLayout, 3);
    sViewsWithIds.put(R.id.thirdLayout, 4);
  }
  // views
  private final BLLinearLayout rootLayout;

  public FourLinkItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FourLinkItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Here the arguments follow slot order 1 to 4: R.id.icon, then firstLayout, secondLayout and
    // thirdLayout.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[4]
        );
    this.rootLayout = (BLLinearLayout) bindings[0];
    // The root is kept privately and its tag is cleared once mapping is done, leaving the tag free
    // for other use.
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
