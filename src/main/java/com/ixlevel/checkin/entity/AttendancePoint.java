/*
 * Describes one attendance point as plain data: a location with coordinates and scope, three
 * begin/end time pairs, a work-day string, the users who check in there and an approver, plus
 * extra addresses, Wi-Fi entries and a calendar. AttendancePointAddresses, AttendanceWifis,
 * AttendanceCalendar and IsVaildWifi have no accessors and are used through the fields alone.
 * Every other field has a getter and setter that read or write the public field directly, so
 * setting through either route gives the same result.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.in.AttendanceWifis;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤点
 */
public class AttendancePoint {

    public int ID;

    public String Name;

    public int Scope;

    public int CompanyID;

    /**
     * Stored as a double with no range check; Latitude is declared further down, so the pair is
     * not adjacent.
     */
    public double Longitude;

    public String Address;

    public String Clock;

    public double Latitude;

    /**
     * Times are raw strings; the pairs run BeginTime/EndTime, BeginTime2/EndTime2,
     * BeginTime3/EndTime3, and nothing here parses or orders them.
     */
    public String BeginTime;

    public String EndTime;

    public String WorkDay;

    /**
     * Set independently of the time pairs; nothing here ties it to how many of them are filled.
     */
    public int NumberOfPeriods;

    public String BeginTime2;

    public String EndTime2;

    public String BeginTime3;

    public String EndTime3;
    public boolean IsEnableClock;
    public boolean IsIgnoreAddress;

    /**
     * Typed as ArrayList, so setCheckUsers needs that class; the setter keeps the caller's list,
     * so later changes to it show here.
     */
    public ArrayList<Employee> CheckUsers;
    public Employee Approver;
    public ArrayList<AttendancePointAddress> AttendancePointAddresses; // 多地点考勤信息

    /**
     * Typed as List, unlike the ArrayList fields above, so any List implementation may be
     * assigned.
     */
    public List<AttendanceWifis> AttendanceWifis; // wifi信息
    /**
     * Named like its type; inside this class the bare name in an expression means this field.
     */
    public AttendanceCalendar AttendanceCalendar;
    /**
     * Has no accessor, like the three fields above it; it is read and written through the field.
     */
    public boolean IsVaildWifi;

    public String getAddress() {
        return Address;
    }

    public Employee getApprover() {
        return Approver;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public String getBeginTime2() {
        return BeginTime2;
    }

    public String getBeginTime3() {
        return BeginTime3;
    }

    public ArrayList<Employee> getCheckUsers() {
        return CheckUsers;
    }

    public String getClock() {
        return Clock;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getEndTime2() {
        return EndTime2;
    }

    public String getEndTime3() {
        return EndTime3;
    }

    public int getID() {
        return ID;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getName() {
        return Name;
    }

    public int getNumberOfPeriods() {
        return NumberOfPeriods;
    }

    public int getScope() {
        return Scope;
    }

    public String getWorkDay() {
        return WorkDay;
    }

    public boolean isIsEnableClock() {
        return IsEnableClock;
    }

    public boolean isIsIgnoreAddress() {
        return IsIgnoreAddress;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setApprover(Employee approver) {
        Approver = approver;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public void setBeginTime2(String beginTime2) {
        BeginTime2 = beginTime2;
    }

    public void setBeginTime3(String beginTime3) {
        BeginTime3 = beginTime3;
    }

    public void setCheckUsers(ArrayList<Employee> checkUsers) {
        CheckUsers = checkUsers;
    }

    public void setClock(String clock) {
        Clock = clock;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setEndTime2(String endTime2) {
        EndTime2 = endTime2;
    }

    public void setEndTime3(String endTime3) {
        EndTime3 = endTime3;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIsEnableClock(boolean isEnableClock) {
        IsEnableClock = isEnableClock;
    }

    public void setIsIgnoreAddress(boolean isIgnoreAddress) {
        IsIgnoreAddress = isIgnoreAddress;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNumberOfPeriods(int numberOfPeriods) {
        NumberOfPeriods = numberOfPeriods;
    }

    public void setScope(int scope) {
        Scope = scope;
    }

    public void setWorkDay(String workDay) {
        WorkDay = workDay;
    }
}
