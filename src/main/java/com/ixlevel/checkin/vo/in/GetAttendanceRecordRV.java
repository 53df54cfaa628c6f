/*
 * Response pairing one attendance record with its list of common photos, and both are null until
 * set.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.AttendanceRecord;
import com.ixlevel.checkin.entity.CommonPhoto;

import java.util.ArrayList;

public class GetAttendanceRecordRV extends BaseReturnValue {
	public AttendanceRecord AttendanceRecord;
	public ArrayList<CommonPhoto> CommonPhotos;
}
