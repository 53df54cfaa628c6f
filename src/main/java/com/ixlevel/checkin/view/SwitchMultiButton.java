/*
 * Lays out and draws everything from tabTexts: onMeasure sizes the bar from the widest text,
 * onDraw splits contentRect into equal tabs and fills selectedTab, and onTouchEvent maps the point
 * where the finger lifts back to a tab index using the same split. setText must be called first;
 * with no tabs, nothing is drawn and touches are ignored.
 */
package com.ixlevel.checkin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixlevel.checkin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Segmented switch: a rounded bar split into equal tabs, the selected one filled. A tap on another
 * tab selects it and calls the OnSwitchListener; setSelectedTab selects without calling it.
 */
public class SwitchMultiButton extends View {

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    private final List<String> tabTexts = new ArrayList<>();
    /**
     * An index into tabTexts; setText resets it to 0 when it no longer fits, while setSelectedTab
     * stores any value.
     */
    private int selectedTab = 0;
    private OnSwitchListener onSwitchListener;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float strokeWidth;
    private final float cornerRadius;
    private final float tabPadding;
    private final int selectedColor;
    private final int unselectedTextColor;
    private final int selectedTextColor;

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = dp(1);
        cornerRadius = dp(4);
        tabPadding = dp(14);
        selectedColor = ContextCompat.getColor(context, R.color.switch_multi_selected_view);
        selectedTextColor = ContextCompat.getColor(context, R.color.switch_multi_selected_text_view);
        unselectedTextColor = selectedColor;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(selectedColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(selectedColor);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public SwitchMultiButton setText(List<String> texts) {
        tabTexts.clear();
        if (texts != null) {
            tabTexts.addAll(texts);
        }
        // Keeps the index valid when the list shrinks: a selected tab 3 with a new list of 2
        // becomes 0.
        if (selectedTab >= tabTexts.size()) {
            selectedTab = 0;
        }
        // The measured width depends on the texts, so a new list needs a new layout and not only a
        // redraw.
        requestLayout();
        invalidate();
        return this;
    }

    public SwitchMultiButton setSelectedTab(int tab) {
        // There is no range check; an index outside the tabs leaves every tab unfilled in onDraw,
        // and the listener is not called.
        this.selectedTab = tab;
        invalidate();
        return this;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener listener) {
        this.onSwitchListener = listener;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String text : tabTexts) {
            widest = Math.max(widest, textPaint.measureText(text));
        }
        // Every tab is as wide as the widest text plus padding on both sides: widest 56 px and 14
        // dp = 28 px at density 2 give (56 + 56) × 3 tabs = 336 px, plus the view's padding. With
        // no texts, Math.max still reserves one empty tab.
        int wantedWidth = (int) ((widest + tabPadding * 2) * Math.max(1, tabTexts.size()))
                + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The text height from ascent to descent plus 12 dp; resolveSize then gives way to an
        // exact or smaller size from the parent.
        int wantedHeight = (int) (fm.descent - fm.ascent + dp(12)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    private RectF contentRect() {
        // Insetting by half the stroke keeps the 1 dp outline entirely inside the view, so it is
        // not half clipped at the edges.
        float half = strokeWidth / 2;
        return new RectF(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = tabTexts.size();
        if (count == 0) {
            return;
        }
        RectF bounds = contentRect();
        float tabWidth = bounds.width() / count;
        // Fill of the selected tab, clipped to the rounded outline.
        Path outline = new Path();
        outline.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        // Clipping to the rounded outline gives the first and last tabs rounded corners when they
        // are filled.
        canvas.clipPath(outline);
        if (selectedTab >= 0 && selectedTab < count) {
            float left = bounds.left + tabWidth * selectedTab;
            canvas.drawRect(left, bounds.top, left + tabWidth, bounds.bottom, fillPaint);
        }
        canvas.restore();
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
        for (int i = 1; i < count; i++) {
            float x = bounds.left + tabWidth * i;
            canvas.drawLine(x, bounds.top, x, bounds.bottom, strokePaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text's ascent-to-descent box on the bar: with ascent −28 and descent 8, the
        // baseline sits 10 px below centerY.
        float baseline = bounds.centerY() - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < count; i++) {
            textPaint.setColor(i == selectedTab ? selectedTextColor : unselectedTextColor);
            canvas.drawText(tabTexts.get(i), bounds.left + tabWidth * i + tabWidth / 2, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every other event, ACTION_DOWN included, is what lets the view
        // receive the later ACTION_UP.
        if (!isEnabled() || tabTexts.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            RectF bounds = contentRect();
            // Example: a 300 px wide bar with 3 tabs and a lift at x = 250 gives 250 / 100 = 2. A
            // lift to the left or right of the bar is clamped into 0..count−1.
            int tab = (int) ((event.getX() - bounds.left) / (bounds.width() / tabTexts.size()));
            tab = Math.max(0, Math.min(tabTexts.size() - 1, tab));
            if (tab != selectedTab) {
                selectedTab = tab;
                invalidate();
                if (onSwitchListener != null) {
                    onSwitchListener.onSwitch(tab, tabTexts.get(tab));
                }
            }
            // Runs on every lift, even on the tab already selected, so click listeners and
            // accessibility see each tap.
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
