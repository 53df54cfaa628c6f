/*
 * Exposes two BLTextView buttons and a message TextView, and inflates them from
 * R.layout.dialog_privacy_policy. The three-argument inflate fills in DataBindingUtil's default
 * component and calls the deprecated four-argument overload. That overload casts whatever
 * ViewDataBinding.inflateInternal returns.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.noober.background.view.BLTextView;

public abstract class TextPairBinding extends ViewDataBinding {
    protected TextPairBinding(Object paramObject,
                              View paramView,
                              int paramInt,
                              BLTextView leftButton,
                              BLTextView rightButton,
                              TextView titleText) {
        // The titleText argument is stored in tvMsg, while the two buttons keep their parameter
        // names.
        super(paramObject, paramView, paramInt);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.tvMsg = titleText;
    }

    public final BLTextView leftButton;

    public final BLTextView rightButton;

    public final TextView tvMsg;

    public static TextPairBinding inflate(LayoutInflater paramLayoutInflater,
                              ViewGroup paramViewGroup,
                              boolean paramBoolean) {
        return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TextPairBinding inflate(LayoutInflater paramLayoutInflater,
                              ViewGroup paramViewGroup,
                              boolean paramBoolean, Object paramObject) {
        // When paramBoolean is true, the inflated root is attached to paramViewGroup; the cast
        // relies on this layout being bound to a TextPairBinding subclass.
        return (TextPairBinding) ViewDataBinding.inflateInternal(paramLayoutInflater, R.layout.dialog_privacy_policy, paramViewGroup, paramBoolean, paramObject);
    }
}
