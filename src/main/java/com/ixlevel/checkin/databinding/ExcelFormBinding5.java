/*
 * Holds final references to 23 views of one form layout so callers reach them as fields instead of
 * looking each one up. The abstract class only stores views; a concrete subclass finds them in the
 * inflated tree and passes them all through the protected constructor. Each field is assigned once
 * there, so every reference stays fixed for the life of the binding.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;

/**
 * Fields are public and final: callers read them directly, and nothing can replace a view after
 * construction.
 */
public abstract class ExcelFormBinding5 extends androidx.databinding.ViewDataBinding {
    /**
     * The type is written fully qualified, but it is the same EditText class that etSummary uses
     * through the import.
     */
    public final android.widget.EditText etComment;
    public final EditText etSummary;
    public final ExcelView excelView;
    public final ImageView clearIcon;
    public final ImageView ivQuickPhrase;
    public final TextView tvTotalAmount;
    public final TextView tvEmployee;
    public final TextView text7;
    public final RelativeLayout llDate;
    public final TextView tvOrderNumber;
    public final TextView text9;
    public final TextView tvTotalQty;
    public final SuperTextView tvPost;
    public final ImageView ivEditNumber;
    public final ImageView ivRefreshNumber;
    public final RelativeLayout llTotalAmount;
    public final RelativeLayout llEmployee;
    public final RelativeLayout layout4;
    public final RelativeLayout layout5;
    public final TextView ivBack;
    public final TextView tvDate;
    public final TextView tvPTypeCount;
    public final SuperTextView tvSave;

    /**
     * Parameters come in a different order from the field declarations, so a subclass must follow
     * this parameter list, not the field list. A view passed in the wrong position is stored in
     * the wrong field, and only a type mismatch is caught, at the subclass's cast.
     * _localFieldCount is handed to the base class, which uses it to size its tracking of
     * observable fields.
     */
    protected ExcelFormBinding5(Object _bindingComponent, View _root, int _localFieldCount, EditText etComment
            , EditText etSummary, ExcelView excelView, ImageView clearIcon
            , ImageView ivQuickPhrase, ImageView ivEditNumber, ImageView ivRefreshNumber
            , RelativeLayout llTotalAmount, RelativeLayout llDate, RelativeLayout llEmployee
            , RelativeLayout layout4, RelativeLayout layout5, TextView ivBack
            , TextView tvDate, TextView tvEmployee, TextView tvOrderNumber
            , SuperTextView tvPost, TextView tvPTypeCount, TextView tvTotalAmount
            , SuperTextView tvSave, TextView text7, TextView tvTotalQty
            , TextView text9) {
        // The base constructor must run before any field is set. Each assignment below stores the
        // argument unchanged, so a null argument leaves a null field.
        super(_bindingComponent, _root, _localFieldCount);
        this.etComment = etComment;
        this.etSummary = etSummary;
        this.excelView = excelView;
        this.clearIcon = clearIcon;
        this.ivQuickPhrase = ivQuickPhrase;
        this.ivEditNumber = ivEditNumber;
        this.ivRefreshNumber = ivRefreshNumber;
        this.llTotalAmount = llTotalAmount;
        this.llDate = llDate;
        this.llEmployee = llEmployee;
        this.layout4 = layout4;
        this.layout5 = layout5;
        this.ivBack = ivBack;
        this.tvDate = tvDate;
        this.tvEmployee = tvEmployee;
        this.tvOrderNumber = tvOrderNumber;
        this.tvPost = tvPost;
        this.tvPTypeCount = tvPTypeCount;
        this.tvTotalAmount = tvTotalAmount;
        this.tvSave = tvSave;
        this.text7 = text7;
        this.tvTotalQty = tvTotalQty;
        this.text9 = text9;
    }
}
