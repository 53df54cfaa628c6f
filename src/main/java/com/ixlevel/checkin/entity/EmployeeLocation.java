/*
 * Carries one employee's position entry: GPS record id, coordinates, address, time string, name,
 * photo and URL.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

// 界面查看到的员工

public class EmployeeLocation implements Serializable {
	private static final long serialVersionUID = -5094814326077997082L;
	
	public int GpsDataID;
	public int EmployeeID;
	public String Address;
	public String Photo;
	public String Time;
	public double Latitude;
	public double Longitude;
	public String EmployeeName;
	public String Url;
}
