/*
 * Holds a row's two SwitchButton toggles and a TextView label in final public fields, which are
 * set once through the protected constructor.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * 开关行的布局 Binding
 */
public abstract class SwitchRowBinding extends ViewDataBinding {
    protected SwitchRowBinding(Object dataView,
                               View paramView,
                               int paramInt,
                               SwitchButton leftSwitch,
                               SwitchButton rightSwitch,
                               TextView labelText) {
        // leftSwitch is stored as sbStandard and rightSwitch as sbType, so the field names do not
        // say left or right.
        super(dataView, paramView, paramInt);
        this.sbStandard = leftSwitch;
        this.sbType = rightSwitch;
        this.labelText = labelText;
    }

    public final SwitchButton sbStandard;

    public final SwitchButton sbType;

    public final TextView labelText;
}
