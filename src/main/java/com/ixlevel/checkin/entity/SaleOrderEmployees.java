package com.ixlevel.checkin.entity;

/**
 * 下单员工实体
 */

public class SaleOrderEmployees {
	/**
	 * One employee who placed an order, carrying the group they are listed under.
	 */
	public int GroupID; // 所在群组ID
	public String GroupName; // 所在群组名
	public int EmployeeID; // 员工ID

    public String EmployeeName; // 员工名
    /**
     * ETypeID is a string code, separate from the numeric EmployeeID.
     */
    public String ETypeID; // 员工编号
    public String TelNumber; // 手机
    public boolean IsAdmin; // 是否是管理员
    public String Photo; // 员工头像
 }
