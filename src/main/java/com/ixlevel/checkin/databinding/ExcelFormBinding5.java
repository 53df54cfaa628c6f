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
    public final android.widget.EditText nameEdit;
    public final EditText codeEdit;
    public final ExcelView excelView;
    public final ImageView clearIcon;
    public final ImageView searchIcon;
    public final TextView text6;
    public final TextView text3;
    public final TextView text7;
    public final RelativeLayout layout2;
    public final TextView text4;
    public final TextView text9;
    public final TextView text8;
    public final SuperTextView superText1;
    public final ImageView addIcon;
    public final ImageView deleteIcon;
    public final RelativeLayout layout1;
    public final RelativeLayout layout3;
    public final RelativeLayout layout4;
    public final RelativeLayout layout5;
    public final TextView text1;
    public final TextView text2;
    public final TextView text5;
    public final SuperTextView superText2;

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
        this.nameEdit = nameEdit;
        this.codeEdit = codeEdit;
        this.excelView = excelView;
        this.clearIcon = clearIcon;
        this.searchIcon = searchIcon;
        this.addIcon = addIcon;
        this.deleteIcon = deleteIcon;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.layout5 = layout5;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.superText1 = superText1;
        this.text5 = text5;
        this.text6 = text6;
        this.superText2 = superText2;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
    }
}
