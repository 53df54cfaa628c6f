/*
 * Holds typed references to every view of a form that a subclass binds to one layout: item inputs,
 * a table view, icons, row containers, two lists, labels and action buttons. A subclass locates
 * the views and passes each one once through the protected constructor, which stores them in
 * public final fields, so the references never change afterwards. Most fields take the name of
 * their parameter. Three are stored under another name, so calling code must use the field names:
 * remarkLayout becomes paymentLayout, titleView becomes receiptTitleView, and quantityView becomes
 * dTypeView.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;

/**
 * Abstract, with no inflate or bind method of its own. It adds only the view fields, and
 * ViewDataBinding supplies the rebinding machinery.
 */
public abstract class ExcelFormBinding3 extends ViewDataBinding  {
    /**
     * The four EditText fields are the only editable inputs among the fields.
     */
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final EditText priceEdit;
    @NonNull
    public final EditText quantityEdit;
    /**
     * The table view from the project's excel view package. It is stored as given, and nothing
     * here configures it.
     */
    @NonNull
    public final ExcelView excelView;
    /**
     * Each of the eight ImageView fields, from addImage to checkImage, is assigned from the
     * parameter of the same name.
     */
    @NonNull
    public final ImageView addImage;
    @NonNull
    public final ImageView deleteImage;
    @NonNull
    public final ImageView expandImage;
    @NonNull
    public final ImageView collapseImage;
    @NonNull
    public final ImageView pickImage;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final ImageView checkImage;
    /**
     * headerLayout, typeLayout, accountLayout, warehouseLayout, paymentLayout and noteLayout are
     * LinearLayouts, while dateLayout is a RelativeLayout.
     */
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final RelativeLayout dateLayout;
    @NonNull
    public final LinearLayout typeLayout;
    @NonNull
    public final LinearLayout accountLayout;
    @NonNull
    public final LinearLayout warehouseLayout;
    /**
     * Filled from the constructor parameter named remarkLayout. remarkView further down is a
     * separate TextView.
     */
    @NonNull
    public final LinearLayout paymentLayout;
    @NonNull
    public final LinearLayout noteLayout;
    /**
     * Nine RelativeLayout rows, from itemLayout to extraLayout, each stored from the parameter of
     * the same name.
     */
    @NonNull
    public final RelativeLayout itemLayout;
    @NonNull
    public final RelativeLayout batchLayout;
    @NonNull
    public final RelativeLayout sizeLayout;
    @NonNull
    public final RelativeLayout colorLayout;
    @NonNull
    public final RelativeLayout unitLayout;
    @NonNull
    public final RelativeLayout priceLayout;
    @NonNull
    public final RelativeLayout discountLayout;
    @NonNull
    public final RelativeLayout taxLayout;
    @NonNull
    public final RelativeLayout extraLayout;
    /**
     * Any adapter or layout manager for detailList and summaryList must be set by the caller. The
     * constructor only stores the references.
     */
    @NonNull
    public final RecyclerView detailList;
    @NonNull
    public final RecyclerView summaryList;
    /**
     * Filled from the parameter titleView, so that view is reached as receiptTitleView.
     */
    @NonNull
    public final TextView receiptTitleView;
    @NonNull
    public final TextView dateView;
    @NonNull
    public final TextView codeView;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView typeView;
    @NonNull
    public final TextView accountView;
    @NonNull
    public final TextView warehouseView;
    /**
     * submitButton and saveButton are the only fields of type SuperTextView. Passing a plain
     * TextView in either position would not compile.
     */
    @NonNull
    public final SuperTextView submitButton;
    @NonNull
    public final TextView remarkView;
    @NonNull
    public final TextView amountView;
    @NonNull
    public final TextView taxView;
    @NonNull
    public final TextView totalView;
    @NonNull
    public final TextView discountView;
    @NonNull
    public final TextView priceView;
    /**
     * Filled from the parameter quantityView. There is no field by that name, so the view passed
     * in that position is reached through dTypeView.
     */
    @NonNull
    public final TextView dTypeView;
    @NonNull
    public final TextView unitView;
    @NonNull
    public final TextView sizeView;
    @NonNull
    public final TextView colorView;
    @NonNull
    public final TextView batchView;
    @NonNull
    public final TextView extraView;
    @NonNull
    public final TextView noteView;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final SuperTextView saveButton;
    @NonNull
    public final TextView printView;
    @NonNull
    public final TextView shareView;
    protected ExcelFormBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , EditText codeEdit
        , EditText nameEdit
        , EditText priceEdit
        , EditText quantityEdit
        , ExcelView excelView
        , ImageView addImage
        , ImageView deleteImage
        , ImageView expandImage
        , ImageView collapseImage
        , ImageView pickImage
        , ImageView closeImage
        , ImageView arrowImage
        , ImageView checkImage
        , LinearLayout headerLayout
        , RelativeLayout dateLayout
        , LinearLayout typeLayout
        , LinearLayout accountLayout
        , LinearLayout warehouseLayout
        , LinearLayout remarkLayout
        , LinearLayout noteLayout
        , RelativeLayout itemLayout
        , RelativeLayout batchLayout
        , RelativeLayout sizeLayout
        , RelativeLayout colorLayout
        , RelativeLayout unitLayout
        , RelativeLayout priceLayout
        , RelativeLayout discountLayout
        , RelativeLayout taxLayout
        , RelativeLayout extraLayout
        , RecyclerView detailList
        , RecyclerView summaryList
        , TextView titleView
        , TextView dateView
        , TextView codeView
        , TextView nameView
        , TextView typeView
        , TextView accountView
        , TextView warehouseView
        , SuperTextView submitButton
        , TextView remarkView
        , TextView amountView
        , TextView taxView
        , TextView totalView
        , TextView discountView
        , TextView priceView
        , TextView quantityView
        , TextView unitView
        , TextView sizeView
        , TextView colorView
        , TextView batchView
        , TextView extraView
        , TextView noteView
        , TextView statusView
        , SuperTextView saveButton
        , TextView printView
        , TextView shareView
    ) {
        // Java requires this call to come first. ViewDataBinding receives the component, the root
        // and the number of observable local fields before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.codeEdit = codeEdit;
        this.nameEdit = nameEdit;
        this.priceEdit = priceEdit;
        this.quantityEdit = quantityEdit;
        this.excelView = excelView;
        this.addImage = addImage;
        this.deleteImage = deleteImage;
        this.expandImage = expandImage;
        this.collapseImage = collapseImage;
        this.pickImage = pickImage;
        this.closeImage = closeImage;
        this.arrowImage = arrowImage;
        this.checkImage = checkImage;
        this.headerLayout = headerLayout;
        this.dateLayout = dateLayout;
        this.typeLayout = typeLayout;
        this.accountLayout = accountLayout;
        this.warehouseLayout = warehouseLayout;
        // The remarkLayout argument is stored as paymentLayout.
        this.paymentLayout = remarkLayout;
        this.noteLayout = noteLayout;
        this.itemLayout = itemLayout;
        this.batchLayout = batchLayout;
        this.sizeLayout = sizeLayout;
        this.colorLayout = colorLayout;
        this.unitLayout = unitLayout;
        this.priceLayout = priceLayout;
        this.discountLayout = discountLayout;
        this.taxLayout = taxLayout;
        this.extraLayout = extraLayout;
        this.detailList = detailList;
        this.summaryList = summaryList;
        // The titleView argument is stored as receiptTitleView.
        this.receiptTitleView = titleView;
        this.dateView = dateView;
        this.codeView = codeView;
        this.nameView = nameView;
        this.typeView = typeView;
        this.accountView = accountView;
        this.warehouseView = warehouseView;
        this.submitButton = submitButton;
        this.remarkView = remarkView;
        this.amountView = amountView;
        this.taxView = taxView;
        this.totalView = totalView;
        this.discountView = discountView;
        this.priceView = priceView;
        // The quantityView argument is stored as dTypeView.
        this.dTypeView = quantityView;
        this.unitView = unitView;
        this.sizeView = sizeView;
        this.colorView = colorView;
        this.batchView = batchView;
        this.extraView = extraView;
        this.noteView = noteView;
        this.statusView = statusView;
        this.saveButton = saveButton;
        this.printView = printView;
        this.shareView = shareView;
    }
}
