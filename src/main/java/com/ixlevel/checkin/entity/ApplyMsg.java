/*
 * Plain data record of one message linked to an apply through ApplyID.
 */
package com.ixlevel.checkin.entity;

public class ApplyMsg {
    public int ID;
    public int EmployeeID;
    public int Type;
    public String Message;
    public String CreateDate;
    public int ApplyID;
}
