/*
 * A two-part toggle: two Buttons placed side by side in this LinearLayout, labelled from the
 * sb_leftText and sb_rightText XML attributes. Clicking a part restyles both buttons so the
 * clicked one looks selected, then tells the optional OnSwitchListener which side was hit. The
 * inflation constructor is the only one, so init always builds both buttons before any setter can
 * reach them. The setters only forward to the inner buttons.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.DensityUtils;

public class SwitchButton extends LinearLayout {

    /**
     * May stay null; clicks then still restyle the buttons but notify no one.
     */
    private OnSwitchListener onSwitchListener;
    /**
     * Size in sp given to both buttons; field initializers run before the constructor body, so the
     * value is set when init reads it.
     */
    private int textSize = 14;
    private Button leftBtn;
    private Button rightBtn;
    /**
     * There is no check for the current state, so clicking the left part again reapplies the same
     * styles and calls onClickLeft again.
     */
    private View.OnClickListener onClickLeftBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            leftBtn.setBackgroundResource(
                    R.drawable.switch_button_left_selected);
            leftBtn.setTextColor(getResources().getColor(R.color.white));
            rightBtn.setTextColor(getResources().getColor(R.color.allblack));
            rightBtn.setBackgroundResource(
                    R.drawable.switch_button_normal);
            if (onSwitchListener != null) {
                onSwitchListener.onClickLeft();
            }
        }
    };
    /**
     * Mirror of the left handler: right becomes white on its selected drawable, left turns black
     * on the normal one, then onClickRight fires.
     */
    private View.OnClickListener onClickRightBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            leftBtn.setBackgroundResource(
                    R.drawable.switch_button_normal);
            rightBtn.setTextColor(getResources().getColor(R.color.white));
            leftBtn.setTextColor(getResources().getColor(R.color.allblack));
            rightBtn.setBackgroundResource(
                    R.drawable.switch_button_right_selected);
            if (onSwitchListener != null) {
                onSwitchListener.onClickRight();
            }
        }
    };

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftBtn = new Button(context);
        rightBtn = new Button(context);
        leftBtn.setLayoutParams(params);
        rightBtn.setLayoutParams(params);
        // Padding is converted from dp so the buttons keep the same physical size on every
        // density: 20 dp on the sides, 5 dp above and below.
        int hPadding = DensityUtils.dp2px(context, 20);
        int vPadding = DensityUtils.dp2px(context, 5);
        leftBtn.setPadding(hPadding, vPadding, hPadding, vPadding);
        rightBtn.setPadding(hPadding, vPadding, hPadding, vPadding);

        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.SwitchButton);
        // getString returns null when the attribute is missing, and setText(null) shows an empty
        // label.
        String leftTxt = a.getString(R.styleable.SwitchButton_sb_leftText);
        String rightTxt = a.getString(R.styleable.SwitchButton_sb_rightText);
        leftBtn.setTextSize(textSize);
        rightBtn.setTextSize(textSize);
        leftBtn.setText(leftTxt);
        rightBtn.setText(rightTxt);
        leftBtn.setTextColor(getResources().getColor(R.color.white_green));
        rightBtn.setTextColor(getResources().getColor(R.color.white_green));
        // The starting text colors match the left-selected state, white on the left and black on
        // the right.
        leftBtn.setTextColor(getResources().getColor(R.color.white));
        rightBtn.setTextColor(getResources().getColor(R.color.allblack));
        leftBtn.setBackgroundResource(R.drawable.tab_current_bg2);
        rightBtn.setBackgroundResource(R.drawable.tab_current_bg3);
        leftBtn.setOnClickListener(onClickLeftBtnListener);
        rightBtn.setOnClickListener(onClickRightBtnListener);
        // Recycling must come after every read from the TypedArray, since it may not be used
        // afterwards.
        a.recycle();
        // Both buttons share one wrap_content params object and are added left then right.
        this.addView(leftBtn, params);
        this.addView(rightBtn, params);
    }


    /**
     * v is a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftButtonVisiblity(int v){
        leftBtn.setVisibility(v);
    }
    public void setLeftText(String s){
        leftBtn.setText(s);
    }
    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public void setRightButtonVisiblity(int v){
        rightBtn.setVisibility(v);
    }
    public void setRightText(String s){
        rightBtn.setText(s);
    }
    /**
     * An int argument picks this overload and is read as a string resource id, not as text.
     */
    public void setLeftText(int id) {
        leftBtn.setText(id);
    }

    public void setRightText(int id) {
        rightBtn.setText(id);
    }
    /**
     * Called after the clicked side has been restyled.
     */
    public interface OnSwitchListener {
        void onClickLeft();

        void onClickRight();
    }
}
