/*
 * Result of an attendance check-out: record number, check-out time as a string, early-out flag,
 * distance and address. Each value is a public field that also has a getter and a setter.
 */
package com.ixlevel.checkin.vo.in;

public class AttendanceCheckOutReturnValue extends BaseReturnValue{

    public int Number;//签退打卡记录序号
    public String CheckOutTime;//签退打卡时间
    public boolean IsEarlyOut;//是否早退
    public int Distance;//签退打卡距离中心点的位置
    public String Address;//签退打卡地点

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public String getCheckOutTime() {
        return CheckOutTime;
    }

    /**
     * The parameter is named checkInTime, but it sets CheckOutTime.
     */
    public void setCheckOutTime(String checkInTime) {
        CheckOutTime = checkInTime;
    }

    public boolean getIsEarlyOut() {
        return IsEarlyOut;
    }

    public void setIsEarlyOut(boolean isEarlyOut) {
        IsEarlyOut = isEarlyOut;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
