/*
 * Concrete binding for the form layout, which has no variables or expressions. A static table maps
 * layout ids to array slots, and ViewDataBinding.mapBindings walks the inflated root and fills a
 * 57-entry array from it. The private constructor then casts the entries in the order
 * CheckinFormBinding's constructor expects. The only mutable state is mDirtyFlags, touched under
 * synchronized(this): invalidateAll() sets it and requests a rebind, executeBindings() clears it,
 * and hasPendingBindings() reports whether it is nonzero.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CheckinFormBindingImpl extends CheckinFormBinding {

    /**
     * Null because the layout has no included layouts whose bindings mapBindings would have to
     * create.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds;
    static {
        // Keys are R.id values and values are slots in the bindings array. Slot 0 is kept for the
        // root, so these 56 entries use slots 1 through 56, each once, which is why mapBindings is
        // asked for 57 slots.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.labelOne, 1);
        // Slot 2 is passed as labelEleven, not titleText.
        viewsWithIds.put(R.id.tv_title, 2);
        viewsWithIds.put(R.id.labelNine, 3);
        // Slot 4 is passed as rowThree.
        viewsWithIds.put(R.id.backButton, 4);
        viewsWithIds.put(R.id.labelEight, 5);
        viewsWithIds.put(R.id.imageIcon2, 6);
        viewsWithIds.put(R.id.labelSeven, 7);
        viewsWithIds.put(R.id.dividerView, 8);
        viewsWithIds.put(R.id.labelSix, 9);
        viewsWithIds.put(R.id.titleText, 10);
        viewsWithIds.put(R.id.contactInput, 11);
        viewsWithIds.put(R.id.labelFive, 12);
        viewsWithIds.put(R.id.labelTen, 13);
        viewsWithIds.put(R.id.addressInput, 14);
        viewsWithIds.put(R.id.rowOne, 15);
        viewsWithIds.put(R.id.labelTwo, 16);
        // Slot 17 is passed as imageIcon3.
        viewsWithIds.put(R.id.iv_scan, 17);
        viewsWithIds.put(R.id.nameInput, 18);
        viewsWithIds.put(R.id.taxInput, 19);
        viewsWithIds.put(R.id.mobileInput, 20);
        viewsWithIds.put(R.id.emailInput, 21);
        viewsWithIds.put(R.id.phoneInput, 22);
        viewsWithIds.put(R.id.rowTwo, 23);
        viewsWithIds.put(R.id.labelThree, 24);
        viewsWithIds.put(R.id.imageIcon1, 25);
        // Slot 26 is passed as labelFour.
        viewsWithIds.put(R.id.tvCustomTitle, 26);
        viewsWithIds.put(R.id.rv, 27);
        // Slot 28 is passed as the rowFour argument, which the superclass stores in fetchButton.
        viewsWithIds.put(R.id.fetchButton, 28);
        viewsWithIds.put(R.id.etRemark, 29);
        // Slot 30 is passed as bankInput; slot 29 above becomes remarkInput.
        viewsWithIds.put(R.id.etTaxRate, 30);
        // Slot 31 becomes detailList; slot 27 above becomes itemList.
        viewsWithIds.put(R.id.rvDetail, 31);
        viewsWithIds.put(R.id.noteInput, 32);
        // Slot 33 is passed as rowFive.
        viewsWithIds.put(R.id.saveButton, 33);
        viewsWithIds.put(R.id.labelFourteen, 34);
        viewsWithIds.put(R.id.imageIcon4, 35);
        viewsWithIds.put(R.id.labelThirteen, 36);
        viewsWithIds.put(R.id.sectionOne, 37);
        viewsWithIds.put(R.id.quantityInput, 38);
        viewsWithIds.put(R.id.discountInput, 39);
        viewsWithIds.put(R.id.labelTwelve, 40);
        viewsWithIds.put(R.id.imageIcon5, 41);
        viewsWithIds.put(R.id.zipInput, 42);
        viewsWithIds.put(R.id.rowSix, 43);
        viewsWithIds.put(R.id.labelSeventeen, 44);
        viewsWithIds.put(R.id.imageIcon6, 45);
        viewsWithIds.put(R.id.labelSixteen, 46);
        viewsWithIds.put(R.id.sectionTwo, 47);
        viewsWithIds.put(R.id.amountInput, 48);
        viewsWithIds.put(R.id.totalInput, 49);
        viewsWithIds.put(R.id.rowSeven, 50);
        viewsWithIds.put(R.id.labelNineteen, 51);
        viewsWithIds.put(R.id.imageIcon8, 52);
        viewsWithIds.put(R.id.labelEighteen, 53);
        viewsWithIds.put(R.id.labelFifteen, 54);
        viewsWithIds.put(R.id.imageIcon7, 55);
        viewsWithIds.put(R.id.priceInput, 56);
    }

    /**
     * Starts as -1L with all bits set, so the binding reads dirty until the first rebind runs executeBindings().
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public CheckinFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 57 covers slot 0 for the root plus slots 1 to 56 from viewsWithIds, so the table and
        // this size must change together.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 57, includedLayouts, viewsWithIds));
    }
    private CheckinFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, then casts slots by position: bindings[10], id titleText,
        // becomes titleText, and bindings[8] becomes dividerView last. A cast that disagrees with
        // the view's real class throws ClassCastException, and a slot whose id is absent from the
        // hierarchy arrives as null.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (com.ixlevel.checkin.view.text.ClearEditText) bindings[18]
            , (com.ixlevel.checkin.view.text.ClearEditText) bindings[22]
            , (com.ixlevel.checkin.view.text.ClearEditText) bindings[21]
            , (com.ixlevel.checkin.view.text.ClearEditText) bindings[14]
            , (android.widget.EditText) bindings[29]
            , (com.ixlevel.checkin.view.text.ClearEditText) bindings[11]
            , (com.ixlevel.checkin.view.text.ClearEditText) bindings[30]
            , (com.ixlevel.checkin.view.text.ClearEditText) bindings[19]
            , (com.ixlevel.checkin.view.text.ClearEditText) bindings[20]
            , (android.widget.EditText) bindings[32]
            , (com.ixlevel.checkin.view.text.ClearEditText) bindings[42]
            , (android.widget.EditText) bindings[38]
            , (com.ixlevel.checkin.view.text.ClearEditText) bindings[56]
            , (android.widget.EditText) bindings[39]
            , (android.widget.EditText) bindings[48]
            , (android.widget.EditText) bindings[49]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.RelativeLayout) bindings[50]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[51]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root reaches slot 0 through its binding tag, so the tag is cleared once the view is
        // captured.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Runs after every field is assigned; it sets a dirty bit and requests a rebind that later
        // calls executeBindings() to clear it.
        invalidateAll();
    }

    // No bound expressions: executing the bindings only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings() return false until the next
            // invalidateAll().
            mDirtyFlags = 0L;
        }
    }

    // Reports whether any binding is still dirty.
    @Override
    public boolean hasPendingBindings() {
        // Locks on the same monitor as both writers, so the read sees a whole 64-bit value.
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    // Marks every binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit suffices, because hasPendingBindings() only compares the flags with zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns false for every id and value, telling the caller the variable was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * Returning false reports that no binding became dirty, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound.
        return false;
    }
}
