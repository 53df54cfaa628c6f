/*
 * Holds one comment on a monthly report, with its author and the employee it replies to.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * describe: 工作月报的评论
 */
public class MonthlyReportComment implements Serializable {

    public int ID; //ID
    public int CompanyID;//公司ID
    public int MonthlyReportID;//月报ID
    public int EmployeeID;//员工ID
    public String Comment;//评论内容
    public String CreateDate;//创建日期
    public String CreatorName;//创建者姓名
    public String CreatorAvatar;//创建者头像URL
    /**
     * ReplyToEmpID and ReplyToEmpName identify the employee this comment answers.
     */
    public int ReplyToEmpID;//回复的员工ID
    public String ReplyToEmpName;//回复的员工姓名
}
