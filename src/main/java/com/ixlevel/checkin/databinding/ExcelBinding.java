/*
 * Gives callers typed access to the twenty views of a table screen: a search EditText, an
 * ExcelView, four icons, five RelativeLayout rows, eight TextViews and one SuperTextView. The
 * protected constructor receives each view once and stores it in a final public field, so no
 * reference can be reassigned after construction. ExcelBindingImpl supplies the views from the
 * inflated layout.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;

/**
 * Excel 表格的布局 Binding
 */
public abstract class ExcelBinding extends ViewDataBinding {
    /**
     * The arguments come in a fixed order, and ExcelBindingImpl follows that order when it casts
     * its array slots. Swapping two arguments of the same type would still compile but would store
     * the wrong view.
     */
    protected ExcelBinding(Object dataView,
                           View paramView,
                           int paramInt,
                           EditText searchInput,
                           ExcelView excelView,
                           ImageView firstIcon,
                           ImageView secondIcon,
                           ImageView thirdIcon,
                           ImageView fourthIcon,
                           RelativeLayout firstRow,
                           RelativeLayout secondRow,
                           RelativeLayout thirdRow,
                           RelativeLayout fourthRow,
                           RelativeLayout fifthRow,
                           TextView titleText,
                           TextView dateText,
                           TextView amountText,
                           TextView statusText,
                           TextView noteText,
                           SuperTextView submitButton,
                           TextView totalText,
                           TextView countText,
                           TextView footerText) {
        super(dataView, paramView, paramInt);
        this.searchInput = searchInput;
        this.excelView = excelView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        this.titleText = titleText;
        this.dateText = dateText;
        this.amountText = amountText;
        this.statusText = statusText;
        this.noteText = noteText;
        this.submitButton = submitButton;
        this.totalText = totalText;
        this.countText = countText;
        // The footerText argument is stored in typeCountText, so code that needs this view must
        // use that field name.
        this.typeCountText = footerText;
    }

    public final EditText searchInput;

    /**
     * Typed as ExcelView rather than a plain View, so its own methods are reachable without a
     * cast.
     */
    public final ExcelView excelView;

    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public final ImageView thirdIcon;

    public final ImageView fourthIcon;

    public final RelativeLayout firstRow;

    public final RelativeLayout secondRow;

    public final RelativeLayout thirdRow;

    public final RelativeLayout fourthRow;

    public final RelativeLayout fifthRow;

    public final TextView titleText;

    public final TextView dateText;

    public final TextView amountText;

    public final TextView statusText;

    public final TextView noteText;

    /**
     * Typed as SuperTextView, so callers get that class's API without casting.
     */
    public final SuperTextView submitButton;

    public final TextView totalText;

    public final TextView countText;

    public final TextView typeCountText;
}
