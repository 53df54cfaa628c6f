/*
 * Serializable record of one approver on an approval record, with name, group, photo, operator
 * type and Sort position.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class ApprovalRecordApprover implements Serializable {
    public int EmployeeID;
    public String EmployeeName;
    public String GroupName;
    public String CreateDate;
    public int OperatorType;
    public String Photo;
    public int Sort;

}
