/*
 * Plain holder for a named date tied to an attendance calendar, with an int type code.
 */
package com.ixlevel.checkin.entity;

public class SpecialAttendanceDate {

    public int AttendanceCalendarID;
    public String AttendanceDate;
    public int ID;
    public String Name;
    public int Type;
}
