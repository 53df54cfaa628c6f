/*
 * Binds a large form layout that declares no data variables, so its work is to locate views and
 * track whether a rebind is pending. The public constructor walks the root once with mapBindings,
 * which fills a 58-slot array using the id table for slots 2 to 57. It then casts those slots into
 * the superclass constructor and keeps slots 0 and 1 as its own panels. invalidateAll sets the
 * dirty flags and requests a rebind, executeBindings clears them, and hasPendingBindings reads
 * them, each under this binding's lock.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;

@SuppressLint("RestrictedApi")
public class ExcelFormBinding4 extends ExcelFormBinding3 {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array mapBindings returns; the highest slot, 57,
        // must stay below the 58 passed in the constructor, so adding an id means using slot 58
        // and raising that count to 59.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentPanel, 2);
        sViewsWithIds.put(R.id.labelOne, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.printView, 5);
        sViewsWithIds.put(R.id.tvStandard, 6);
        sViewsWithIds.put(R.id.ivRefreshNumber, 7);
        sViewsWithIds.put(R.id.ivEditNumber, 8);
        sViewsWithIds.put(R.id.warehouseLayout, 9);
        sViewsWithIds.put(R.id.statusView, 10);
        sViewsWithIds.put(R.id.excelView, 11);
        sViewsWithIds.put(R.id.typeLayout, 12);
        sViewsWithIds.put(R.id.quantityEdit, 13);
        sViewsWithIds.put(R.id.bottomRightBar, 14);
        sViewsWithIds.put(R.id.remarkEdit, 15);
        sViewsWithIds.put(R.id.bottomLeftBar, 16);
        sViewsWithIds.put(R.id.amountView, 17);
        sViewsWithIds.put(R.id.itemLayout, 18);
        sViewsWithIds.put(R.id.receiptTitleView, 19);
        sViewsWithIds.put(R.id.remarkText, 20);
        sViewsWithIds.put(R.id.iconCopy, 21);
        sViewsWithIds.put(R.id.accountLayout, 22);
        sViewsWithIds.put(R.id.batchView, 23);
        sViewsWithIds.put(R.id.dTypeView, 24);
        sViewsWithIds.put(R.id.extraView, 25);
        sViewsWithIds.put(R.id.unitView, 26);
        sViewsWithIds.put(R.id.noteView, 27);
        sViewsWithIds.put(R.id.sizeView, 28);
        sViewsWithIds.put(R.id.llEmployee, 29);
        sViewsWithIds.put(R.id.statusText, 30);
        sViewsWithIds.put(R.id.btn_clean, 31);
        sViewsWithIds.put(R.id.headerLayout, 32);
        sViewsWithIds.put(R.id.totalText, 33);
        sViewsWithIds.put(R.id.closeImage, 34);
        sViewsWithIds.put(R.id.llDate, 35);
        sViewsWithIds.put(R.id.tvEmployee, 36);
        sViewsWithIds.put(R.id.qty_minus, 37);
        sViewsWithIds.put(R.id.unitLayout, 38);
        sViewsWithIds.put(R.id.priceView, 39);
        sViewsWithIds.put(R.id.discountView, 40);
        sViewsWithIds.put(R.id.expandImage, 41);
        sViewsWithIds.put(R.id.taxLayout, 42);
        sViewsWithIds.put(R.id.accountView, 43);
        sViewsWithIds.put(R.id.collapseImage, 44);
        sViewsWithIds.put(R.id.detailList, 45);
        sViewsWithIds.put(R.id.extraLayout, 46);
        sViewsWithIds.put(R.id.etTaxRate, 47);
        sViewsWithIds.put(R.id.priceLayout, 48);
        sViewsWithIds.put(R.id.codeEdit, 49);
        sViewsWithIds.put(R.id.sumBar, 50);
        sViewsWithIds.put(R.id.dateText, 51);
        sViewsWithIds.put(R.id.itemList, 52);
        sViewsWithIds.put(R.id.llTotalAmount, 53);
        sViewsWithIds.put(R.id.totalView, 54);
        sViewsWithIds.put(R.id.taxView, 55);
        sViewsWithIds.put(R.id.tvPost, 56);
        sViewsWithIds.put(R.id.tvSave, 57);
    }

    // views
    @NonNull
    private final LinearLayout topPanel;
    /**
     * topPanel and bottomPanel hold slots 0 and 1, which are not in the id table and are not
     * passed to the superclass.
     */
    @NonNull
    private final LinearLayout bottomPanel;

    /**
     * Starts at -1 so hasPendingBindings() reports pending work before invalidateAll() first runs.
     */
    private long mDirtyFlags = -1L;

    public ExcelFormBinding4(@NonNull DataBindingComponent component, @NonNull View root) {
        // mapBindings has to run before the superclass constructor, so the array is built in this
        // delegating call's argument.
        this(component, root, ViewDataBinding.mapBindings(component, root, 58, sIncludes, sViewsWithIds));
    }

    private ExcelFormBinding4(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 49 (codeEdit)
        // comes first and slot 4 (tv_title) last. Each cast must match the view's real type, or
        // construction throws ClassCastException; slots 56 and 57 (tvPost, tvSave) are
        // SuperTextViews. The 0 is the local field count, so no observable fields are tracked.
        super(component, root, 0, (EditText) bindings[49], (EditText) bindings[47], (EditText) bindings[15], (EditText) bindings[13], (ExcelView) bindings[11], (ImageView) bindings[31], (ImageView) bindings[37], (ImageView) bindings[41], (ImageView) bindings[44], (ImageView) bindings[21], (ImageView) bindings[34], (ImageView) bindings[8], (ImageView) bindings[7], (LinearLayout) bindings[50], (RelativeLayout) bindings[32], (LinearLayout) bindings[12], (LinearLayout) bindings[22], (LinearLayout) bindings[9],
                (LinearLayout)
                        bindings[16], (LinearLayout) bindings[14], (RelativeLayout) bindings[18], (RelativeLayout) bindings[53], (RelativeLayout) bindings[35], (RelativeLayout) bindings[29], (RelativeLayout) bindings[38], (RelativeLayout) bindings[48], (RelativeLayout) bindings[2], (RelativeLayout)
                        bindings[42], (RelativeLayout) bindings[46], (RecyclerView) bindings[52], (RecyclerView) bindings[45],
                (TextView) bindings[19], (TextView) bindings[51], (TextView) bindings[3], (TextView) bindings[36], (TextView) bindings[33], (TextView) bindings[43], (TextView) bindings[30], (SuperTextView) bindings[56], (TextView) bindings[6], (TextView) bindings[17], (TextView) bindings[55], (TextView) bindings[54], (TextView) bindings[40], (TextView) bindings[39], (TextView) bindings[24], (TextView) bindings[26], (TextView) bindings[28],
                (TextView) bindings[20], (TextView) bindings[23], (TextView) bindings[25], (TextView) bindings[27], (TextView) bindings[10], (SuperTextView) bindings[57], (TextView) bindings[5], (TextView) bindings[4]);
        this.topPanel = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, once the view has its slot.
        this.topPanel.setTag(null);
        this.bottomPanel = (LinearLayout) bindings[1];
        this.bottomPanel.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Runs last so the first rebind is requested only after every field and the root tag are
        // set.
        invalidateAll();
    }

    /**
     * Touches no views: with nothing bound, a rebind only clears the pending flags.
     */
    @Override
    protected void executeBindings() {
        // The reset happens under the same lock as hasPendingBindings() and invalidateAll().
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * True from invalidateAll() until the next executeBindings(); there are no included bindings
     * to check as well.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lock is released before requestRebind() so that requestRebind() runs outside the monitor.
            this.mDirtyFlags = 1L;
        }
        // Asks the library to schedule executeBindings(); without it the flags stay set and
        // hasPendingBindings() keeps returning true.
        requestRebind();
    }

    /**
     * False tells the caller that the variable was not set, for any id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * False means no change triggers a rebind; with a local field count of 0, no field is
     * registered to report one.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound.
        return false;
    }
}
