/*
 * Holds two views of an input row, an EditText and a TextView held as hintText, in final public
 * fields. A subclass sets them once through the protected constructor and passes the input first.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * 输入行的布局 Binding
 */
public abstract class InputRowBinding extends ViewDataBinding {
    protected InputRowBinding(Object dataView,
                              View paramView,
                              int paramInt,
                              EditText inputField,
                              TextView hintText) {
        super(dataView, paramView, paramInt);
        this.inputField = inputField;
        this.hintText = hintText;
    }

    public final EditText inputField;

    public final TextView hintText;
}
