/*
 * Draws a two-colour ring chart from two counts. onMeasure sizes the view, then builds the outer
 * pie rectangle and a smaller centred one. onDraw fills the whole pie with redPaint, paints
 * greenPaint over part of it starting at the top, then covers the centre with a white disc so only
 * a ring remains. setData stores the counts and requests a redraw.
 */
package com.ixlevel.checkin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.utils.DensityUtils;

@SuppressLint("DrawAllocation")
public class PieView extends View {

    private Paint redPaint;
    private Paint greenPaint;
    private Paint whitePaint;

    private int radius;
    private int textSize;
    private int height;
    private int width;

    private int redCount;
    private int greenCount;
    private String redText;
    private String greenText;

    private RectF pieRf;
    RectF rt_white;

    public PieView(Context context) {
        super(context);
        initPaint(context);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    /**
     * 根据测量模式计算尺寸，未指定时使用默认值
     */
    private int getMeasurement(int widthMeasureSpec, int defaultWidth) {
        // UNSPECIFIED falls through the switch and keeps the default.
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                defaultWidth = Math.min(defaultWidth, specSize);
                break;
            case MeasureSpec.EXACTLY:
                defaultWidth = specSize;
                break;
        }
        return defaultWidth;
    }

    private void initPaint(Context context) {
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(context.getResources().getColor(R.color.tv_blue));

        greenPaint = new Paint();
        greenPaint.setAntiAlias(true);
        textSize = DensityUtils.sp2px(context, 16.0F);//文字的大小为16
        greenPaint.setTextSize(textSize);
        redPaint.setTextSize(textSize);

        greenPaint.setColor(context.getResources().getColor(R.color.green));

        pieRf = new RectF();
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When both counts are zero, greenCount becomes 1 until the next setData, so the ring is
        // drawn all green.
        if (redCount + greenCount == 0) {//分母不能为0
            greenCount = 1;
        }
        // Uses integer arithmetic: redCount 1 and greenCount 3 give 360 - 360/4 = 270 degrees of
        // green, leaving 90 degrees of redPaint showing.
        int drawRedAngle = 360 - (redCount * 360 / (redCount + greenCount));
        //绘制红色区域
        canvas.drawArc(pieRf, 0, 360, true, redPaint);
        //绘制绿色区域
        canvas.drawArc(pieRf, 270, drawRedAngle, true, greenPaint);

        canvas.drawArc(rt_white, 0, 360, true, whitePaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = getMeasurement(widthMeasureSpec, 0);
        // Height defaults to the measured width, so an unconstrained height gives a square view.
        height = getMeasurement(heightMeasureSpec, width);
        // For a 300 x 300 view: radius 100, pie bounds 50..250, inner radius 60 and white bounds
        // 90..210, leaving a 40 px ring.
        radius = Math.min(width, height) / 3;
        pieRf.set(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);

        rt_white = new RectF();
        int radius_white = (int) (radius * 0.6);
        rt_white.set(width / 2 - radius_white, height / 2 - radius_white,
                width / 2 + radius_white, height / 2 + radius_white);

        setMeasuredDimension(width, height);
    }

    /**
     * num becomes redCount and radiusSize becomes greenCount.
     */
    public void setData(int num, int radiusSize) {
        this.redCount = num;
        this.greenCount = radiusSize;
        invalidate();
    }
}
