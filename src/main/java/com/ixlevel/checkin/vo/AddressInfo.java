/*
 * Holds one position fix in public fields that callers mostly read and write directly. Only
 * distance is private and reached through its getter and setter, while address, latitude and
 * longitude also have accessors. Being Serializable, it can travel in an Intent or a Bundle.
 */
package com.ixlevel.checkin.vo;

import java.io.Serializable;

/**
 * A located position: coordinates, address and the device state at the time it was taken.
 */
public class AddressInfo implements Serializable {

    public String address;      //地址
    public double latitude;     //纬度
    public double longitude;    //经度
    public int accyarcy;        //定位精度（米）
    public String time;         //定位时间
    public int batteryLevel;    //电量
    public String networkStatus;//网络状态
    /**
     * Speed and Course keep capitalised names and have no accessors.
     */
    public double Speed;        //速度
    public double Course;       //方向
    /**
     * The point has coordinates only and no resolved address.
     */
    public boolean isOnlyLatLng;
    private int distance;       //与考勤点的距离（米）

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
