/*
 * Holds the views of a screen with a header bar, tabs, a ViewPager2 pager, two TextViewAndEditText
 * fields, several labels and a confirm button. contentPanel is not a plain view but the
 * TwoColumnBinding of an included layout, giving access to that layout's leftPanel and rightPanel.
 * The constructor passes the binding component, root and field count to ViewDataBinding and stores
 * each argument in the final field of the same name.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ixlevel.checkin.view.TextViewAndEditText;
import com.coorchice.library.SuperTextView;
import com.google.android.material.tabs.TabLayout;

public abstract class MainBinding extends ViewDataBinding {

    /**
     * Reached as contentPanel.leftPanel or contentPanel.rightPanel; TwoColumnBindingImpl fills
     * those from the ids layout_scan and layout_select_product.
     */
    public final TwoColumnBinding contentPanel;

    public final LinearLayout toolbarContainer;

    public final RelativeLayout headerBar;

    public final TabLayout tabs;

    public final TextViewAndEditText startField;

    public final TextViewAndEditText endField;

    public final TextView leftLabel;

    public final TextView centerLabel;

    public final TextView rightLabel;

    public final SuperTextView confirmButton;

    public final TextView hintText;

    public final TextView errorText;

    public final TextView helperText;

    public final ViewPager2 pager;

    /**
     * Takes fourteen view arguments and stores them in declared order.
     */
    protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          TwoColumnBinding contentPanel, LinearLayout toolbarContainer,
                          RelativeLayout headerBar, TabLayout tabs, TextViewAndEditText startField,
                          TextViewAndEditText endField, TextView leftLabel, TextView centerLabel,
                          TextView rightLabel, SuperTextView confirmButton, TextView hintText,
                          TextView errorText, TextView helperText, ViewPager2 pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentPanel = contentPanel;
        this.toolbarContainer = toolbarContainer;
        this.headerBar = headerBar;
        this.tabs = tabs;
        this.startField = startField;
        this.endField = endField;
        this.leftLabel = leftLabel;
        this.centerLabel = centerLabel;
        this.rightLabel = rightLabel;
        this.confirmButton = confirmButton;
        this.hintText = hintText;
        this.errorText = errorText;
        this.helperText = helperText;
        this.pager = pager;
    }

}
