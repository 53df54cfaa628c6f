/*
 * Pie chart data: a list of name-value slices, a colour list, series label, title, footer text and
 * flags for animation and a toolbox. Slices are instances of the inner class GraphicsPieData,
 * which is non-static and so needs an existing ReportGraphicsPieData to be created, as
 * createGraphicsPieData does; the new slice is not added to seriesData, so the caller must put it
 * in a list and pass that list to setSeriesData.
 */
package com.ixlevel.checkin.entity.report;

import java.util.List;

/**
 * 报表饼状图后台数据
 */

public class ReportGraphicsPieData {

    private List<GraphicsPieData> seriesData;   //饼状图数据
    private List<String> color;     //饼状图颜色
    private String seriesName;      //饼状图标签
    private String text;            //饼状图标题
    private String alertContent;    //底部提示内容
    private boolean showAnimation;  //是否展示动画
    private boolean showToolbox;    //是否展示饼状传图小工具

    public GraphicsPieData createGraphicsPieData() {
        return new GraphicsPieData();
    }

    public String getAlertContent() {
        return alertContent;
    }

    public List<String> getColor() {
        return color;
    }

    public List<GraphicsPieData> getSeriesData() {
        return seriesData;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getText() {
        return text;
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    public boolean isShowToolbox() {
        return showToolbox;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    /**
     * Keeps the given list itself, so slices the caller later adds to it appear through
     * getSeriesData.
     */
    public void setSeriesData(List<GraphicsPieData> seriesData) {
        this.seriesData = seriesData;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setShowToolbox(boolean showToolbox) {
        this.showToolbox = showToolbox;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Each instance holds a hidden reference to the ReportGraphicsPieData that created it.
     */
    public class GraphicsPieData {
        private String name;
        private double value;

        public String getName() {
            return name;
        }

        public double getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }
}
