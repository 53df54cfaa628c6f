/*
 * Abstract binding exposing a divider View, two LinearLayouts, a toolbar RelativeLayout, a
 * RecyclerView and five TextViews. The constructor hands the component, root and local field count
 * to ViewDataBinding and stores each view in the field of the same name.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SummaryBinding extends ViewDataBinding {
    public final View divider;

    public final LinearLayout headerLayout;

    public final LinearLayout footerLayout;

    public final RelativeLayout toolbarLayout;

    public final RecyclerView recyclerView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView amountText;

    public final TextView dateText;

    public final TextView statusText;

    /**
     * Arguments are positional and the five TextViews compile in any order, so the subclass must
     * pass title, subtitle, amount, date and status exactly in that sequence.
     */
    protected SummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider,
            LinearLayout headerLayout, LinearLayout footerLayout, RelativeLayout toolbarLayout,
            RecyclerView recyclerView, TextView titleText, TextView subtitleText,
            TextView amountText, TextView dateText, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.toolbarLayout = toolbarLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.statusText = statusText;
    }
}
