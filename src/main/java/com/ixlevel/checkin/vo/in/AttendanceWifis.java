package com.ixlevel.checkin.vo.in;

/**
 * One Wi-Fi entry for an attendance point, identified by its MAC address.
 */
public class AttendanceWifis {

	/** 系统编号 */
	public int ID;

	/** 考勤点ID */
	public String AttendancePointID;

	/** 名称 */
	public String Name;

	/** MAC地址 */
	public String Mac;

}
