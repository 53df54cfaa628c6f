/*
 * Builds the concrete binding for a large form layout that extends ExcelFormLayoutBinding. It maps
 * 64 view ids to slots 1 to 64 of a 65-element array and passes every slot except the root to the
 * superclass. Slot 0, the FrameLayout root, is kept in rootLayout only so its tag can be cleared.
 * With no variables or observable fields, the only state is mDirtyFlags: invalidateAll sets it and
 * schedules a rebind, executeBindings resets it without touching any view, and hasPendingBindings
 * reports whether it is set.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.View;

public class FormPageBindingImpl extends ExcelFormLayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each slot from 1 to 64 appears exactly once here and exactly once among the
        // constructor's casts. The array size passed to mapBindings must stay one more than the
        // highest slot. With 64 as the highest slot, it is 65.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvPriceName, 1);
        sViewsWithIds.put(R.id.tvStandard, 2);
        sViewsWithIds.put(R.id.tv_bar_code, 3);
        sViewsWithIds.put(R.id.tvUsefulLifeDay, 4);
        sViewsWithIds.put(R.id.tvType, 5);
        sViewsWithIds.put(R.id.tvPPFullName, 6);
        sViewsWithIds.put(R.id.tvCustomTitle, 7);
        sViewsWithIds.put(R.id.tvPFullName, 8);
        sViewsWithIds.put(R.id.textView20, 9);
        sViewsWithIds.put(R.id.linearLayout4, 10);
        sViewsWithIds.put(R.id.btn_open, 11);
        sViewsWithIds.put(R.id.tvUsefulEndDate, 12);
        sViewsWithIds.put(R.id.tvPUserCode, 13);
        sViewsWithIds.put(R.id.tvStock, 14);
        sViewsWithIds.put(R.id.layoutDiscountPrice, 15);
        sViewsWithIds.put(R.id.production_day_picker, 16);
        sViewsWithIds.put(R.id.rv, 17);
        sViewsWithIds.put(R.id.layoutBatch, 18);
        sViewsWithIds.put(R.id.layoutStockQty, 19);
        sViewsWithIds.put(R.id.tvInStockQty, 20);
        sViewsWithIds.put(R.id.btn_clean, 21);
        sViewsWithIds.put(R.id.relativeLayout13, 22);
        sViewsWithIds.put(R.id.tvVirtualStock, 23);
        sViewsWithIds.put(R.id.qty_minus, 24);
        sViewsWithIds.put(R.id.stock_select, 25);
        sViewsWithIds.put(R.id.tvCustomName, 26);
        sViewsWithIds.put(R.id.sm_btn, 27);
        sViewsWithIds.put(R.id.etDiscount, 28);
        sViewsWithIds.put(R.id.layoutExtraInfo, 29);
        sViewsWithIds.put(R.id.price_list_popup, 30);
        sViewsWithIds.put(R.id.unit_detail, 31);
        sViewsWithIds.put(R.id.tvUnitList, 32);
        sViewsWithIds.put(R.id.snlist, 33);
        sViewsWithIds.put(R.id.rvUnit, 34);
        sViewsWithIds.put(R.id.layoutTransferPrice, 35);
        sViewsWithIds.put(R.id.cbGift, 36);
        sViewsWithIds.put(R.id.dividerStock, 37);
        sViewsWithIds.put(R.id.tvTaxAmount, 38);
        sViewsWithIds.put(R.id.etTaxPrice, 39);
        sViewsWithIds.put(R.id.layoutUnit, 40);
        sViewsWithIds.put(R.id.banci_picker, 41);
        sViewsWithIds.put(R.id.etPrice, 42);
        sViewsWithIds.put(R.id.imageView6, 43);
        sViewsWithIds.put(R.id.layoutTaxPrice, 44);
        sViewsWithIds.put(R.id.etDiscountPrice, 45);
        sViewsWithIds.put(R.id.dividerPrice, 46);
        sViewsWithIds.put(R.id.layoutTaxRate, 47);
        sViewsWithIds.put(R.id.etJobNumber, 48);
        sViewsWithIds.put(R.id.dividerSelfData, 49);
        sViewsWithIds.put(R.id.fetchButton, 50);
        sViewsWithIds.put(R.id.etRemark, 51);
        sViewsWithIds.put(R.id.terminal_day_picker, 52);
        sViewsWithIds.put(R.id.tvStockQty, 53);
        sViewsWithIds.put(R.id.relativeLayout11, 54);
        sViewsWithIds.put(R.id.etQty, 55);
        sViewsWithIds.put(R.id.layoutPrice, 56);
        sViewsWithIds.put(R.id.layoutTaxAmount, 57);
        sViewsWithIds.put(R.id.tvOutStockQty, 58);
        sViewsWithIds.put(R.id.tvOutFactoryDate, 59);
        sViewsWithIds.put(R.id.frameLayout, 60);
        sViewsWithIds.put(R.id.qty_plus, 61);
        sViewsWithIds.put(R.id.dividerDiscountPrice, 62);
        sViewsWithIds.put(R.id.etTaxRate, 63);
        sViewsWithIds.put(R.id.btnDetailAction, 64);
    }
    /**
     * Private and used only in the constructor.
     */
    private final android.widget.FrameLayout rootLayout;

    /**
     * 65 is the array size: 64 mapped ids plus the root in slot 0. mapBindings fills the slots by
     * walking root once. Delegating with this(...) lets that walk run inside the argument list,
     * because Java requires the superclass call before any other statement.
     */
    public FormPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 65, sIncludes, sViewsWithIds));
    }
    private FormPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 64 casts are grouped by type in the superclass's parameter order: one CheckBox,
        // eight EditTexts, one FrameLayout, six ImageViews, nine LinearLayouts, thirteen
        // RelativeLayouts, two RecyclerViews, twenty TextViews and four plain Views. Within a
        // group the slots do not follow the id table. For example, the first EditText is slot 28
        // (id etDiscount) and the second is slot 45 (etDiscountPrice). A changed position must
        // therefore be checked against the superclass signature. A view whose class does not match
        // its cast throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[36]
            , (android.widget.EditText) bindings[28]
            , (android.widget.EditText) bindings[45]
            , (android.widget.EditText) bindings[48]
            , (android.widget.EditText) bindings[42]
            , (android.widget.EditText) bindings[55]
            , (android.widget.EditText) bindings[51]
            , (android.widget.EditText) bindings[39]
            , (android.widget.EditText) bindings[63]
            , (android.widget.FrameLayout) bindings[60]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[56]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.RelativeLayout) bindings[64]
            , (android.widget.RelativeLayout) bindings[44]
            , (android.widget.RelativeLayout) bindings[47]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[52]
            , (android.widget.RelativeLayout) bindings[54]
            , (android.widget.RelativeLayout) bindings[50]
            , (android.widget.RelativeLayout) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[62]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[49]
            , (android.view.View) bindings[37]
            );
        // Slot 0 is the root. The view with id frameLayout, in slot 60, is a different FrameLayout
        // that is passed to the superclass.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the plain tag on the root. setRootTag then stores this binding on root so the
        // binding can be retrieved from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 1 and schedules the first rebind pass.
        invalidateAll();
    }

    /**
     * The initializer runs right after super returns, so the invalidateAll call later in the
     * constructor overwrites this value.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    /**
     * The pass sets nothing on any view; it only resets the flags so hasPendingBindings returns
     * false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
    }

    /**
     * Returns true while the flag is non-zero, for example the value 1 left by invalidateAll. It
     * returns false once executeBindings has set the flag to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is written under the lock that hasPendingBindings and executeBindings also take, so
     * the three stay consistent across threads.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Every id is rejected, whatever its value, and false tells the caller the variable was not
     * applied.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * Always returning false means no change reported for a watched field ever marks this binding
     * dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound.
        return false;
    }
}
