/*
 * Concrete data binding for the detail form layout. A static table maps 28 view ids to slots 2
 * through 29, and mapBindings walks the root view into a 30-slot array. The private constructor
 * casts each slot to its type and passes it up to DetailFormBinding; slots 0 and 1 hold the root
 * RelativeLayout and a LinearLayout. The layout binds no variables, so dirtyFlags only goes from 1
 * after invalidateAll to 0 when executeBindings runs.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;

public class DetailFormBindingImpl extends DetailFormBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each put gives a layout id its slot in the bindings array; a new view needs an unused
        // index below the array size passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.time_first, 2);
        sViewsWithIds.put(R.id.tv_Count, 3);
        sViewsWithIds.put(R.id.tv_Name, 4);
        sViewsWithIds.put(R.id.tv_Time, 5);
        sViewsWithIds.put(R.id.detail_second, 6);
        sViewsWithIds.put(R.id.tv_Address, 7);
        sViewsWithIds.put(R.id.tv_Remark, 8);
        sViewsWithIds.put(R.id.leftExcel, 9);
        sViewsWithIds.put(R.id.rightExcel, 10);
        sViewsWithIds.put(R.id.llBatch, 11);
        sViewsWithIds.put(R.id.list, 12);
        sViewsWithIds.put(R.id.detail_third, 13);
        sViewsWithIds.put(R.id.noteImageView, 14);
        sViewsWithIds.put(R.id.remoteCheckView, 15);
        sViewsWithIds.put(R.id.tv_Note, 16);
        sViewsWithIds.put(R.id.detail_fourth, 17);
        sViewsWithIds.put(R.id.ivOutImage, 18);
        sViewsWithIds.put(R.id.layout_first, 19);
        sViewsWithIds.put(R.id.originalImageView, 20);
        sViewsWithIds.put(R.id.originalSignView, 21);
        sViewsWithIds.put(R.id.layout_bottom, 22);
        sViewsWithIds.put(R.id.right_label_second, 23);
        sViewsWithIds.put(R.id.ivSignHint, 24);
        sViewsWithIds.put(R.id.ivSignImage, 25);
        sViewsWithIds.put(R.id.right_label_third, 26);
        sViewsWithIds.put(R.id.tvSignHint, 27);
        sViewsWithIds.put(R.id.layoutSignInfo, 28);
        sViewsWithIds.put(R.id.ivSignOutImage, 29);
    }

    // views
    private final RelativeLayout rootRelative;

    private final LinearLayout rootLinear;

    // dirty flag
    private long dirtyFlags = -1;

    public DetailFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 30 slots cover indices 0 to 29, the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes,
                sViewsWithIds));
    }

    private DetailFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if the inflated view has a different class. Trace:
        // slot 2, id time_first, is the fourteenth view argument and becomes rowFourth.
        super(bindingComponent, root, 0, (EditText) bindings[21],
                (EditText) bindings[19], (ExcelView) bindings[8],
                (ExcelView) bindings[9], (ImageView) bindings[14],
                (ImageView) bindings[17], (ImageView) bindings[7],
                (ImageView) bindings[6], (LinearLayout) bindings[22],
                (LinearLayout) bindings[10], (RelativeLayout) bindings[15],
                (RelativeLayout) bindings[12], (RelativeLayout) bindings[20],
                (RelativeLayout) bindings[2], (RelativeLayout) bindings[18],
                (TextView) bindings[3], (TextView) bindings[16],
                (TextView) bindings[13], (SuperTextView) bindings[28],
                (TextView) bindings[11], (TextView) bindings[5],
                (TextView) bindings[25], (TextView) bindings[23],
                (SuperTextView) bindings[29], (TextView) bindings[4],
                (TextView) bindings[24], (TextView) bindings[27],
                (TextView) bindings[26]);

        // initialize components
        rootRelative = (RelativeLayout) bindings[0];
        // Clears the tag through which mapBindings found this view, since the view has no entry in
        // sViewsWithIds.
        rootRelative.setTag(null);
        rootLinear = (LinearLayout) bindings[1];
        rootLinear.setTag(null);

        // Attaches this binding to the root so DataBindingUtil.getBinding(root) returns it;
        // invalidateAll then schedules the first executeBindings.
        setRootTag(root);
        // rebind dynamic properties
        invalidateAll();
    }

    /**
     * There are no expressions to evaluate, so a rebind only clears the dirty flags.
     */
    @Override protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
    }

    /**
     * True from construction, when invalidateAll sets 1, until executeBindings runs.
     */
    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            // requestRebind below schedules executeBindings for a later frame rather than running
            // it now.
            dirtyFlags = 0x1L;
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
