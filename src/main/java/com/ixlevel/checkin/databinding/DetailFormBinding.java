/*
 * Abstract data-binding base for a detail form, exposing its inputs, tables, images, rows and
 * labels as public final fields. The subclass passes every view to the constructor by position.
 * The constructor forwards the component, root and local field count to ViewDataBinding and copies
 * each view into a field; several parameters land in fields with other names.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixlevel.checkin.view.excel.ExcelView;
import com.coorchice.library.SuperTextView;

public abstract class DetailFormBinding extends ViewDataBinding {
    public final EditText etAddition;

    public final EditText etRemark;

    public final ExcelView excel1;

    public final ExcelView excel2;

    public final ImageView imageFirst;

    public final ImageView imageSecond;

    public final ImageView imageThird;

    public final ImageView imageFourth;

    public final LinearLayout layoutFirst;

    public final LinearLayout layoutSecond;

    /**
     * Holds the RelativeLayout passed as rowFirst, not the EditText parameter also called
     * nameInput, which goes to etAddition.
     */
    public final RelativeLayout nameInput;

    /**
     * Holds the RelativeLayout passed as rowSecond; the EditText parameter codeInput goes to
     * etRemark.
     */
    public final RelativeLayout codeInput;

    public final RelativeLayout rowThird;

    public final RelativeLayout rowFourth;

    public final RelativeLayout rowFifth;

    public final TextView labelFirst;

    public final TextView tvCreateTime;

    public final TextView tvETypeName;

    /**
     * A SuperTextView passed as buttonFirst; tvTotalOut is the other one, from buttonSecond.
     */
    public final SuperTextView tvSure;

    public final TextView tvGz;

    public final TextView tvHhTotalAmountOrderDetail;

    public final TextView tvNum;

    public final TextView tvQtyIn;

    public final SuperTextView tvTotalOut;

    public final TextView tvQtyOut;

    public final TextView tvTitle;

    public final TextView tvTotalIn;

    public final TextView labelEleventh;

    /**
     * Arguments are matched by position only: views of the same type, such as the eleven TextView
     * labels, compile in any order, so a swap binds the wrong view with no error.
     */
    protected DetailFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText nameInput, EditText codeInput, ExcelView leftExcel, ExcelView rightExcel,
            ImageView imageFirst, ImageView imageSecond, ImageView imageThird, ImageView imageFourth,
            LinearLayout layoutFirst, LinearLayout layoutSecond, RelativeLayout rowFirst,
            RelativeLayout rowSecond, RelativeLayout rowThird, RelativeLayout rowFourth,
            RelativeLayout rowFifth, TextView labelFirst, TextView labelSecond, TextView labelThird,
            SuperTextView buttonFirst, TextView labelFourth, TextView labelFifth,
            TextView labelSixth, TextView labelSeventh, SuperTextView buttonSecond,
            TextView labelEighth, TextView labelNinth, TextView labelTenth,
            TextView labelEleventh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etAddition = nameInput;
        this.etRemark = codeInput;
        this.excel1 = leftExcel;
        this.excel2 = rightExcel;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.nameInput = rowFirst;
        this.codeInput = rowSecond;
        this.rowThird = rowThird;
        this.rowFourth = rowFourth;
        this.rowFifth = rowFifth;
        this.labelFirst = labelFirst;
        // From labelSecond on, the labels are renamed: labelSecond becomes tvCreateTime,
        // labelThird tvETypeName, labelFourth tvGz, and so on down to labelTenth as tvTotalIn.
        this.tvCreateTime = labelSecond;
        this.tvETypeName = labelThird;
        this.tvSure = buttonFirst;
        this.tvGz = labelFourth;
        this.tvHhTotalAmountOrderDetail = labelFifth;
        this.tvNum = labelSixth;
        this.tvQtyIn = labelSeventh;
        this.tvTotalOut = buttonSecond;
        this.tvQtyOut = labelEighth;
        this.tvTitle = labelNinth;
        this.tvTotalIn = labelTenth;
        this.labelEleventh = labelEleventh;
    }
}
