/*
 * Links an employee, a menu and a company to an authority number and a type code.
 */
package com.ixlevel.checkin.entity;

/**
 * 数据块权限
 */
public class DataAuthority {
	public int ID;
	public int EmployeeID;
	public int MenuID;
	public int CompanyID;
	public int AuthorityNum;
	public int Type;
}
