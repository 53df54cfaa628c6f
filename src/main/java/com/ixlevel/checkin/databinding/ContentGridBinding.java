/*
 * Holds typed references to a screen with a header bar, an icon, four row layouts, three labels
 * and a content frame. The protected constructor fixes all of them in final public fields. A
 * subclass locates the views and passes them in the order of the constructor's parameters.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContentGridBinding extends ViewDataBinding {
    @NonNull
    public  final View divider;
    @NonNull
    public  final FrameLayout contentFrame;
    @NonNull
    public  final ImageView iconImage;
    @NonNull
    public  final LinearLayout rowFirst;
    @NonNull
    public  final LinearLayout rowSecond;
    @NonNull
    public  final LinearLayout rowThird;
    @NonNull
    public  final LinearLayout rowFourth;
    @NonNull
    public  final TextView labelFirst;
    @NonNull
    public  final TextView labelSecond;
    @NonNull
    public  final TextView labelThird;
    /**
     * Arguments are stored in parameter order. Neighbouring parameters share a type, so a swapped
     * argument still compiles but binds the wrong view.
     */
    protected ContentGridBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider
        , FrameLayout contentFrame
        , ImageView iconImage
        , LinearLayout rowFirst
        , LinearLayout rowSecond
        , LinearLayout rowThird
        , LinearLayout rowFourth
        , TextView labelFirst
        , TextView labelSecond
        , TextView labelThird
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.contentFrame = contentFrame;
        this.iconImage = iconImage;
        this.rowFirst = rowFirst;
        this.rowSecond = rowSecond;
        this.rowThird = rowThird;
        this.rowFourth = rowFourth;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
    }
}
