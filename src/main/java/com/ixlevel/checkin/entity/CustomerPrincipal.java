/*
 * Employee record tied to one customer by CustomerID, with its own table and column name
 * constants. The two-argument constructor copies the employee's fields one by one and then adds
 * the customer ID.
 */
package com.ixlevel.checkin.entity;

public class CustomerPrincipal extends Employee {

	private static final long serialVersionUID = 5380784590917950007L;

	public static final String TABLE_NAME = "CustomerPrincipal";
	public static final String COLUMN_CUSTOMER_ID = "CustomerID";
	public static final String COLUMN_EMPLOYEE_ID = "EmployeeID";

	public int CustomerID;

	/**
	 * Leaves CustomerID at 0 and every inherited field at its default.
	 */
	public CustomerPrincipal() {
	}

	/**
	 * Copies field values, so object-valued fields such as Company and DailyReport are shared with
	 * the source employee, not duplicated. A null employee throws NullPointerException. A field
	 * added to Employee must also be copied here, or it stays at its default in the copy.
	 */
	public CustomerPrincipal(Employee employee, int customerID) {
		this.ID = employee.ID;
		this.IsChecked = employee.IsChecked;
		this.CompanyID = employee.CompanyID;
		this.Roles = employee.Roles;
		this.GroupID = employee.GroupID;
		this.IsAdmin = employee.IsAdmin;
		this.GroupName = employee.GroupName;
		this.Name = employee.Name;
		this.TelNumber = employee.TelNumber;
		this.TelSnNumber = employee.TelSnNumber;
		this.Remark = employee.Remark;
		this.TodayCheckInCount = employee.TodayCheckInCount;
		this.Address = employee.Address;
		this.Note = employee.Note;
		this.Photo = employee.Photo;
		this.PhoneNum = employee.PhoneNum;
		this.PhoneExtension = employee.PhoneExtension;
		this.QQ = employee.QQ;
		this.Email = employee.Email;
		this.Introduction = employee.Introduction;
		this.TimeMillis = employee.TimeMillis;
		this.IsDeleted = employee.IsDeleted;
		this.IsMonitoring = employee.IsMonitoring;
		this.IsCostCheckUser = employee.IsCostCheckUser;
		this.IsBusinessTripCheckUser = employee.IsBusinessTripCheckUser;
		this.DailyReport = employee.DailyReport;
		this.Company = employee.Company;
		this.ClientMenuPermissions = employee.ClientMenuPermissions;
		this.CustomerID = customerID;
	}
}
