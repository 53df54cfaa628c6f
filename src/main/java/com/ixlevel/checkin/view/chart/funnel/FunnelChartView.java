/*
 * Draws a vertical funnel of stacked quadrilaterals, one per data item, next to a draggable marker
 * in a strip on the right. Dragging the marker selects the item at its height and reports it to a
 * listener. refreshFunelChartDataList has to run before anything is drawn: it applies the
 * minimum-height floor, totals heightAmount into maxAmount and calls setConfig, which sizes the
 * funnel, marker bitmap and matrix from the current width. render walks the list from top to
 * bottom, and drawItem moves the shared leftPoint and rightPoint down and inward after each layer.
 * While a drag is active, the registered scrollable parents are asked not to intercept touches.
 */
package com.ixlevel.checkin.view.chart.funnel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.ixlevel.checkin.R;

import java.util.ArrayList;

public class FunnelChartView extends View {
    private ArrayList<FunnelChartData> funelChartDataList;                              //数据展示对象
    private Paint paint = new Paint();                                  //画笔
    private Point leftPoint, rightPoint;                                //漏斗的左边坐标，右边坐标
    private int maxFunelWidth;                                          //漏斗最大宽度
    private int maxFunelHeight;                                         //漏斗最大高度
    /**
     * Each layer's height is its heightAmount divided by this total, times maxFunelHeight.
     */
    private double maxAmount;                                           //所有数据绘制高度的总和
    /**
     * Each slanted side moves inward 0.4 px for every px of layer height. setConfig also sets the
     * funnel height to width / 0.8, so an all-slanted funnel closes to a point. For example, width
     * 600 gives height 750, and each side moves in 0.4 × 750 = 300, which is 600 for both sides.
     */
    private double proportion = 0.4;                                    //斜边的水平收缩量与每层高度的比例
    private int toastWidth;                                             //滑块区域的宽度
    int halftBitmap;                                                    //滑块图标高度的一半
    private float toogleY;                                              //滑块指示线的Y坐标
    Matrix matrix;                                                      //滑块图标的矩阵变换
    private Paint linePaint;                                            //滑块指示线的画笔
    private Paint rangePaint;                                            //范围线和圆点的画笔


    /**
     * Starts at 0, so the first drag onto index 0 does not notify the listener.
     */
    private int selectPosition;                                         //当前移动到的position
    Bitmap bitmap;
    float scale;                                                        //滑块图标的缩放倍数，根据滑块区域宽度计算
    float rangeX;                                                        //范围线的X坐标

    private int circleWidth;                                            //范围线两端圆点的半径，也作为Y轴偏移
    private boolean isDragging;                                         //当前图标是否移动

    private OnSelectPositionListener onSelectPositionListener;

    /**
     * Items whose realAmount is below 6% of the summed realAmount get that 6% value, truncated to
     * int, as their heightAmount.
     */
    private double minHeightPercent = 0.06;                               //低于总和该比例的数据，以该比例作为其高度

    /**
     * The marker bitmap is shifted left by toastWidth / 8.6.
     */
    int toolbarOffset;

    /**
     * Parents that are told not to intercept touches while the marker is being dragged.
     */
    private ArrayList<ViewParent> scrollableViews;
    /**
     * The gap between the funnel's right edge and the marker strip.
     */
    private int toogleMarginWidth;


    public FunnelChartView(Context context) {
        super(context);
    }

    public FunnelChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunnelChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size is derived from getWidth(), so a height-only change needs no recompute.
        // Without data there is nothing to lay out.
        if (w != oldw && funelChartDataList != null) {
            setConfig();
            requestLayout();
        }
    }

    /**
     * Draws one layer from the current top corners, then moves both points to that layer's bottom
     * corners so the next layer starts there. The calls must therefore go in list order. Example:
     * heightAmount 30 of maxAmount 100 with maxFunelHeight 750 gives drawHeight 225 and drawX 90
     * per side. A rectangular item has drawX 0, so the next layer keeps the same width.
     */
    private void drawItem(FunnelChartData data, Canvas canvas) {
        int drawHeight = (int) (data.heightAmount / maxAmount * maxFunelHeight);
        int drawX = 0;
        if (!data.isRectangular) {                                               //默认是需要斜边
            drawX = (int) (drawHeight * proportion);                                        //斜边的水平收缩量
        }

        Path path = new Path();                                                     //对于四边形绘制，只需要绘制四边坐标，就可以完整绘制图形
        paint.setColor(data.color);                                                 //为当前的颜色
        path.moveTo(leftPoint.x, leftPoint.y);                                             //画笔移动到左边
        path.lineTo(rightPoint.x, rightPoint.y);                                           //画笔移动到右边
        path.lineTo(rightPoint.x - drawX, rightPoint.y + drawHeight);                            //移动到底边右边，需要减去对应的X轴
        path.lineTo(leftPoint.x + drawX, leftPoint.y + drawHeight);                              //移动到底边左边，需要增加对应的X轴
        canvas.drawPath(path, paint);                                               //开始绘制

        rightPoint.x -= drawX;                                                      //上一个的右边坐标减掉对应的X轴，从而得到下一个斜边的坐标
        rightPoint.y += drawHeight;                                                 //上一个的右边坐标添加对应的高度
        leftPoint.x += drawX;                                                       //上一个的左边坐标加上对应的X轴，从而得到下一个斜边的坐标
        leftPoint.y += drawHeight;                                                  //上一个的左边坐标添加对应的高度，从而得到下一个斜边的坐标
    }

    @Override
    protected void onDraw(Canvas canvas) {
        render(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once setConfig has produced a nonzero funnel height, the measured height is
        // getRealHeight(). Until then, default measuring is used.
        if (!isHeightZero()) {
            setMeasuredDimension(widthMeasureSpec, getRealHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public boolean isHeightZero() {
        return maxFunelHeight == 0;
    }

    /**
     * Splits the width into 60% funnel, 14% marker strip and the rest as a gap. For example, width
     * 1000 gives a 600 funnel, a 140 strip, a 260 gap, dot radius 20 and funnel height 750. Before
     * layout getWidth() is 0, so every size comes out 0; onSizeChanged runs this again once a real
     * width arrives.
     */
    private void setConfig() {
        linePaint = new Paint();                                                //滑块边上的指示线外观
        linePaint.setColor(getContext().getResources().getColor(R.color.color_07));    //设置颜色
        linePaint.setStrokeWidth(6);                                       //设置线的宽度

        rangePaint = new Paint();                                                //范围线和两个圆的外观
        rangePaint.setColor(getContext().getResources().getColor(R.color.color26dp));    //设置颜色
        rangePaint.setStrokeWidth(7);                                       //设置线的宽度

        matrix = new Matrix();

        maxFunelWidth = (int) (getWidth() * 0.6);                                    //漏斗跟滑块的宽度比例参数
        toastWidth = (int) (getWidth() * 0.14);
        toogleMarginWidth = getWidth() - maxFunelWidth - toastWidth;

        circleWidth = (int) (getWidth() * 0.02);
        maxFunelHeight = (int) (maxFunelWidth / (2 * proportion));                       //漏斗高度由宽度按比例得出
        postInvalidate();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_classifytubiao_labled);   //滑块图标

        // Scales the marker bitmap to exactly the strip width. For example, a 140 strip and a 70
        // px wide bitmap give scale 2.
        scale = toastWidth / (float) bitmap.getWidth();                         //滑块图标大小根据宽度自适应
        halftBitmap = (int) (bitmap.getHeight() * scale / 2f);

        // Puts the marker at addY 0, which means its centre line sits on the funnel's top edge.
        toogleY = halftBitmap + 2 * circleWidth;                                        //指示线初始位于滑块图标中心
        // Centre of the marker strip, for example 600 + 260 + 70 = 930.
        rangeX = maxFunelWidth + toogleMarginWidth + toastWidth / 2;
        matrix.setScale(scale, scale);

        toolbarOffset = (int) (toastWidth / 8.6);
        // postTranslate is applied after the scale, so the offset is in view pixels and is not
        // scaled.
        matrix.postTranslate(maxFunelWidth + toogleMarginWidth - toolbarOffset, 2 * circleWidth);              //滑块图标相对于整体UI做平移
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data, the view does not claim touches and falls back to default View handling.
        if (funelChartDataList == null || funelChartDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return onActionDown(event);
            case MotionEvent.ACTION_MOVE:
                return onActionMove(event);
            // Ends the drag and lets the parents intercept touches again.
            case MotionEvent.ACTION_UP:
                isDragging = false;
                if (scrollableViews != null) {
                    for (ViewParent view : scrollableViews) {
                        view.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
        }

        return false;
    }

    private boolean onActionMove(MotionEvent event) {
        if (isDragging) {                                                       //只有点中滑块之后才会产生移动
            refreshToogle(event);
            return true;
        }
        return false;
    }

    private boolean onActionDown(MotionEvent event) {
        // Only a press inside the rightmost toastWidth pixels starts a drag. The marker jumps to
        // the finger at once.
        if (event.getX() > getWidth() - toastWidth) {
            if (scrollableViews != null) {
                for (ViewParent view : scrollableViews) {
                    view.requestDisallowInterceptTouchEvent(true);
                }
            }
            refreshToogle(event);
            isDragging = true;

            return true;
        }
        return false;
    }

    private void refreshToogle(MotionEvent event) {                             //移动时候重新设置滑块图标的坐标,addY下一次的坐标
        // addY is the top of the marker bitmap, centred on the finger. It is clamped to
        // 0..maxFunelHeight, so the centre line stays within the funnel's vertical span. Example:
        // finger y 300, halftBitmap 50, circleWidth 20 gives addY 250 and toogleY 250 + 50 + 40 =
        // 340.
        float addY = event.getY() - halftBitmap;
        if (addY < 0) addY = 0;
        if (addY > maxFunelHeight) addY = maxFunelHeight;

        toogleY = addY + halftBitmap + 2 * circleWidth;                                 //直线移动到触摸位置中心

        matrix.setScale(scale, scale);
        matrix.postTranslate(maxFunelWidth + toogleMarginWidth - toolbarOffset, addY + 2 * circleWidth);

        int newPosition = getToolbarPosition(addY);
        if (onSelectPositionListener != null) {
            // The listener fires only when the index changes. selectPosition is only updated while
            // a listener is set.
            if (selectPosition != newPosition) {
                selectPosition = newPosition;
                onSelectPositionListener.onSelectPosition(newPosition, funelChartDataList.get(newPosition));
            }
        }
        resetStartPoints();
        invalidate();
    }

    private void resetStartPoints() {                                               //移动后重新定位到左右边坐标
        leftPoint = new Point();
        rightPoint = new Point(maxFunelWidth, 0);
    }

    /**
     * Adds up layer heights the same way drawItem does, but without int truncation. It returns the
     * first layer whose bottom reaches addY. Example: layers 300 and 450 out of 750; addY 250
     * returns 0 and addY 500 returns 1.
     */
    private int getToolbarPosition(float addY) {
        int index = 0;
        float selectY = 0;
        for (FunnelChartData data : funelChartDataList) {
            selectY += (float) data.heightAmount / (float) maxAmount * maxFunelHeight;
            if (selectY >= addY) {
                return index;
            }
            index++;
        }
        // Reached only when rounding leaves the running sum below addY. With a non-empty list this
        // is the last index; with an empty list it is 0.
        return (funelChartDataList == null || funelChartDataList.isEmpty()) ? index : index - 1;
    }

    public void refreshFunelChartDataList(ArrayList<FunnelChartData> funelChartDataList) {
        this.funelChartDataList = funelChartDataList;
        // Must come before the total, because it can change heightAmount values.
        generateHeightAmount();
        maxAmount = 0;
        if (funelChartDataList != null && !funelChartDataList.isEmpty()) {
            for (FunnelChartData data : funelChartDataList) {
                maxAmount += data.heightAmount;
            }
        }
        setConfig();
        requestLayout();
        invalidate();
    }

    public void render(Canvas canvas) {
        // A zero total would make every layer height a division by zero, so nothing is drawn.
        if (funelChartDataList == null || funelChartDataList.isEmpty() || maxAmount == 0) {
            return;
        }
        leftPoint = new Point();                                            //得到左上角的坐标
        rightPoint = new Point(maxFunelWidth, 0);                            //获得右上角的坐标

        // The funnel top sits below half the marker's height plus two dot radii. This way the
        // marker at addY 0 centres on the top edge, and the top dot fits above it.
        leftPoint.y = halftBitmap + circleWidth * 2;                                    //左上角的坐标Y轴向下偏移
        rightPoint.y = halftBitmap + circleWidth * 2;                                   //右上角的坐标Y轴向下偏移

        // Draw order: layers, then the range line, then the marker, then the indicator line on
        // top.
        for (FunnelChartData data : funelChartDataList) {
            drawItem(data, canvas);                                         //绘制方法
        }
        drawRangeLine(canvas);                                              //绘制小圆点和参考线
        canvas.drawBitmap(bitmap, matrix, null);                                 //绘制滑块的图标
        // The line runs from the funnel's horizontal centre to 10 px past the gap, into the strip.
        canvas.drawLine(maxFunelWidth / 2, toogleY, maxFunelWidth + toogleMarginWidth + 10, toogleY, linePaint);      //绘制滑块引出的直线
    }

    private void drawRangeLine(Canvas canvas) {                             //绘制小圆点和参考线
        // The top dot spans y 0 to 2 × circleWidth.
        canvas.drawCircle(rangeX, circleWidth, circleWidth, rangePaint);

        // The bottom dot's lower edge lands at maxFunelHeight + 2 × halftBitmap + 4 × circleWidth,
        // which equals getRealHeight().
        canvas.drawCircle(rangeX, 2 * halftBitmap + maxFunelHeight + 3 * circleWidth, circleWidth, rangePaint);
        canvas.drawLine(rangeX, 0, rangeX, 2 * halftBitmap + maxFunelHeight + 2 * circleWidth, rangePaint);
    }

    /**
     * Example: realAmount values 100, 50 and 3 total 153, so the floor is (int) 9.18 = 9, and the
     * third item gets heightAmount 9. Items at or above the floor keep the heightAmount they
     * already have.
     */
    private void generateHeightAmount() {
        if (funelChartDataList == null || funelChartDataList.isEmpty()) return;
        double realAmount = 0;
        for (FunnelChartData funnelChartData : funelChartDataList) {         //计算所有数据的总和
            realAmount += funnelChartData.realAmount;
        }
        int minHeight = (int) (realAmount * minHeightPercent);
        for (FunnelChartData funnelChartData : funelChartDataList) {         //给小于realAmount * minHeightPercent的数据调整为该值
            if (funnelChartData.realAmount < minHeight) {
                funnelChartData.heightAmount = minHeight;
            }
        }
    }

    /**
     * Receives the index and the item under the marker whenever a drag moves it onto a different
     * layer.
     */
    public interface OnSelectPositionListener {
        void onSelectPosition(int position, FunnelChartData funnelChartData);
    }

    public void setOnSelectPositionListener(OnSelectPositionListener onSelectPositionListener) {
        this.onSelectPositionListener = onSelectPositionListener;
    }

    public void addScrollableParents(ViewParent scrollableView) {
        // Null is ignored. Adding the same parent twice keeps both entries.
        if (scrollableView == null) return;
        if (scrollableViews == null) {
            scrollableViews = new ArrayList<>();
        }
        scrollableViews.add(scrollableView);
    }

    public int getRealHeight() {
        // The funnel height, plus the full scaled marker height, plus two dot diameters above and
        // below.
        return maxFunelHeight + 2 * halftBitmap + circleWidth * 4;
    }
}
