/*
 * Holds the data for a chart with a bottom and a top bar series, each a name plus an array of
 * doubles, with string labels in xAxisData, a title text, a single markLineyAxis value and an
 * animation flag. Setters store the given arrays and getters return them as they are, with no copy
 * in between. A caller that edits an array after passing it in or reading it out therefore changes
 * the data held here.
 */
package com.ixlevel.checkin.entity.report;

public class ReportGraphicsPlieUpBarData {
    /**
     * A single y value that stays 0.0 until setMarkLineyAxis is called.
     */
    private  double   markLineyAxis ;
    private  double []  seriesBottomBarData ;
    private  String   seriesBottomBarName ;
    private  double []  seriesTopBarData ;
    private  String   seriesTopBarName ;
    /**
     * Stays false until setShowAnimation is called.
     */
    private  boolean   showAnimation ;
    private  String   text ;
    private  String []  xAxisData ;

    public double getMarkLineyAxis() {
        return markLineyAxis;
    }

    public double[] getSeriesBottomBarData() {
        return seriesBottomBarData;
    }

    public String getSeriesBottomBarName() {
        return seriesBottomBarName;
    }

    public double[] getSeriesTopBarData() {
        return seriesTopBarData;
    }

    public String getSeriesTopBarName() {
        return seriesTopBarName;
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

    public void setSeriesBottomBarData(double[] seriesBottomBarData) {
        this.seriesBottomBarData = seriesBottomBarData;
    }

    public void setSeriesBottomBarName(String seriesBottomBarName) {
        this.seriesBottomBarName = seriesBottomBarName;
    }

    public void setSeriesTopBarData(double[] seriesTopBarData) {
        this.seriesTopBarData = seriesTopBarData;
    }

    public void setSeriesTopBarName(String seriesTopBarName) {
        this.seriesTopBarName = seriesTopBarName;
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
