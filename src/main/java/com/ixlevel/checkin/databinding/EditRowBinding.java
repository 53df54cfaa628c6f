/*
 * Exposes the five views of an editable row as final public fields: an EditText, a clear icon, its
 * RelativeLayout container, a title TextView and a divider View. It also inflates the row. Both
 * inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.item_ptype_detail_config_list_input, so the returned binding always belongs to that
 * layout.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class EditRowBinding extends ViewDataBinding {
    protected EditRowBinding(Object dataView,
                             View paramView,
                             int paramInt,
                             EditText inputField,
                             ImageView clearIcon,
                             RelativeLayout inputContainer,
                             TextView hintText,
                             View divider) {
        // Parameter names differ from the fields they fill: inputField goes to etContent,
        // clearIcon to ivDelete, inputContainer to rlInputType, hintText to tvTitle and divider to
        // vMargin.
        super(dataView, paramView, paramInt);
        this.etContent = inputField;
        this.ivDelete = clearIcon;
        this.rlInputType = inputContainer;
        this.tvTitle = hintText;
        this.vMargin = divider;
    }

    public final EditText etContent;

    public final ImageView ivDelete;

    public final RelativeLayout rlInputType;

    public final TextView tvTitle;

    public final View vMargin;

    public static EditRowBinding inflate(LayoutInflater paramLayoutInflater,
                                         ViewGroup paramViewGroup,
                                         boolean paramBoolean) {
        // Passes DataBindingUtil's default component, so callers of this overload need not supply
        // one.
        return inflate(paramLayoutInflater, paramViewGroup, paramBoolean, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EditRowBinding inflate(LayoutInflater paramLayoutInflater,
                                         ViewGroup paramViewGroup,
                                         boolean paramBoolean, Object paramObject) {
        // The cast relies on this layout id being bound to an EditRowBinding subclass; the boolean
        // decides whether the new root is attached to paramViewGroup.
        return (EditRowBinding) ViewDataBinding.inflateInternal(paramLayoutInflater, R.layout.item_ptype_detail_config_list_input, paramViewGroup, paramBoolean, paramObject);
    }
}
