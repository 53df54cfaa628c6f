/*
 * Line and bar chart data: category labels, series values, a reference line value, series name,
 * title and animation flag, all private behind plain getters and setters.
 */
package com.ixlevel.checkin.entity.report;

/**
 * 报表折线图、柱状图后台数据
 */

public class ReportGraphicsData {

    /**
     * The setters keep the passed arrays themselves rather than copies, so later changes by the
     * caller show through the getters.
     */
    private String[] xAxisData;    // X轴数据
    private double[] seriesData;    //Y轴数据
    /**
     * Defaults to 0.0 when never set.
     */
    private double markLineyAxis;   //标准线Y轴数据
    private String seriesName;   //Y轴数据对应的名称
    private boolean showAnimation;  //是否展示动画
    private String text;        //标题

    public double getMarkLineyAxis() {
        return markLineyAxis;
    }

    public double[] getSeriesData() {
        return seriesData;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getText() {
        return text;
    }

    public String[] getxAxisData() {
        return xAxisData;
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    public void setMarkLineyAxis(double markLineyAxis) {
        this.markLineyAxis = markLineyAxis;
    }

    public void setSeriesData(double[] seriesData) {
        this.seriesData = seriesData;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setxAxisData(String[] xAxisData) {
        this.xAxisData = xAxisData;
    }
}
