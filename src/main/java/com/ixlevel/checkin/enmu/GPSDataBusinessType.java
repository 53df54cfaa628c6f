/*
 * Maps the integer business codes attached to track points to enum constants and back through
 * getValue and fromValue.
 */
package com.ixlevel.checkin.enmu;

/**
 * Function: 轨迹点上的业务类型 (GPSDataBusiness.BusinessType).
 */
public enum GPSDataBusinessType {
    None(0),                //无业务
    CheckIn(1),             //签到（含协助签到）
    StatusCheckIn(2),       //动态签到
    PatrolStoreCheckIn(3),  //巡店
    AttendanceCheckIn(4),   //考勤签到
    AttendanceCheckOut(5);  //考勤签退

    private final int value;

    GPSDataBusinessType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown code gives None.
     */
    public static GPSDataBusinessType fromValue(int value) {
        // Linear scan; fromValue(5) gives AttendanceCheckOut, and a code such as 7 falls through
        // to None.
        for (GPSDataBusinessType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return None;
    }
}
