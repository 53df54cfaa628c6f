/*
 * Check-in result with the same five values as AttendanceCheckInReturnValue, plus network status,
 * battery level, course and speed. All are public fields without accessors.
 */
package com.ixlevel.checkin.vo.in;

public class AttendanceCheckInWithPhotoKeysRv extends BaseReturnValue {

    public int Number;//签到打卡记录序号
    public String CheckInTime;//签到打卡时间
    public boolean IsLate;//是否迟到
    public int Distance;//签到打卡距离中心点的位置
    public String Address;//签到打卡地点
    public String NetworkStatus;
    public int BatteryLevel;
    public double Course;
    public double Speed;
}
