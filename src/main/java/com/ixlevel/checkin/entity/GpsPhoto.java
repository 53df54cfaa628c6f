/*
 * Defines the GpsPhoto table name and the ID, Time, Path, GpsID and Current column names as
 * constants, alongside private fields id, time, path, gpsId and current for one photo row.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class GpsPhoto implements Serializable {

	private static final long serialVersionUID = 691713176344205123L;

	public static final String TABLE_GPS_PHOTO = "GpsPhoto";
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_TIME = "Time";
	public static final String COLUMN_PATH = "Path";
	public static final String COLUMN_GPS_ID = "GpsID";
	public static final String COLUMN_CURRENT = "Current";

	private int id;
	private String time;
	private String path;
	private int gpsId;
	private boolean current;
}
