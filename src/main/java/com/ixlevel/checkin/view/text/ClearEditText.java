/*
 * EditText that shows a clear icon as its right compound drawable while it holds text, and erases
 * the text when a touch is released over that icon. It listens to its own focus and text changes:
 * gaining focus shows the icon only if there is text, losing focus hides it, and any text change
 * shows it whenever the text is non-empty. It also offers a horizontal shake animation and a
 * single length limit.
 */
package com.ixlevel.checkin.view.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixlevel.checkin.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        int resId = attrs != null
                ? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "drawableRight",
                R.drawable.delete_nav)
                : R.drawable.delete_nav;
        Drawable tempDrawable = getResources().getDrawable(resId);
        mClearDrawable = tempDrawable;

        // setCompoundDrawables draws with the drawable's own bounds, so without setting them to
        // the intrinsic size the icon would have empty bounds and not appear.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        System.out.println(event.getAction() + "---------event---1");
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit area is the strip between the start of the right padding area, which
                // includes the icon and its drawable padding, and the plain right padding; e.g.
                // width 400, totalPaddingRight 60 and paddingRight 10 accept x between 340 and
                // 390.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }

        // The event is passed on even after clearing, so normal touch handling such as cursor
        // placement and focus still happens.
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored for hasFoucs(), the only reader of this flag.
        this.hasFoucs = hasFocus;
        System.out.println("---------hasFoucs-" + hasFocus);
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Keeps the left, top and bottom drawables as they are and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        // Shows the icon for any non-empty text even when the field is not focused, e.g. after
        // setText from code.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.startAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator swings the 10 pixel shift back and forth counts times within the
        // one-second duration, so setShakeAnimation gives five shakes.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public boolean hasFoucs() {
        return hasFoucs;
    }

    /**
     * 设置最大输入数
     */
    public void setMaxLength(int length) {
        // Replaces any filters already on the field with this single length filter.
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void onDestroy() {
        // Only the text watcher is removed; after this the icon stops following text changes,
        // while the focus listener stays attached.
        this.removeTextChangedListener(this);
    }
}
