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

/**
 * Binding for the detail form, which holds two inputs, two ExcelViews, images, rows, labels and
 * two SuperTextView buttons.
 */
public abstract class DetailFormBinding extends ViewDataBinding {
    public final EditText nameInput;

    public final EditText codeInput;

    public final ExcelView leftExcel;

    public final ExcelView rightExcel;

    public final ImageView imageFirst;

    public final ImageView imageSecond;

    public final ImageView imageThird;

    public final ImageView imageFourth;

    public final LinearLayout layoutFirst;

    public final LinearLayout layoutSecond;

    public final RelativeLayout rowFirst;

    public final RelativeLayout rowSecond;

    public final RelativeLayout rowThird;

    public final RelativeLayout rowFourth;

    public final RelativeLayout rowFifth;

    public final TextView labelFirst;

    public final TextView labelSecond;

    public final TextView labelThird;

    public final SuperTextView buttonFirst;

    public final TextView labelFourth;

    public final TextView labelFifth;

    public final TextView labelSixth;

    public final TextView labelSeventh;

    public final SuperTextView buttonSecond;

    public final TextView labelEighth;

    public final TextView labelNinth;

    public final TextView labelTenth;

    public final TextView labelEleventh;

    /**
     * Parameter order must match the casts in DetailFormBindingImpl exactly; the subclass passes
     * views by array position, so reordering here would bind the wrong views or fail a cast.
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
        this.nameInput = nameInput;
        this.codeInput = codeInput;
        this.leftExcel = leftExcel;
        this.rightExcel = rightExcel;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.imageFourth = imageFourth;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.rowFirst = rowFirst;
        this.rowSecond = rowSecond;
        this.rowThird = rowThird;
        this.rowFourth = rowFourth;
        this.rowFifth = rowFifth;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.buttonFirst = buttonFirst;
        this.labelFourth = labelFourth;
        this.labelFifth = labelFifth;
        this.labelSixth = labelSixth;
        this.labelSeventh = labelSeventh;
        this.buttonSecond = buttonSecond;
        this.labelEighth = labelEighth;
        this.labelNinth = labelNinth;
        this.labelTenth = labelTenth;
        this.labelEleventh = labelEleventh;
    }
}
