/*
 * One funnel band: its value, draw height, shape, color and an attached object.
 */
package com.ixlevel.checkin.view.chart.funnel;

/**
 * 漏斗图的一项数据
 */
public class FunnelChartData {
    /**
     * 实际值
     */
    public double realAmount;
    /**
     * 实际的高度
     */
    public double heightAmount;
    /**
     * 是否是矩形，顶部的是梯形
     */
    public boolean isRectangular;
    /**
     * 颜色
     */
    public int color;
    /**
     * 附带的数据
     */
    public Object data;

    /**
     * Both amounts start equal; FunnelChartCenterView may later raise heightAmount to its minimum
     * while realAmount keeps the given value.
     */
    public FunnelChartData(double heightAmount, boolean isRectangular, int color, Object data) {
        this.realAmount = this.heightAmount = heightAmount;
        this.isRectangular = isRectangular;
        this.color = color;
        this.data = data;
    }
}
