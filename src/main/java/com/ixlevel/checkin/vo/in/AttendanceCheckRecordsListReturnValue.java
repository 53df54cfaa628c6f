/*
 * Serializable result of an attendance records query. It holds the record list, the attendance
 * point and its ID, and day totals for early-out, exception, incomplete, late, absent, working and
 * normal days. It also has the missed-punch count and summed vacation and business-trip days. The
 * totals are doubles, so they can hold fractional days.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.AttendancePoint;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendanceCheckRecordsListReturnValue extends BaseReturnValue implements Serializable{
    private static final long serialVersionUID = 1L;
    public ArrayList<AttendanceCheckRecordsReturnValue> AttendanceCheckRecordsList;
    public int PointId;
    public double EarlyOutDays;//"相应的33月考勤记录表中的早退天数"
    public double ExceptionDays;//"相应的33月考勤记录表中的异常点天数"
    public double IncompleteDays;//"相应的33月考勤记录表中的打卡不全天数"
    public double LateDays;//"相应的33月考勤记录表中的迟到天数"
    public double AbsenceDays;//"相应的33月考勤记录表中的缺勤天数"
    public double WorkDays;//"相应的33月考勤记录表中的工作天数"
    public double NomalDays;//"相应的33月考勤记录表中的正常天数"
    public double ShouldCount;//"缺卡数"
    public AttendancePoint AttendancePoint;

    public double SumVacationDays;
    public double SumBusinessTripDays;

}
