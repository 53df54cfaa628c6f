/*
 * Holds the five views of an editable row: an input field, row and trailing containers, a
 * BLLinearLayout box and a label. The constructor receives them from a subclass and stores them
 * after passing the binding component, root and field count to ViewDataBinding.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.noober.background.view.BLLinearLayout;

public abstract class EditRowBinding2 extends ViewDataBinding {

    public final EditText inputField;

    public final LinearLayout rowContainer;

    public final BLLinearLayout boxLayout;

    public final LinearLayout trailContainer;

    /**
     * Filled from the view with id tvTitle in EditRowBindingImpl3.
     */
    public final TextView labelText;

    protected EditRowBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                              EditText inputField, LinearLayout rowContainer,
                              BLLinearLayout boxLayout, LinearLayout trailContainer,
                              TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;
        this.rowContainer = rowContainer;
        this.boxLayout = boxLayout;
        this.trailContainer = trailContainer;
        this.labelText = labelText;
    }

}
