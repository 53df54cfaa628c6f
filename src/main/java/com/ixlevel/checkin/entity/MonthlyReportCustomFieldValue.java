/*
 * Holds the value one custom field takes in one monthly report, with the field's setting id and
 * control type.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * describe: 工作月报控件值实体类
 */
public class MonthlyReportCustomFieldValue implements Serializable {

    public int ID; //ID
    public int CompanyID;//公司ID
    /**
     * Links this value to its field setting; MonthlyReportID links it to the report.
     */
    public int MonthlyReportCustomFieldSettingID;//月报自定义字段ID
    public int CustomFieldControlType;//控件类型
    public String Value;//值
    public int MonthlyReportID;//月报ID

    /**
     * Size and RadioContent are client-side state beside the stored Value.
     */
    public double Size;
    public String RadioContent;//RadioButton 选中的键值
}
