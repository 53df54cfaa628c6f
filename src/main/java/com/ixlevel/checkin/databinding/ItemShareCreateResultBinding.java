package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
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
public abstract class ItemShareCreateResultBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView ivEdit;
    @NonNull
    public final ImageView ivStates;
    @NonNull
    public final RecyclerView rvField;
    @NonNull
    public final TextView tvErrorInfo;
    @NonNull
    public final TextView tvOriginalPTypeName;
    @NonNull
    public final TextView tvPTypeName;


    @NonNull
    public static ItemShareCreateResultBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        // Delegates to the four-argument overload using the default component returned by
        // DataBindingUtil.getDefaultComponent().
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemShareCreateResultBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, Object dataBindingComponent) {
        // The cast holds only if this layout id produces this binding type.
        return ((ItemShareCreateResultBinding) (ViewDataBinding.inflateInternal(inflater, R.layout.item_share_create_result, container, attachToParent, dataBindingComponent)));
    }

    /**
     * The three TextView parameters and the two ImageViews are told apart only by position.
     */
    protected ItemShareCreateResultBinding(Object component, View root, int index, ImageView lImageView, ImageView rImageView, RelativeLayout layout, RecyclerView list, TextView title, TextView subtitle, TextView footer) {
        super(component, root, index);
        this.ivEdit = lImageView;
        this.ivStates = rImageView;
        this.containerLayout = layout;
        this.rvField = list;
        this.tvErrorInfo = title;
        this.tvOriginalPTypeName = subtitle;
        this.tvPTypeName = footer;
    }

    @NonNull
    public final RelativeLayout containerLayout;

}
