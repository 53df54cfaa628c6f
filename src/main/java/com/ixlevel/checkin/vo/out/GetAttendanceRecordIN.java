/*
 * Request carrying only the ID of the attendance record whose details are fetched.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 获取补签详情记录的details
 *
 */

public class GetAttendanceRecordIN extends BaseIN {

    public int ID;
}
