/*
 * A LinearLayout drawn as a speech bubble with a triangular tip on its top edge. init pads the top
 * by the tip's height so children sit below it. dispatchDraw rebuilds the outline path on every
 * draw: the top edge with the tip, then four rounded corners clockwise. It fills the path white,
 * strokes it in lineColor, and draws the children last. The setters do not invalidate the view, so
 * new values show on the next draw.
 */
package com.ixlevel.checkin.view;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixlevel.checkin.R;

/**气泡对话框布局*/
public class BubbleLinearLayout extends LinearLayout {

    /**
     * The fraction of the span between the corners where the tip's left base sits.
     */
    private float offset = 0.9f; // 气泡尖角轮廓桥接处对应position
    /**
     * The tip is an equilateral triangle, so its height is side * sin 60°, about 0.866 of the
     * side.
     */
    private final int triangle = ConvertUtils.dp2px(10.0F); // 尖角三角形边长
    private int radius = ConvertUtils.dp2px(5.0F); // 气泡圆角半径
    private int lineColor = Color.parseColor("#999999");

    private final Path path = new Path();
    private final Paint paint = new Paint();
    private final RectF rect = new RectF();
    private final float[] firstPoint = new float[2];
    private final float[] secondPoint = new float[2];
    private final float[] tipPoint = new float[2];

    public BubbleLinearLayout(Context context) {
        super(context);
        init();
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The bubble is drawn in a software layer, where the SRC_IN stroke later blends against
        // the white fill.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setPadding(0, (int) (triangle * Math.sin(Math.PI / 3)), 0, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // For example, width 200, radius 10 and side 20 px give (200 - 20 - 20) * 0.9 + 10 = 154,
        // so the base spans 154 to 174 and the apex is at 164.
        float x = (getWidth() - radius * 2 - triangle) * offset + radius;
        float y = (float) (triangle * Math.sin(Math.PI / 3));
        firstPoint[0] = x;
        firstPoint[1] = y;
        secondPoint[0] = firstPoint[0] + triangle;
        secondPoint[1] = firstPoint[1];

        tipPoint[0] = firstPoint[0] + (triangle >> 1);
        tipPoint[1] = 0;

        float offsetHeight = (float) (triangle * Math.sin(Math.PI / 3));
        // The path is reset so each draw starts a fresh outline.
        path.reset();
        path.moveTo(radius, offsetHeight);

        path.lineTo(firstPoint[0], firstPoint[1]);

        path.lineTo(tipPoint[0], tipPoint[1]);

        path.lineTo(secondPoint[0], secondPoint[1]);

        path.lineTo(getWidth() - radius, offsetHeight);

        rect.set(getWidth() - radius * 2, offsetHeight, getWidth(), offsetHeight + radius * 2);
        // Each arcTo uses a 2r square in a corner and sweeps 90 degrees, starting here at the
        // top-right.
        path.arcTo(rect, 270, 90);

        path.lineTo(getWidth(), getHeight() - radius);

        rect.set(getWidth() - radius * 2, getHeight() - radius * 2, getWidth(), getHeight());
        path.arcTo(rect, 0, 90);

        path.lineTo(radius, getHeight());

        rect.set(0, getHeight() - radius * 2, radius * 2, getHeight());
        path.arcTo(rect, 90, 90);

        path.lineTo(0, offsetHeight + radius);

        rect.set(0, offsetHeight, radius * 2, offsetHeight + radius * 2);
        path.arcTo(rect, 180, 90);

        path.close();

        // The paint is reused between draws and was left with SRC_IN by the previous stroke, so
        // the mode is cleared before filling.
        paint.setXfermode(null);
        paint.setColor(ColorUtils.getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        // With SRC_IN the stroke only keeps pixels where the fill already drew, so the half of the
        // 1.5 dp stroke lying outside the path is dropped.
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SizeUtils.dp2px(1.5F));
        canvas.drawPath(path, paint);
        // Children are drawn after the bubble, so they appear on top of it.
        super.dispatchDraw(canvas);
    }

    /**
     * The view is not invalidated, so the colour changes on the next draw.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
