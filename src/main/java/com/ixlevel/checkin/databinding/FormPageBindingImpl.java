package com.ixlevel.checkin.databinding;

import android.view.View;

/**
 * Binding for a large form layout: the root at slot 0 and sixty-four views found by id in slots 1
 * to 64.
 */
public class FormPageBindingImpl extends ExcelFormLayoutBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to one slot; adding a view means a new unique slot and raising the count
        // passed to mapBindings.
        sViewsWithIds.put(2131233192, 1);
        sViewsWithIds.put(2131233220, 2);
        sViewsWithIds.put(2131232851, 3);
        sViewsWithIds.put(2131233525, 4);
        sViewsWithIds.put(2131233394, 5);
        sViewsWithIds.put(2131233059, 6);
        sViewsWithIds.put(2131232870, 7);
        sViewsWithIds.put(2131233045, 8);
        sViewsWithIds.put(2131233565, 9);
        sViewsWithIds.put(2131231791, 10);
        sViewsWithIds.put(2131231891, 11);
        sViewsWithIds.put(2131233427, 12);
        sViewsWithIds.put(2131233114, 13);
        sViewsWithIds.put(2131233255, 14);
        sViewsWithIds.put(2131231719, 15);
        sViewsWithIds.put(2131231647, 16);
        // The same id also appears in other layouts here; slot numbers are local to each binding.
        sViewsWithIds.put(2131232362, 17);
        sViewsWithIds.put(2131231685, 18);
        sViewsWithIds.put(2131232277, 19);
        sViewsWithIds.put(2131232917, 20);
        sViewsWithIds.put(2131231462, 21);
        sViewsWithIds.put(2131232350, 22);
        sViewsWithIds.put(2131233562, 23);
        sViewsWithIds.put(2131231464, 24);
        sViewsWithIds.put(2131232263, 25);
        sViewsWithIds.put(2131232856, 26);
        sViewsWithIds.put(2131231473, 27);
        sViewsWithIds.put(2131231153, 28);
        sViewsWithIds.put(2131231720, 29);
        sViewsWithIds.put(2131231884, 30);
        sViewsWithIds.put(2131232335, 31);
        sViewsWithIds.put(2131233424, 32);
        sViewsWithIds.put(2131231910, 33);
        sViewsWithIds.put(2131232397, 34);
        sViewsWithIds.put(2131232289, 35);
        sViewsWithIds.put(2131230992, 36);
        sViewsWithIds.put(2131233655, 37);
        sViewsWithIds.put(2131233281, 38);
        sViewsWithIds.put(2131231196, 39);
        sViewsWithIds.put(2131232331, 40);
        sViewsWithIds.put(2131231527, 41);
        sViewsWithIds.put(2131231191, 42);
        sViewsWithIds.put(2131231528, 43);
        sViewsWithIds.put(2131232283, 44);
        sViewsWithIds.put(2131231171, 45);
        sViewsWithIds.put(2131233652, 46);
        sViewsWithIds.put(2131232284, 47);
        sViewsWithIds.put(2131231172, 48);
        sViewsWithIds.put(2131233653, 49);
        sViewsWithIds.put(2131232248, 50);
        sViewsWithIds.put(2131231138, 51);
        sViewsWithIds.put(2131232246, 52);
        sViewsWithIds.put(2131232714, 53);
        sViewsWithIds.put(2131232247, 54);
        sViewsWithIds.put(2131231137, 55);
        sViewsWithIds.put(2131231883, 56);
        sViewsWithIds.put(2131232280, 57);
        sViewsWithIds.put(2131232968, 58);
        sViewsWithIds.put(2131232967, 59);
        sViewsWithIds.put(2131231282, 60);
        sViewsWithIds.put(2131231468, 61);
        sViewsWithIds.put(2131233651, 62);
        sViewsWithIds.put(2131231209, 63);
        sViewsWithIds.put(2131232281, 64);
    }
    private final android.widget.FrameLayout rootLayout;

    public FormPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 65 is the highest slot, 64, plus one for the root at slot 0; if the count is too small,
        // a slot outside the array would be used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 65, sIncludes, sViewsWithIds));
    }
    private FormPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes these views in its own parameter order, grouped by type, so each
        // cast must match the view type declared for that slot.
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
        // Slot 0 is always the root view, which mapBindings fills itself rather than through
        // sViewsWithIds.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The root's tag is reset so setRootTag can attach this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The initial all-ones value is replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
                // With no expressions to evaluate, executing bindings only marks everything clean.
                mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough here; the value is assigned, not ORed, because no other bits
            // are used.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings; the dirty bit stays set until it runs.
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
