/*
 * Builds an ExcelBinding. mapBindings gathers the root RelativeLayout and twenty child views into
 * a 21-slot array, and each slot is then cast to the type the base constructor expects. viewIdsMap
 * assigns slots by view id in no particular order, so the private constructor is the one place
 * where slot numbers are matched to field roles. After the tags are cleared and the root is linked
 * to this binding, invalidateAll marks one pass pending. executeBindings only resets dirtyFlags,
 * because nothing in the layout is data-bound.
 */
package com.ixlevel.checkin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;

/**
 * Excel 表格的布局 Binding
 */
public class ExcelBindingImpl extends ExcelBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Holds ids for slots 2 through 20 only. Slot 0 is the root, and slot 1, which the constructor
     * reads as firstRow, has no id entry here.
     */
    private static final SparseIntArray viewIdsMap = new SparseIntArray();
    static {
        viewIdsMap.put(R.id.fourthRow, 2);
        viewIdsMap.put(R.id.titleText, 3);
        viewIdsMap.put(R.id.totalText, 4);
        viewIdsMap.put(R.id.statusText, 5);
        viewIdsMap.put(R.id.fourthIcon, 6);
        viewIdsMap.put(R.id.thirdIcon, 7);
        viewIdsMap.put(R.id.excelView, 8);
        viewIdsMap.put(R.id.fifthRow, 9);
        viewIdsMap.put(R.id.countText, 10);
        viewIdsMap.put(R.id.thirdRow, 11);
        viewIdsMap.put(R.id.amountText, 12);
        viewIdsMap.put(R.id.firstIcon, 13);
        viewIdsMap.put(R.id.secondRow, 14);
        viewIdsMap.put(R.id.dateText, 15);
        viewIdsMap.put(R.id.secondIcon, 16);
        viewIdsMap.put(R.id.searchInput, 17);
        viewIdsMap.put(R.id.footerText, 18);
        viewIdsMap.put(R.id.noteText, 19);
        viewIdsMap.put(R.id.submitButton, 20);
    }
    // views
    private final RelativeLayout rootLayout;

    // variables
    private long dirtyFlags = -1L;

    public ExcelBindingImpl(DataBindingComponent dataView, View root) {
        // 21 covers slots 0 through 20, one more than the highest value in viewIdsMap.
        this(dataView, root, mapBindings(dataView, root, 21, includes, viewIdsMap));
    }

    private ExcelBindingImpl(DataBindingComponent dataView, View root, Object[] array) {
        // An example of the reordering: searchInput sits at slot 17 but is the first view
        // argument, while footerText at slot 18 comes last and ends up in typeCountText.
        super(dataView, root, 0
                , (EditText) array[17]
                , (ExcelView) array[8]
                , (ImageView) array[13]
                , (ImageView) array[16]
                , (ImageView) array[7]
                , (ImageView) array[6]
                , (RelativeLayout) array[1]
                , (RelativeLayout) array[14]
                , (RelativeLayout) array[11]
                , (RelativeLayout) array[2]
                , (RelativeLayout) array[9]
                , (TextView) array[3]
                , (TextView) array[15]
                , (TextView) array[12]
                , (TextView) array[5]
                , (TextView) array[19]
                , (SuperTextView) array[20]
                , (TextView) array[4]
                , (TextView) array[10]
                , (TextView) array[18]
        );
        this.rootLayout = (RelativeLayout) array[0];
        this.rootLayout.setTag(null);
        // firstRow has its tag cleared just like the root, after mapBindings has finished with the
        // tags.
        firstRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reached through the runtime after requestRebind. It only clears dirtyFlags, after which
     * hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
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
