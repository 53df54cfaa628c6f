/*
 * Draws a funnel as a stack of filled trapezoids, one per data item in list order from the top,
 * each band's height proportional to its share of the summed heightAmount.
 * refreshFunelChartDataList stores the list, raises tiny items to a minimum height, totals the
 * heights and derives the chart height from the view width. onSizeChanged recomputes that height
 * once a new width is known, and onMeasure then reports it. render restarts the two top corners on
 * each draw, and drawItem moves them down and inward item by item.
 */
package com.ixlevel.checkin.view.chart.funnel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 漏斗图绘制类
 */
public class FunnelChartCenterView extends View {
    /**
     * 每一项两侧向内收缩的宽度与该项高度的比例
     */
    private double proportion = 0.45;

    /**
     * Derived from the width in refreshFunelChartDataList and onSizeChanged; while it is 0, onMeasure falls back to
     * the default measuring.
     */
    private int maxFunelHeight;
    /**
     * 最大值的宽度
     */
    private int maxFunelWidth;
    /**
     * Sum of every item's heightAmount; a band's height is its heightAmount divided by this, times
     * maxFunelHeight, and zero makes render draw nothing.
     */
    private double maxAmount;
    private Paint paint = new Paint();
    /**
     * Top-left and top-right corners of the next band; drawItem moves them to the bottom edge of
     * the band it just drew.
     */
    private Point leftPoint, rightPoint;
    private ArrayList<FunnelChartData> funelChartDataList;
    /**
     * Minimum band height as a fraction of the summed real amounts, i.e. 4%.
     */
    private double minHeightPercent = .04D;

    private void drawItem(FunnelChartData itemData, Canvas canvas) {

        // With width 360, maxFunelHeight is 400; an item holding a quarter of maxAmount gets
        // height 100 and, unless rectangular, its corners move in by 45 on each side. Since the
        // heights add up to about width / 0.9 and each slanted band narrows by 0.45 of its height
        // per side, a funnel with no rectangular items closes almost to a point at the bottom.
        int itemHeight = (int) (itemData.heightAmount / maxAmount * maxFunelHeight);
        int xOffset = itemData.isRectangular ? 0 : (int) (itemHeight * proportion);

        path = new Path();
        paint.setColor(itemData.color);


        path.moveTo(leftPoint.x, leftPoint.y);
        path.lineTo(rightPoint.x, rightPoint.y);
        path.lineTo(rightPoint.x - xOffset, rightPoint.y + itemHeight);
        path.lineTo(leftPoint.x + xOffset, leftPoint.y + itemHeight);

        canvas.drawPath(path, paint);

        // Moving the corners is what stacks the next item under this one, so list order is band
        // order from top to bottom.
        rightPoint.x -= xOffset;
        rightPoint.y += itemHeight;
        leftPoint.x += xOffset;
        leftPoint.y += itemHeight;

    }

    /**
     * 把柱子的高度按比例进行设定，若最小的高度都小于某一值，则统一设置为定值
     */
    private void generateHeightAmount() {
        if (funelChartDataList == null || funelChartDataList.isEmpty()) {
            return;
        }

        double maxValue = 0;
        for (FunnelChartData item : funelChartDataList) {
            maxValue += item.realAmount;
        }

        // Example: real amounts 90, 8 and 2 sum to 100, giving a minimum of 4, so the last item's
        // heightAmount becomes 4 while its realAmount stays 2; a sum under 25 casts to 0 and
        // nothing is raised.
        int minHeightValue = (int) (maxValue * minHeightPercent);

        for (FunnelChartData item : funelChartDataList) {
            // Items at or above the minimum keep their current heightAmount; it is never lowered
            // back toward realAmount here.
            if (item.realAmount < minHeightValue) {
                item.heightAmount = minHeightValue;
            }
        }
    }

    public int getRealHeight() {
        return maxFunelHeight;
    }

    public boolean isHeightZero() {
        return maxFunelHeight == 0;
    }

    Path path;

    public FunnelChartCenterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        render(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a height is known it replaces the height spec; the width argument is passed on
        // unchanged.
        if (!isHeightZero()) {
            int w = widthMeasureSpec;
            int h = getRealHeight();
            setMeasuredDimension(w, h);
        } else {
            //按照原来的方式
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Acts only once data is set and the width has changed; requestLayout lets onMeasure
        // report the new height.
        if (w != maxFunelWidth && funelChartDataList != null) {
            maxFunelWidth = w;
            maxFunelHeight = (int) (maxFunelWidth / (proportion * 2));
            requestLayout();
            invalidate();
        }
    }

    /**
     * 刷新漏斗图数据
     *
     * @param FunelChartDataList 漏斗图的各项数据
     */
    public void refreshFunelChartDataList(ArrayList<FunnelChartData> FunelChartDataList) {
        this.funelChartDataList = FunelChartDataList;
        // Must run before maxAmount is summed so the raised minimum heights are part of the total.
        generateHeightAmount();
        maxAmount = 0;
        if (FunelChartDataList == null || FunelChartDataList.isEmpty()) {
            maxAmount = 0;
        } else {
            for (FunnelChartData item : FunelChartDataList) {
                maxAmount += item.heightAmount;
            }
        }

        // getWidth is 0 if called before layout; onSizeChanged then sets the width and height once
        // the view is laid out. E.g. width 450 gives height 450 / 0.9 = 500.
        maxFunelWidth = getWidth();
        maxFunelHeight = (int) (maxFunelWidth / (proportion * 2));

        leftPoint = new Point();
        rightPoint = new Point(maxFunelWidth, 0);

        requestLayout();
        invalidate();
    }

    /**
     * 绘制视图
     *
     * @param canvas 绘制用的画布
     */
    public void render(Canvas canvas) {
        // A zero total is skipped here because drawItem divides by maxAmount.
        if (funelChartDataList == null || funelChartDataList.isEmpty() || maxAmount == 0) {
            return;
        }
        // Corners are reset on each draw because drawItem moves them; otherwise a redraw would
        // start below the previous funnel.
        leftPoint = new Point();
        rightPoint = new Point(maxFunelWidth, 0);

        for (FunnelChartData item : funelChartDataList) {
            drawItem(item, canvas);
        }
    }

    public FunnelChartCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunnelChartCenterView(Context context) {
        super(context);
    }
}
