/*
 * Draws the arrow in onDraw, in space the constructor reserves by widening the right padding, and
 * turns it by animating arrowAngle between 0 and 180 degrees, redrawing the view on each frame.
 */
package com.ixlevel.checkin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text button with a small arrow after its text. A click turns the arrow up (the panel it opens is
 * shown); ronateArrowBack turns it down again when the panel closes.
 */
public class RonateButton extends TextView {

    private static final long ROTATE_DURATION = 200;

    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float arrowSize;
    private float arrowAngle = 0;
    private ValueAnimator animator;

    public RonateButton(Context context) {
        this(context, null);
    }

    public RonateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RonateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        arrowPaint.setStyle(Paint.Style.FILL);
        setClickable(true);
        // Adds 2 × arrowSize (16 dp) to the right padding, so the text never runs under the arrow.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (arrowSize * 2),
                getPaddingBottom());
    }

    @Override
    public boolean performClick() {
        // performClick runs for both taps and accessibility clicks, so each of them turns the
        // arrow up.
        rotateArrowTo(180);
        return super.performClick();
    }

    /**
     * 箭头转回向下
     */
    public void ronateArrowBack() {
        rotateArrowTo(0);
    }

    private void rotateArrowTo(float angle) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current angle lets a reversal in mid-turn carry on smoothly; the old
        // animator is cancelled so two animators never set arrowAngle at once.
        animator = ValueAnimator.ofFloat(arrowAngle, angle);
        animator.setDuration(ROTATE_DURATION);
        animator.addUpdateListener(animation -> {
            arrowAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // width − paddingRight is where the text area ends; adding arrowSize centres the arrow in
        // the 2 × arrowSize strip reserved in the constructor.
        float cx = getWidth() - getPaddingRight() + arrowSize;
        float cy = getHeight() / 2f;
        float half = arrowSize / 2;
        Path arrow = new Path();
        // The triangle points down, with a top edge arrowSize wide at cy − half/2 and its tip at
        // cy + half/2; rotating it 180 degrees about its centre points it up.
        arrow.moveTo(cx - half, cy - half / 2);
        arrow.lineTo(cx + half, cy - half / 2);
        arrow.lineTo(cx, cy + half / 2);
        arrow.close();
        arrowPaint.setColor(getCurrentTextColor());
        canvas.save();
        canvas.rotate(arrowAngle, cx, cy);
        canvas.drawPath(arrow, arrowPaint);
        canvas.restore();
    }
}
