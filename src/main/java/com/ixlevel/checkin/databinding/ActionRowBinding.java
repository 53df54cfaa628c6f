/*
 * Holds direct references to the seven views of an action row: a text label, three icons and three
 * RelativeLayout containers. A subclass passes each view in once through the protected
 * constructor, which stores it in a final public field, so callers reach the views without looking
 * them up. ActionRowBindingImpl is the subclass that takes them from the inflated view tree.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * 动作行的布局 Binding
 */
public abstract class ActionRowBinding extends ViewDataBinding {
    /**
     * Each argument is stored in the field of the same role. A subclass must pass the views in
     * exactly this order: the label, then the three icons, then the three containers.
     */
    protected ActionRowBinding(Object dataView,
                               View paramView,
                               int paramInt,
                               TextView labelText,
                               ImageView iconStart,
                               ImageView iconMiddle,
                               ImageView iconEnd,
                               RelativeLayout leftAction,
                               RelativeLayout middleAction,
                               RelativeLayout rightAction) {
        super(dataView, paramView, paramInt);
        this.labelText = labelText;
        this.iconStart = iconStart;
        this.iconMiddle = iconMiddle;
        this.iconEnd = iconEnd;
        this.leftAction = leftAction;
        this.middleAction = middleAction;
        this.rightAction = rightAction;
    }

    public final TextView labelText;

    public final ImageView iconStart;

    public final ImageView iconMiddle;

    public final ImageView iconEnd;

    public final RelativeLayout leftAction;

    public final RelativeLayout middleAction;

    public final RelativeLayout rightAction;
}
