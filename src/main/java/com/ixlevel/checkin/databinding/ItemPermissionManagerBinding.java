/*
 * Abstract holder for the item_permission_manager row: six final view references are set once by a
 * subclass through the protected constructor, and two static helpers create instances. inflate
 * supplies DataBindingUtil's default component and forwards to inflateWithComponent, which
 * inflates R.layout.item_permission_manager and casts the result, so every call builds a new view
 * tree and a new binding.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a header row with an icon, two containers and three text views. It adds static
 * inflate helpers.
 */
public abstract class ItemPermissionManagerBinding extends ViewDataBinding {

    public final ImageView icon;

    public final LinearLayout container;

    public final LinearLayout footer;

    public final TextView tvDes;

    public final TextView tvStatus;

    public final TextView tvTitle;

    /**
     * Parameter names do not match field names: titleText is stored in tvDes, subtitleText in
     * tvStatus and valueText in tvTitle, so a subclass must pass the three TextViews in tvDes,
     * tvStatus, tvTitle order.
     */
    protected ItemPermissionManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ImageView icon, LinearLayout container, LinearLayout footer,
                                 TextView titleText, TextView subtitleText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.footer = footer;
        this.tvDes = titleText;
        this.tvStatus = subtitleText;
        this.tvTitle = valueText;
    }

    /**
     * Inflates through the component returned by DataBindingUtil.getDefaultComponent(). Pass attachToRoot false when
     * a RecyclerView adapter inflates the row, because the RecyclerView attaches item views
     * itself.
     */
    public static ItemPermissionManagerBinding inflate(LayoutInflater inflater,
                                             ViewGroup root, boolean attachToRoot) {
        // root still supplies the layout params for the inflated row when attachToRoot is false;
        // only the attaching is skipped.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated entry point that takes an explicit component. It casts the result of
     * inflateInternal, so the layout id passed must belong to a layout whose binding class is
     * ItemPermissionManagerBinding, or the cast throws ClassCastException.
     */
    @Deprecated
    public static ItemPermissionManagerBinding inflateWithComponent(LayoutInflater inflater,
                                                          ViewGroup root, boolean attachToRoot,
                                                          Object component) {
        return (ItemPermissionManagerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_permission_manager, root, attachToRoot, component);
    }

}
