/*
 * Describes one report section: a chart type string, chart data kept as a string, an optional list
 * of AnalysisBaseData rows, and two flags for list display and zone type.
 */
package com.ixlevel.checkin.entity.report;

import java.util.List;

public class ReportListModule implements Cloneable {
    /**
     * Capitalised field reached through isZoneType and setZoneType; it is false until set.
     */
    private boolean ZoneType ;

    private String chartType ;

    /**
     * Reached through isShowList and setShowList; it is false until set.
     */
    private boolean isShowList ;

    private List<AnalysisBaseData> listData;

    private String reportGraphicsData;

    public String getChartType() {
        return chartType;
    }

    public List<AnalysisBaseData> getListData() {
        return listData;
    }

    public String getReportGraphicsData() {
        return reportGraphicsData;
    }

    public boolean isShowList() {
        return isShowList;
    }

   public  boolean isZoneType(){
      return ZoneType ;
   }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public void setListData(List<AnalysisBaseData> listData) {
        this.listData = listData;
    }

    public void setReportGraphicsData(String reportGraphicsData) {
        this.reportGraphicsData = reportGraphicsData;
    }

    public void setShowList(boolean showList) {
        isShowList = showList;
    }

    public void setZoneType(boolean zoneType) {
        ZoneType = zoneType;
    }
}
