/*
 * Result of an attendance check-in: record number, check-in time as a string, late flag, distance
 * and address. Each value is a public field that also has a getter and a setter. The boolean
 * getter is getIsLate, which pairs with setIsLate.
 */
package com.ixlevel.checkin.vo.in;

public class AttendanceCheckInReturnValue extends BaseReturnValue{
    public int Number;// 多次签到的次数序号 表中的XID
    public String CheckInTime;//签到时间
    public boolean IsLate;//是否迟到
    public int Distance;//距离
    public String Address;//地址

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public String getCheckInTime() {
        return CheckInTime;
    }

    public void setCheckInTime(String checkInTime) {
        CheckInTime = checkInTime;
    }

    public boolean getIsLate() {
        return IsLate;
    }

    public void setIsLate(boolean isLate) {
        IsLate = isLate;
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
