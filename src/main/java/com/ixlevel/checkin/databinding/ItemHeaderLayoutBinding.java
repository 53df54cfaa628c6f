package com.ixlevel.checkin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for a header layout with two images, a list and three text views.
 */
public abstract class ItemHeaderLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView leftImageView;
    @NonNull
    public final ImageView rightImageView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView footerView;


    @NonNull
    public static ItemHeaderLayoutBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        // Delegates to the four-argument overload using the default component returned by
        // DataBindingUtil.d().
        return inflate(inflater, container, attachToParent, DataBindingUtil.d());
    }

    @Deprecated
    @NonNull
    public static ItemHeaderLayoutBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, Object dataBindingComponent) {
        // The cast holds only if this layout id produces this binding type.
        return ((ItemHeaderLayoutBinding) (ViewDataBinding.inflateInternal(inflater, 2131427941, container, attachToParent, dataBindingComponent)));
    }

    /**
     * The three TextView parameters and the two ImageViews are told apart only by position.
     */
    protected ItemHeaderLayoutBinding(Object component, View root, int index, ImageView lImageView, ImageView rImageView, RelativeLayout layout, RecyclerView list, TextView title, TextView subtitle, TextView footer) {
        super(component, root, index);
        this.leftImageView = lImageView;
        this.rightImageView = rImageView;
        this.containerLayout = layout;
        this.recyclerView = list;
        this.titleView = title;
        this.subtitleView = subtitle;
        this.footerView = footer;
    }

    @NonNull
    public final RelativeLayout containerLayout;

}
