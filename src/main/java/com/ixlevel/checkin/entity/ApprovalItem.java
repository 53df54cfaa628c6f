/*
 * Plain data record of one approval item; IsFixed, IsDeleted and Disabled are stored as ints, not
 * booleans.
 */
package com.ixlevel.checkin.entity;

public class ApprovalItem {
    public int ID;
    public String Name;
    public String Icon;
    public int CompanyID;
    public int Sort;
    public int IsFixed;
    public int IsDeleted;
    public int Disabled;
    public String UpdateTime;
    public int ScopeOfCompany;
    public String Remark;
    public int ApplyType;
}
