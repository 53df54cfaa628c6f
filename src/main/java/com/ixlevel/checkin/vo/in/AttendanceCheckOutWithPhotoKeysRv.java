/*
 * Check-out result with the same five values as AttendanceCheckOutReturnValue, plus network
 * status, battery level, course and speed, all as public fields.
 */
package com.ixlevel.checkin.vo.in;

public class AttendanceCheckOutWithPhotoKeysRv extends BaseReturnValue{
    public int Number;//签退打卡记录序号
    public String CheckOutTime;//签退打卡时间
    public boolean IsEarlyOut;//是否早退
    public int Distance;//签退打卡距离中心点的位置
    public String Address;//签退打卡地点
    public String NetworkStatus;
    public int BatteryLevel;
    public double Course;
    public double Speed;
}
