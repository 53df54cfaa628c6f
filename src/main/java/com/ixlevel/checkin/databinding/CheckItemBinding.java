/*
 * Holds typed references to the views of a list row so callers can reach them without
 * findViewById: a check box, two RecyclerViews, a tip label, an action button and a subtitle. A
 * subclass finds the views and hands them to the protected constructor. The constructor stores
 * each one in a final public field, and the fields never change after construction.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CheckItemBinding extends ViewDataBinding {
    @NonNull
    public  final CheckBox cbDefaultPrint;
    @NonNull
    public  final LinearLayout itemLayout;
    @NonNull
    public  final RelativeLayout contentLayout;
    @NonNull
    public  final RecyclerView rvPrint;
    @NonNull
    public  final RecyclerView rvTemplate;
    @NonNull
    public  final TextView tvSelectTemplateTips;
    @NonNull
    public  final com.noober.background.view.BLTextView actionButton;
    @NonNull
    public  final TextView subtitleText;
    /**
     * Parameter names differ from field names: selectCheck goes to cbDefaultPrint, leftList to
     * rvPrint, rightList to rvTemplate and titleText to tvSelectTemplateTips.
     */
    protected CheckItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox selectCheck
        , LinearLayout itemLayout
        , RelativeLayout contentLayout
        , RecyclerView leftList
        , RecyclerView rightList
        , TextView titleText
        , com.noober.background.view.BLTextView actionButton
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbDefaultPrint = selectCheck;
        this.itemLayout = itemLayout;
        this.contentLayout = contentLayout;
        this.rvPrint = leftList;
        this.rvTemplate = rightList;
        this.tvSelectTemplateTips = titleText;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
    }
}
