/*
 * Request pairing an attendance record ID with a new description string.
 */
package com.ixlevel.checkin.vo.out;

public class UpdateAttendanceRecordDescriptionIn extends BaseIN {
    public int AttendanceRecordID;
    public String Description;
}
