/*
 * Holds typed references to a form with four combined label-and-input views, a divider, an action
 * layout and four text labels. The protected constructor stores each view in a final public field,
 * so the set of views is fixed once the binding exists. A subclass supplies the views in parameter
 * order.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EditFormBinding extends ViewDataBinding {
    @NonNull
    public  final com.ixlevel.checkin.view.TextViewAndEditText etCode;
    @NonNull
    public  final com.ixlevel.checkin.view.TextViewAndEditText etComment;
    @NonNull
    public  final com.ixlevel.checkin.view.TextViewAndEditText etNumber;
    @NonNull
    public  final com.ixlevel.checkin.view.TextViewAndEditText etShareCode;
    @NonNull
    public  final View divider;
    @NonNull
    public  final RelativeLayout actionLayout;
    @NonNull
    public  final TextView labelOne;
    @NonNull
    public  final TextView tvPrintType;
    @NonNull
    public  final TextView labelThree;
    @NonNull
    public  final TextView tvTitle;
    /**
     * The generic parameter names map to fields by position: firstField to etCode, secondField to
     * etComment, thirdField to etNumber, fourthField to etShareCode, labelTwo to tvPrintType and
     * labelFour to tvTitle.
     */
    protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ixlevel.checkin.view.TextViewAndEditText firstField
        , com.ixlevel.checkin.view.TextViewAndEditText secondField
        , com.ixlevel.checkin.view.TextViewAndEditText thirdField
        , com.ixlevel.checkin.view.TextViewAndEditText fourthField
        , View divider
        , RelativeLayout actionLayout
        , TextView labelOne
        , TextView labelTwo
        , TextView labelThree
        , TextView labelFour
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etCode = firstField;
        this.etComment = secondField;
        this.etNumber = thirdField;
        this.etShareCode = fourthField;
        this.divider = divider;
        this.actionLayout = actionLayout;
        this.labelOne = labelOne;
        this.tvPrintType = labelTwo;
        this.labelThree = labelThree;
        this.tvTitle = labelFour;
    }
}
