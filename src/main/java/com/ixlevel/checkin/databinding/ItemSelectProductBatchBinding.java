/*
 * Holds the views of a product batch list item and inflates that item's layout. The two inflate
 * overloads both end in ViewDataBinding.inflateInternal with R.layout.item_select_product_batch.
 * The first overload supplies DataBindingUtil's default component, and the second accepts one
 * explicitly. The layout-specific subclass passes the views through the protected constructor into
 * public final fields. Four of those fields are stored under names that differ from their
 * parameters.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so an instance comes only from inflate or from a concrete subclass.
 */
public abstract class ItemSelectProductBatchBinding extends ViewDataBinding  {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView tvBatch;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvProductDate;
    @NonNull
    public final TextView tvValidDate;
    /**
     * The four TextViews are stored by position: titleView becomes tvBatch, subtitleView becomes
     * tvCount, valueView becomes tvProductDate, and actionView becomes tvValidDate. Swapping two
     * of them in a subclass would not fail at runtime.
     */
    protected ItemSelectProductBatchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , View dividerView
        , LinearLayout contentLayout
        , TextView titleView
        , TextView subtitleView
        , TextView valueView
        , TextView actionView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.tvBatch = titleView;
        this.tvCount = subtitleView;
        this.tvProductDate = valueView;
        this.tvValidDate = actionView;
    }

    @NonNull
    public static ItemSelectProductBatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent supplies the component, so callers that never set
        // one still get a binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemSelectProductBatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The resource int must name the layout whose binding is an ItemSelectProductBatchBinding. A different
        // layout makes this cast throw.
        return ViewDataBinding.<ItemSelectProductBatchBinding>inflateInternal(inflater, R.layout.item_select_product_batch, root, attachToRoot, bindingComponent);
    }
}
