/*
 * Chart payload holding the title text, a legend switch, colors and series entries.
 */
package com.ixlevel.checkin.entity.hh;

import java.util.List;

public class HHBankChartData {


    public String text;
    public boolean showLegend;
    //每部分 颜色
    public List<String> color;
    //正的值
    public List<HHBankSeriesData> seriesData;
}
