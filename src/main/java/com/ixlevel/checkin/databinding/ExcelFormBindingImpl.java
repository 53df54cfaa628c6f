/*
 * Builds the concrete form binding. The public constructor has mapBindings walk the inflated tree
 * into a 48-slot array. The private constructor casts slots 2 through 47 into the parent's public
 * fields and keeps slots 0 and 1 as private layouts, then marks everything dirty and asks for a
 * rebind. The dirty flag is the only state, and executeBindings clears it without writing to any
 * view, since the layout has no variables.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ExcelFormBindingImpl extends ExcelFormBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Ids map to slots 2 to 47. Slot 0 is the root, and slot 1 has no id entry, so mapBindings must
   * fill it from a tag on the view instead.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.contentPanel, 2);
    sViewsWithIds.put(R.id.labelOne, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.tvStandard, 5);
    sViewsWithIds.put(R.id.ivRefreshNumber, 6);
    sViewsWithIds.put(R.id.ivEditNumber, 7);
    sViewsWithIds.put(R.id.leftExcel, 8);
    sViewsWithIds.put(R.id.rightExcel, 9);
    sViewsWithIds.put(R.id.bottomRightBar, 10);
    sViewsWithIds.put(R.id.remarkEdit, 11);
    sViewsWithIds.put(R.id.bottomLeftBar, 12);
    sViewsWithIds.put(R.id.priceText, 13);
    sViewsWithIds.put(R.id.itemLayout, 14);
    sViewsWithIds.put(R.id.receiptTitleView, 15);
    sViewsWithIds.put(R.id.remarkText, 16);
    sViewsWithIds.put(R.id.iconCopy, 17);
    sViewsWithIds.put(R.id.llEmployee, 18);
    sViewsWithIds.put(R.id.statusText, 19);
    sViewsWithIds.put(R.id.btn_clean, 20);
    sViewsWithIds.put(R.id.headerLayout, 21);
    sViewsWithIds.put(R.id.totalText, 22);
    sViewsWithIds.put(R.id.iconDelete, 23);
    sViewsWithIds.put(R.id.llDate, 24);
    sViewsWithIds.put(R.id.tvEmployee, 25);
    sViewsWithIds.put(R.id.qty_minus, 26);
    sViewsWithIds.put(R.id.detailList, 27);
    sViewsWithIds.put(R.id.extraLayout, 28);
    sViewsWithIds.put(R.id.etTaxRate, 29);
    sViewsWithIds.put(R.id.priceLayout, 30);
    sViewsWithIds.put(R.id.nameEdit, 31);
    sViewsWithIds.put(R.id.sumBar, 32);
    sViewsWithIds.put(R.id.dateText, 33);
    sViewsWithIds.put(R.id.itemList, 34);
    sViewsWithIds.put(R.id.llPrintNum, 35);
    sViewsWithIds.put(R.id.tv_label_three, 36);
    sViewsWithIds.put(R.id.tv_label_two, 37);
    sViewsWithIds.put(R.id.tv_label_five, 38);
    sViewsWithIds.put(R.id.tv_label_four, 39);
    sViewsWithIds.put(R.id.tv_label_seven, 40);
    sViewsWithIds.put(R.id.tv_label_six, 41);
    sViewsWithIds.put(R.id.quantityText, 42);
    sViewsWithIds.put(R.id.discountText, 43);
    sViewsWithIds.put(R.id.specText, 44);
    sViewsWithIds.put(R.id.unitText, 45);
    sViewsWithIds.put(R.id.tvPost, 46);
    sViewsWithIds.put(R.id.tvSave, 47);
  }
  // views
  private final RelativeLayout rootLayout;
  private final LinearLayout footerLayout;

  public ExcelFormBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 48 is one more than the highest slot, 47 (R.id.tvSave); raising a slot number in the map
    // without raising this size would index past the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
  }
  private ExcelFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot from 2 to 47 goes to exactly one parent field, in parameter order rather than slot
    // order. Several fields take ids with other names: numberText gets R.id.labelOne, labelOne
    // gets R.id.tv_title, codeEdit gets R.id.etTaxRate, and the footerBar argument gets
    // R.id.llPrintNum. Check this list before renaming an id.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[31]
        , (android.widget.EditText) bindings[29]
        , (android.widget.EditText) bindings[11]
        , (com.ixlevel.checkin.view.excel.ExcelView) bindings[8]
        , (com.ixlevel.checkin.view.excel.ExcelView) bindings[9]
        , (android.widget.ImageView) bindings[20]
        , (android.widget.ImageView) bindings[23]
        , (android.widget.ImageView) bindings[26]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.LinearLayout) bindings[32]
        , (android.widget.LinearLayout) bindings[35]
        , (android.widget.RelativeLayout) bindings[21]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.RelativeLayout) bindings[14]
        , (android.widget.RelativeLayout) bindings[24]
        , (android.widget.RelativeLayout) bindings[18]
        , (android.widget.RelativeLayout) bindings[30]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[28]
        , (androidx.recyclerview.widget.RecyclerView) bindings[34]
        , (androidx.recyclerview.widget.RecyclerView) bindings[27]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[33]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[19]
        , (com.coorchice.library.SuperTextView) bindings[46]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[43]
        , (android.widget.TextView) bindings[42]
        , (android.widget.TextView) bindings[45]
        , (android.widget.TextView) bindings[44]
        , (android.widget.TextView) bindings[16]
        , (com.coorchice.library.SuperTextView) bindings[47]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[37]
        , (android.widget.TextView) bindings[36]
        , (android.widget.TextView) bindings[39]
        , (android.widget.TextView) bindings[38]
        , (android.widget.TextView) bindings[41]
        , (android.widget.TextView) bindings[40]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Slot 1 is kept here rather than passed up, so only this class can reach it; as with the
    // root, its tag is cleared once mapping is done.
    this.footerLayout = (LinearLayout) bindings[1];
    this.footerLayout.setTag(null);
    // Tags the root view with this binding so the library can find the binding from the view
    // later.
    setRootTag(root);
    // Runs last, once every field is set, so the first rebind sees a fully built binding.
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
