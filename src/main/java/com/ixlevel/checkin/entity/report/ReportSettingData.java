/*
 * Settings entry for one report type: an id, a display name, an icon as a string and as an int,
 * and a focus flag tied to the background colour.
 */
package com.ixlevel.checkin.entity.report;

public class ReportSettingData {
    public int id ;   // ID
    public boolean focus ;     //是否 是关注的 背景颜色
    public String imgRes ;     //图标
    public String reportSpeciesName ;   //属性种类
    /**
     * Has no getter or setter, unlike imgRes, so it is read and written directly as a public
     * field.
     */
    public int imgID ; //图标

    public int getId() {
        return id;
    }

    public String getImgRes() {
        return imgRes;
    }

    public String getReportSpeciesName() {
        return reportSpeciesName;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgRes(String imgRes) {
        this.imgRes = imgRes;
    }

    public void setReportSpeciesName(String reportSpeciesName) {
        this.reportSpeciesName = reportSpeciesName;
    }
}
