/*
 * Holds one attendance check as plain data: type, late and early-out flags with minute counts, the
 * point address it was checked against, the reported position and distance, and times kept as
 * strings.
 */
package com.ixlevel.checkin.entity;

public class AttendanceRecord {
    /**
     * Meant for comparison with Type; no constant exists here for the other value.
     */
    public static final int IS_CHECK_IN = 0;   // 0：签到，1：签退

    public int ID;

    public int EmployeeID;

    public int AttendancePointID;

    public int Type;

    public boolean IsIgnoreAddress; // 此次打卡是否忽略外勤打卡

    public boolean IsEarlyOut;//是否早退
    public boolean IsLate;//是否迟到
    public boolean IsVacation;//是否请假
    public boolean IsTimeError;//是否时间不正常
    public int LateMinutes;//迟到时间
    public int EarlyMinutes;//早退时间
    public int Number;//第几组上班

    public String WorkBeginTime;//上班时间
    public String WorkEndTime;//下班时间
    public boolean isBusinessTrip;//是否是出差打卡

    public int AttendancePointAddressScope;
    public double AttendancePointAddressLat;
    public double AttendancePointAddressLon;
    public String AttendancePointAddressInfo;
    public boolean IsDistanceError;
    public boolean IsWifiError;
    public int CompanyID;

    public String Description;//描述
    public String Time;
    public String Address;
    public int Distance;//距离差
    public String CheckInTime;
    public String CheckOutTime;
    public double Latitude;
    public double Longitude;

    /**
     * Defaults to false, so a record built without setting it counts as an actual check.
     */
    public boolean isNull;//为空，代表今天未打卡

}
