/*
 * Keeps final references to the views of a large form layout so callers reach its text inputs,
 * icons, rows, lists and labels directly instead of searching the hierarchy. A subclass resolves
 * the views and calls the single protected constructor. That constructor first hands the binding
 * component, root view and local field count to ViewDataBinding, then copies each view argument
 * into a field. Most arguments land in the field of the same name; the one exception is the
 * rowFour argument, which is stored as fetchButton. The fields are final, so the set of views is
 * fixed once construction finishes.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.view.text.ClearEditText;

/**
 * Left abstract: ViewDataBinding's binding methods are implemented in CheckinFormBindingImpl,
 * while this type only carries the view fields.
 */
public abstract class CheckinFormBinding extends ViewDataBinding {

    public final TextView titleText;

    /**
     * Ten of the inputs are typed as ClearEditText and six as plain EditText; each declared type
     * must agree with the cast CheckinFormBindingImpl applies to the same slot.
     */
    public final ClearEditText nameInput;

    public final ClearEditText phoneInput;

    public final ClearEditText emailInput;

    public final ClearEditText addressInput;

    /**
     * Filled from the view whose layout id is etRemark.
     */
    public final EditText remarkInput;

    public final ClearEditText contactInput;

    /**
     * Holds the view whose layout id is etTaxRate, not one named after this field.
     */
    public final ClearEditText bankInput;

    public final ClearEditText taxInput;

    public final ClearEditText mobileInput;

    public final EditText noteInput;

    public final ClearEditText zipInput;

    public final EditText quantityInput;

    public final ClearEditText priceInput;

    public final EditText discountInput;

    public final EditText amountInput;

    public final EditText totalInput;

    public final ImageView imageIcon1;

    public final ImageView imageIcon2;

    /**
     * Filled from the view whose layout id is iv_scan.
     */
    public final ImageView imageIcon3;

    public final ImageView imageIcon4;

    public final ImageView imageIcon5;

    public final ImageView imageIcon6;

    public final ImageView imageIcon7;

    public final ImageView imageIcon8;

    public final LinearLayout sectionOne;

    public final LinearLayout sectionTwo;

    public final RelativeLayout rowOne;

    public final RelativeLayout rowTwo;

    /**
     * Filled from the view whose layout id is backButton.
     */
    public final RelativeLayout rowThree;

    /**
     * Set from the constructor's rowFour parameter, which CheckinFormBindingImpl fills with the
     * view whose id is fetchButton; there is no rowFour field.
     */
    public final RelativeLayout fetchButton;

    /**
     * Filled from the view whose layout id is saveButton.
     */
    public final RelativeLayout rowFive;

    public final RelativeLayout rowSix;

    public final RelativeLayout rowSeven;

    /**
     * Filled from the view with id rv; detailList below comes from rvDetail.
     */
    public final RecyclerView itemList;

    public final RecyclerView detailList;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    /**
     * Filled from the view whose layout id is tvCustomTitle.
     */
    public final TextView labelFour;

    public final TextView labelFive;

    public final TextView labelSix;

    public final TextView labelSeven;

    public final TextView labelEight;

    public final TextView labelNine;

    public final TextView labelTen;

    /**
     * Filled from the view with id tv_title, while titleText comes from the id titleText.
     */
    public final TextView labelEleven;

    public final TextView labelTwelve;

    public final TextView labelThirteen;

    public final TextView labelFourteen;

    public final TextView labelFifteen;

    public final TextView labelSixteen;

    public final TextView labelSeventeen;

    public final TextView labelEighteen;

    public final TextView labelNineteen;

    public final View dividerView;

    /**
     * Parameter order is the contract with CheckinFormBindingImpl, which passes casts of its
     * bindings array by position; reordering or inserting a parameter silently shifts which view
     * lands in which field unless the types stop matching.
     */
    protected CheckinFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 TextView titleText, ClearEditText nameInput, ClearEditText phoneInput,
                                 ClearEditText emailInput, ClearEditText addressInput,
                                 EditText remarkInput, ClearEditText contactInput, ClearEditText bankInput,
                                 ClearEditText taxInput, ClearEditText mobileInput, EditText noteInput,
                                 ClearEditText zipInput, EditText quantityInput, ClearEditText priceInput,
                                 EditText discountInput, EditText amountInput, EditText totalInput,
                                 ImageView imageIcon1, ImageView imageIcon2, ImageView imageIcon3,
                                 ImageView imageIcon4, ImageView imageIcon5, ImageView imageIcon6,
                                 ImageView imageIcon7, ImageView imageIcon8, LinearLayout sectionOne,
                                 LinearLayout sectionTwo, RelativeLayout rowOne, RelativeLayout rowTwo,
                                 RelativeLayout rowThree, RelativeLayout rowFour, RelativeLayout rowFive,
                                 RelativeLayout rowSix, RelativeLayout rowSeven, RecyclerView itemList,
                                 RecyclerView detailList, TextView labelOne, TextView labelTwo,
                                 TextView labelThree, TextView labelFour, TextView labelFive,
                                 TextView labelSix, TextView labelSeven, TextView labelEight,
                                 TextView labelNine, TextView labelTen, TextView labelEleven,
                                 TextView labelTwelve, TextView labelThirteen, TextView labelFourteen,
                                 TextView labelFifteen, TextView labelSixteen, TextView labelSeventeen,
                                 TextView labelEighteen, TextView labelNineteen, View dividerView) {
        // _localFieldCount is the number of observable fields the binding tracks;
        // CheckinFormBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.addressInput = addressInput;
        this.remarkInput = remarkInput;
        this.contactInput = contactInput;
        this.bankInput = bankInput;
        this.taxInput = taxInput;
        this.mobileInput = mobileInput;
        this.noteInput = noteInput;
        this.zipInput = zipInput;
        this.quantityInput = quantityInput;
        this.priceInput = priceInput;
        this.discountInput = discountInput;
        this.amountInput = amountInput;
        this.totalInput = totalInput;
        this.imageIcon1 = imageIcon1;
        this.imageIcon2 = imageIcon2;
        this.imageIcon3 = imageIcon3;
        this.imageIcon4 = imageIcon4;
        this.imageIcon5 = imageIcon5;
        this.imageIcon6 = imageIcon6;
        this.imageIcon7 = imageIcon7;
        this.imageIcon8 = imageIcon8;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        // This is the one assignment whose field and parameter names differ.
        this.fetchButton = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.itemList = itemList;
        this.detailList = detailList;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
        this.labelThirteen = labelThirteen;
        this.labelFourteen = labelFourteen;
        this.labelFifteen = labelFifteen;
        this.labelSixteen = labelSixteen;
        this.labelSeventeen = labelSeventeen;
        this.labelEighteen = labelEighteen;
        this.labelNineteen = labelNineteen;
        this.dividerView = dividerView;
    }
}
