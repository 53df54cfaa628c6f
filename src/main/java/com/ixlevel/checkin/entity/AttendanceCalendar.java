/*
 * Holds a named attendance calendar: a WorkDay string plus separate lists of special holidays and
 * special workdays.
 */
package com.ixlevel.checkin.entity;

import java.util.List;

public class AttendanceCalendar {
    public int ID;

    public String Name;

    public String Remark;

    public String WorkDay;
    public List<SpecialAttendanceDate> SpecialHolidays;
    public List<SpecialAttendanceDate> SpecialWorkdays;
}
