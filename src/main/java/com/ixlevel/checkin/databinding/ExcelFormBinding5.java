package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;

/**
 * Base binding for an Excel-style form; the views are fixed at construction.
 */
public abstract class ExcelFormBinding5 extends androidx.databinding.ViewDataBinding {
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
     * Subclasses pass views by position, so reordering these parameters silently swaps same-typed
     * views such as the TextViews.
     */
    protected ExcelFormBinding5(Object _bindingComponent, View _root, int _localFieldCount, EditText nameEdit
            , EditText codeEdit, ExcelView excelView, ImageView clearIcon
            , ImageView searchIcon, ImageView addIcon, ImageView deleteIcon
            , RelativeLayout layout1, RelativeLayout layout2, RelativeLayout layout3
            , RelativeLayout layout4, RelativeLayout layout5, TextView text1
            , TextView text2, TextView text3, TextView text4
            , SuperTextView superText1, TextView text5, TextView text6
            , SuperTextView superText2, TextView text7, TextView text8
            , TextView text9) {
        // The superclass must be built before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.etComment = nameEdit;
        this.etSummary = codeEdit;
        this.excelView = excelView;
        this.clearIcon = clearIcon;
        this.ivQuickPhrase = searchIcon;
        this.ivEditNumber = addIcon;
        this.ivRefreshNumber = deleteIcon;
        this.llTotalAmount = layout1;
        this.llDate = layout2;
        this.llEmployee = layout3;
        this.layout4 = layout4;
        this.layout5 = layout5;
        this.ivBack = text1;
        this.tvDate = text2;
        this.tvEmployee = text3;
        this.tvOrderNumber = text4;
        this.tvPost = superText1;
        this.tvPTypeCount = text5;
        this.tvTotalAmount = text6;
        this.tvSave = superText2;
        this.text7 = text7;
        this.tvTotalQty = text8;
        this.text9 = text9;
    }
}
