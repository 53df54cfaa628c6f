/*
 * Record of an employee's device status change in a company, with a type code and a creation date
 * string.
 */
package com.ixlevel.checkin.entity;

/**
 * 手机外勤的启用状态记录
 */
public class DeviceStatus {
	public int ID;
	public int CompanyID;
	public int EmployeeID;
	public String CreateDate;
	public int Type;
}
