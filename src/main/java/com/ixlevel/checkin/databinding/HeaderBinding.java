package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;

/**
 * Binding for R.layout.header, which holds three icons, a container, a list and three texts.
 */
public abstract class HeaderBinding extends ViewDataBinding {

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final ImageView centerIcon;

    public final RelativeLayout container;

    public final RecyclerView list;

    public final TextView textFirst;

    public final TextView textSecond;

    public final TextView textThird;

    protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView leftIcon, ImageView rightIcon, ImageView centerIcon,
            RelativeLayout container, RecyclerView list,
            TextView textFirst, TextView textSecond, TextView textThird) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.centerIcon = centerIcon;
        this.container = container;
        this.list = list;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
    }

    public static HeaderBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Passing attachToRoot true adds the inflated view to root at once.
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated public static HeaderBinding inflateInternal(
            LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object bindingComponent) {
        return (HeaderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.header, root, attachToRoot, bindingComponent);
    }
}
