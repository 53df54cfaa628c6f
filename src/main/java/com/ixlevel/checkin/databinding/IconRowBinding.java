/*
 * Exposes the five views of a select row: an ImageView, its RelativeLayout container, two
 * TextViews and a divider View. It also inflates that row from
 * R.layout.item_ptype_detail_config_list_select. The three-argument inflate supplies the default
 * component and delegates to the deprecated four-argument overload, which casts the result of
 * ViewDataBinding.inflateInternal.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * 图标行的布局 Binding
 */
public abstract class IconRowBinding extends ViewDataBinding {
    protected IconRowBinding(Object dataView,
                             View paramView,
                             int paramInt,
                             ImageView iconView,
                             RelativeLayout container,
                             TextView titleText,
                             TextView subtitleText,
                             View divider) {
        // Parameter names do not match the fields. titleText is stored in tvContent while
        // subtitleText goes to tvTitle, and iconView, container and divider land in ivArrowRight,
        // rlSelectType and vMargin.
        super(dataView, paramView, paramInt);
        this.ivArrowRight = iconView;
        this.rlSelectType = container;
        this.tvContent = titleText;
        this.tvTitle = subtitleText;
        this.vMargin = divider;
    }

    public final ImageView ivArrowRight;

    public final RelativeLayout rlSelectType;

    public final TextView tvContent;

    public final TextView tvTitle;

    public final View vMargin;

    public static IconRowBinding inflate(LayoutInflater paramLayoutInflater,
                                          ViewGroup paramViewGroup,
                                          boolean paramBoolean) {
        return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IconRowBinding inflate(LayoutInflater paramLayoutInflater,
                                          ViewGroup paramViewGroup,
                                          boolean paramBoolean, Object paramObject) {
        // The cast relies on this layout id being bound to an IconRowBinding subclass; the boolean
        // decides whether the new root is attached to paramViewGroup.
        return (IconRowBinding) ViewDataBinding.inflateInternal(paramLayoutInflater, R.layout.item_ptype_detail_config_list_select, paramViewGroup, paramBoolean, paramObject);
    }
}
