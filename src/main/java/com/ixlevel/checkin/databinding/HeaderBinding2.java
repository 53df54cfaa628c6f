/*
 * Holds a name label and a value label inside a row layout. Its static inflate methods build the
 * item_pda_settings layout and return its binding. The short overload passes the default binding
 * component to the long one, which asks ViewDataBinding to inflate and bind the layout and then
 * casts the result.
 */
package com.ixlevel.checkin.databinding;

import com.ixlevel.checkin.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderBinding2 extends ViewDataBinding {
    @NonNull
    public  final LinearLayout rootLayout;
    @NonNull
    public  final TextView nameText;
    @NonNull
    public  final TextView valueText;
    protected HeaderBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , TextView nameText
        , TextView valueText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.valueText = valueText;
    }
    @NonNull
    public static HeaderBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HeaderBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the layout's binding class extends HeaderBinding2; otherwise it
        // throws ClassCastException.
        return (HeaderBinding2)ViewDataBinding.inflateInternal(inflater, R.layout.item_pda_settings, root, attachToRoot, component);
    }
}
