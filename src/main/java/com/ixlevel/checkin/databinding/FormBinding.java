/*
 * Gathers the 35 views of a form screen into final public fields: three EditTexts, four icons, two
 * LinearLayout panels, a CardView, six RelativeLayout rows, two RecyclerViews, two SuperTextView
 * buttons, thirteen TextViews and two plain Views. A subclass must call the protected constructor
 * once with every view, in the order of its parameters. Those references then stay fixed for the
 * life of the binding, and callers read the fields directly.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;

/**
 * 表单的布局 Binding
 */
public abstract class FormBinding extends ViewDataBinding {
    /**
     * The compiler cannot tell apart adjacent parameters of the same type. For instance, passing
     * secondRow where firstRow belongs compiles but stores the wrong row, so the parameter order
     * is the contract with any subclass.
     */
    protected FormBinding(Object dataView,
                          View paramView,
                          int paramInt,
                          EditText nameInput,
                          EditText codeInput,
                          EditText remarkInput,
                          ImageView firstIcon,
                          ImageView secondIcon,
                          ImageView thirdIcon,
                          ImageView fourthIcon,
                          LinearLayout leftPanel,
                          LinearLayout rightPanel,
                          CardView cardView,
                          RelativeLayout firstRow,
                          RelativeLayout secondRow,
                          RelativeLayout thirdRow,
                          RelativeLayout fourthRow,
                          RelativeLayout fifthRow,
                          RelativeLayout sixthRow,
                          RecyclerView firstList,
                          RecyclerView secondList,
                          TextView titleText,
                          TextView subtitleText,
                          TextView amountText,
                          TextView statusText,
                          TextView noteText,
                          SuperTextView submitButton,
                          TextView totalText,
                          TextView countText,
                          TextView hintText,
                          TextView tagText,
                          TextView extraText,
                          SuperTextView cancelButton,
                          TextView footerText,
                          TextView priceText,
                          TextView unitText,
                          View topDivider,
                          View bottomDivider) {
        super(dataView, paramView, paramInt);
        this.nameInput = nameInput;
        this.codeInput = codeInput;
        this.remarkInput = remarkInput;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.cardView = cardView;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        this.sixthRow = sixthRow;
        this.firstList = firstList;
        this.secondList = secondList;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.amountText = amountText;
        this.statusText = statusText;
        this.noteText = noteText;
        this.submitButton = submitButton;
        this.totalText = totalText;
        // The countText argument is kept in remainingText; there is no field named countText.
        this.remainingText = countText;
        this.hintText = hintText;
        this.tagText = tagText;
        this.extraText = extraText;
        this.cancelButton = cancelButton;
        this.footerText = footerText;
        this.priceText = priceText;
        this.unitText = unitText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    /**
     * The three input references are final, but the EditText objects themselves, with their text
     * and listeners, can still change.
     */
    public final EditText nameInput;
    public final EditText codeInput;
    public final EditText remarkInput;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final CardView cardView;
    public final RelativeLayout firstRow;
    public final RelativeLayout secondRow;
    public final RelativeLayout thirdRow;
    public final RelativeLayout fourthRow;
    public final RelativeLayout fifthRow;
    public final RelativeLayout sixthRow;
    /**
     * This class sets no adapter on either list; any adapter has to come from the caller.
     */
    public final RecyclerView firstList;
    public final RecyclerView secondList;
    /**
     * Thirteen TextViews run from titleText to unitText, with the two SuperTextView buttons placed
     * among them.
     */
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView amountText;
    public final TextView statusText;
    public final TextView noteText;
    /**
     * Both buttons are SuperTextView rather than TextView, so callers get that class's API without
     * casting.
     */
    public final SuperTextView submitButton;
    public final TextView totalText;
    public final TextView remainingText;
    public final TextView hintText;
    public final TextView tagText;
    public final TextView extraText;
    public final SuperTextView cancelButton;
    public final TextView footerText;
    public final TextView priceText;
    public final TextView unitText;
    /**
     * Plain View fields, so only View methods such as setVisibility are available on them without
     * a cast.
     */
    public final View topDivider;
    public final View bottomDivider;
}
