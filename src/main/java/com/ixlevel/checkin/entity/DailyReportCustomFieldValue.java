/*
 * Serializable value of one daily-report custom field, linked to report, company and field setting
 * by ID, with a control type code, text value, radio content and a numeric size.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 晨报自定义字段值
 */
public class DailyReportCustomFieldValue implements Serializable {
    public int ID;
    public int DailyReportID;
    public int CompanyID;
    public int DailyReportCustomFieldSettingID;
    public int CustomFieldControlType;
    public String Value;
    public String RadioContent;
    public double Size;
}
