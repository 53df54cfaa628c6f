/*
 * Links one employee, with name, photo and group name, to an approval item.
 */
package com.ixlevel.checkin.entity;

public class ApprovalItemApprover {
    public int EmployeeID;
    public String EmployeeName;
    public String EmployeePhoto;
    public String EmployeeGroupName;

    public int ApprovalItemID;
    public int CompanyID;
}
