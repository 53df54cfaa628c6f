/*
 * Holds one attendance period in public fields: its index, work begin and end times, and its
 * check-in and check-out records.
 */
package com.ixlevel.checkin.entity.attendance;

import com.ixlevel.checkin.entity.AttendanceRecord;

/**
 * 签到对象
 */
public class AttendancePeriod {
    public AttendancePeriod() {
    }

    /**
     * Sets only isNull; every other field keeps its default of null or zero.
     */
    public AttendancePeriod(boolean isNull) {
        this.isNull = isNull;
    }

    //签到或未签到的index位置
    public int numberOfPeriod;
    //上班打卡时间
    public String workBeginTime;
    //下班打卡时间
    public String workEndTime;
    //是否是‘补签’生成的对象(上下班结构的)
    public boolean isNull;
    //上班打卡时间：index=0
    public AttendanceRecord checkInRecord;
    //下班打卡时间：index=1
    public AttendanceRecord checkOutRecord;
}
