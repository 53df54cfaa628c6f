/*
 * Gives each device status condition an integer code, from 0 for the normal state through 4, read
 * by getValue.
 */
package com.ixlevel.checkin.enmu;

public enum DeviceStatusType {
    //0=正常，1=定位没开，2=低电量，3=APP关闭定时服务或被操作系统杀死，4=未按照规定时间提交签到信息
    None(0), DisableLocation(1), LowBattery(2), CloseApp(3), PowerOff(4);

    int value;

    DeviceStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
