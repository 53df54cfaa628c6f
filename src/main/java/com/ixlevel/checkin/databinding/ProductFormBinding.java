/*
 * Abstract binding holding twenty-seven final view references for a form layout: two EditTexts,
 * five ImageViews, seven RelativeLayouts, a RecyclerView, ten plain TextView labels and two
 * SuperTextView buttons. It declares no inflate helpers and no binding logic; a subclass maps the
 * views and passes them to the protected constructor, which stores each argument in the field of
 * the same name. Every field is marked @NonNull, so the subclass must pass a real view for each
 * slot.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.coorchice.library.SuperTextView;

/**
 * Binding for the confirm page of an expense or cash bill: number and name inputs, the header rows, the item list and the submit bar.
 */
public abstract class ProductFormBinding extends ViewDataBinding {
    @NonNull
    public final EditText codeInput;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final ImageView iconThree;
    @NonNull
    public final ImageView iconFour;
    @NonNull
    public final ImageView iconFive;
    @NonNull
    public final RelativeLayout rowLayout1;
    @NonNull
    public final RelativeLayout rowLayout2;
    @NonNull
    public final RelativeLayout rowLayout3;
    @NonNull
    public final RelativeLayout rowLayout4;
    @NonNull
    public final RelativeLayout rowLayout5;
    @NonNull
    public final RelativeLayout rowLayout6;
    @NonNull
    public final RelativeLayout rowLayout7;
    /**
     * Only the reference is held here; no adapter or layout manager is set in this class, and a
     * RecyclerView shows no rows until both are set.
     */
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TextView label1;
    @NonNull
    public final TextView label2;
    @NonNull
    public final TextView label3;
    @NonNull
    public final TextView label4;
    /**
     * postButton and saveButton are SuperTextView, not plain TextView, so they take their own
     * parameter positions among the labels.
     */
    @NonNull
    public final SuperTextView postButton;
    @NonNull
    public final TextView priceLabel;
    @NonNull
    public final TextView totalLabel;
    @NonNull
    public final TextView footerLabel1;
    @NonNull
    public final SuperTextView saveButton;
    @NonNull
    public final TextView footerLabel2;
    @NonNull
    public final TextView label5;
    @NonNull
    public final TextView label6;

    /**
     * Parameter order is the contract with the subclass: same-type neighbours such as rowLayout1
     * to rowLayout7 or label1 to label4 can be swapped without a compile error, and the views
     * would then land in the wrong fields.
     */
    protected ProductFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText codeInput
        , EditText nameInput
        , ImageView closeButton
        , ImageView moreButton
        , ImageView iconThree
        , ImageView iconFour
        , ImageView iconFive
        , RelativeLayout rowLayout1
        , RelativeLayout rowLayout2
        , RelativeLayout rowLayout3
        , RelativeLayout rowLayout4
        , RelativeLayout rowLayout5
        , RelativeLayout rowLayout6
        , RelativeLayout rowLayout7
        , RecyclerView itemList
        , TextView label1
        , TextView label2
        , TextView label3
        , TextView label4
        , SuperTextView postButton
        , TextView priceLabel
        , TextView totalLabel
        , TextView footerLabel1
        , SuperTextView saveButton
        , TextView footerLabel2
        , TextView label5
        , TextView label6
    ) {
        // ViewDataBinding is set up before any field is assigned; _localFieldCount tells it how
        // many observable slots to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.codeInput = codeInput;
        this.nameInput = nameInput;
        this.closeButton = closeButton;
        this.moreButton = moreButton;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.rowLayout1 = rowLayout1;
        this.rowLayout2 = rowLayout2;
        this.rowLayout3 = rowLayout3;
        this.rowLayout4 = rowLayout4;
        this.rowLayout5 = rowLayout5;
        this.rowLayout6 = rowLayout6;
        this.rowLayout7 = rowLayout7;
        this.itemList = itemList;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.postButton = postButton;
        this.priceLabel = priceLabel;
        this.totalLabel = totalLabel;
        this.footerLabel1 = footerLabel1;
        this.saveButton = saveButton;
        this.footerLabel2 = footerLabel2;
        this.label5 = label5;
        this.label6 = label6;
    }
}
