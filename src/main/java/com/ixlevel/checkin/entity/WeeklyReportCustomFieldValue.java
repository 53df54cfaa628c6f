package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * describe:工作日报控件值实体类
 */
public class WeeklyReportCustomFieldValue implements Serializable {
    
    public int ID; //ID
    public int CompanyID;//公司ID
    public int WeeklyReportCustomFieldSettingID;//工作日志自定义字段ID
    public int CustomFieldControlType;//控件类型
    /**
     * Value is kept as a String for every control type, so a checkbox carries the text 0 or 1, not
     * a boolean.
     */
    public String Value;//值 0=未选择 1=选择了
    
    public int WeeklyReportID;//日报ID
    
    /**
     * Size and RadioContent are extra client-side state beside the stored Value.
     */
    public double Size;
    public String RadioContent;//RadioButton 选中的键值
}
