/*
 * Builds a horizontal, centred title bar: an optional leading image, a title area holding text and
 * an arrow, and a trailing indicator image, all styled from XML attributes. Tapping anywhere on
 * the bar shows a TitleExpandDialog, which is given the title text, arrow and indicator views when
 * the bar is built. Nearly all public methods just forward to that dialog, so they rely on the
 * constructor having run initView first.
 */
package com.ixlevel.checkin.view.dialog.titleexpand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.DensityUtils;

public class TitleExpandView extends LinearLayout {
    private TitleExpandDialog dialog;
    private TextView titleTv;

    /**
     * Bound to the whole bar in initView, so a tap on any child with no click handler of its own
     * opens the dialog.
     */
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.show();
        }
    };

    @SuppressLint("NewApi")
    public TitleExpandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public TitleExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Children are added in a fixed order: leading image if supplied, then the title area, then
     * the indicator.
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitleExpandView);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        int margin4 = DensityUtils.dp2px(getContext(), 4);
        //标题
        RelativeLayout titleRl = (RelativeLayout) inflater.inflate(R.layout.title_expand_title, null);
        // The leading image appears only when the styleable entry at index 1 yields a drawable;
        // only then does the title area get an explicit width and a 4 dp left margin.
        Drawable leftImg = a.getDrawable(1);
        if (leftImg != null) {
            //左上角图标
            ImageView leftIv = (ImageView) inflater
                    .inflate(R.layout.title_expand_indicator, null);
            leftIv.setImageDrawable(leftImg);
            addView(leftIv);

            // With no value at index 3 the default WRAP_CONTENT is returned, so the title area
            // sizes to its contents.
            int topImgWidth = a.getDimensionPixelSize(
                    3,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams lp = new LayoutParams(topImgWidth,
                    LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin4, 0, 0, 0);

            addView(titleRl, lp);
        } else {
            // Without a leading image the title area is added with the layout's default params and
            // no margin.
            addView(titleRl);
        }

        //下拉图标
        ImageView indiacation = null;
        // The indicator's width comes from index 4, falling back to WRAP_CONTENT, and it always
        // gets the 4 dp left margin.
        int width = a.getDimensionPixelSize(
                4,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        indiacation = (ImageView) inflater.inflate(R.layout.title_expand_indicator, null);
        LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin4, 0, 0, 0);
        addView(indiacation, lp);

        //下拉框
        titleTv = (TextView) titleRl.findViewById(R.id.title_text);
        ImageView arrow = (ImageView) titleRl.findViewById(R.id.arrow);
        // Created only after the title text, arrow and indicator exist, because the dialog is
        // handed those views.
        dialog = new TitleExpandDialog(getContext(), titleTv, arrow, indiacation);

        setOnClickListener(onClickListener);

        // Size is read in pixels, default 48, and applied with COMPLEX_UNIT_PX so it is not scaled
        // again.
        float textSize = a.getDimensionPixelSize(
                7,
                48);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        String titleText = a.getString(0);
        titleTv.setText(titleText);

        // Defaults to true, so the arrow is hidden only when the attribute is explicitly false;
        // hideArrow works here because the dialog already exists.
        boolean showIndicator = a.getBoolean(5, true);
        if (!showIndicator) {
            hideArrow();
        }

        // Falls back to black when no colour is set.
        int textColor = a.getColor(6, Color.BLACK);
        titleTv.setTextColor(textColor);

        // The indicator keeps whatever image its inflated layout gives unless a drawable is
        // supplied at index 2.
        Drawable drawable = a.getDrawable(2);
        if (drawable != null) {
            indiacation.setImageDrawable(drawable);
        }

        // Every attribute read comes before this call, since the TypedArray must not be used once
        // recycled.
        a.recycle();
    }

    /**
     * Changes only the bar's own TextView.
     */
    public void setTitleText(int resId) {
        titleTv.setText(resId);
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    public void addItem(int stringId, OnClickListener listener) {
        addItem(stringId, false, listener);
    }

    /**
     * Resolves the string resource with this view's context before forwarding.
     */
    public void addItem(int stringId, boolean failureBadge,
                        OnClickListener listener) {
        String itemName = getContext().getString(stringId);
        dialog.addItem(itemName, failureBadge, listener);
    }

    /**
     * Leaves the badge choice to the dialog's two-argument overload.
     */
    public void addItem(String itemName, OnClickListener listener) {
        dialog.addItem(itemName, listener);
    }

    public void addItem(String itemName, boolean failureBadge,
                        OnClickListener listener) {
        dialog.addItem(itemName, failureBadge, listener);
    }

    public void hideArrow() {
        dialog.hideArrow();
    }

    public void setTitleChangable(boolean isChangeable) {
        dialog.setTitleChangable(isChangeable);
    }

    public void refreshBadge(int position, boolean showBadge) {
        dialog.refreshBadge(position, showBadge);
    }

    public void changeItemColor(int color) {
        dialog.changeItemColor(color);
    }

    public void performClickAtPosition(int position) {
        dialog.performClickAtPosition(position);
    }

    public void setBelowView(View view) {
        dialog.setBelowView(view);
    }

    public int getSelectedPosition() {
        return dialog.getSelectedPosition();
    }

    /**
     * Guards against a missing dialog, though initView assigns one during construction.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
