package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

/**
 * 新增签到接口
 **/
public class CheckInIN extends BaseIN {

    /**
     * 时间戳
     */
    public String Time;

    /**
     * 地址
     */
    public String Address;

    /**
     * 备注
     */
    public String Note;

    /**
     * 类型0签到1拜访2签退
     */
    public int Type;

    /**
     * 经度
     */
    public double Longitude;

    /**
     * 纬度
     */
    public double Latitude;

    /**
     * 半径
     */
    public double Radius;

    /**
     * 电池电量
     */
    public int BatteryLevel;

    /**
     * 航向
     */
    public double Course;

    /**
     * 网络状态
     */
    public String NetworkStatus;

    /**
     * 速度
     */
    public double Speed;

    /**
     * EnableWifi
     */
    public boolean EnableWifi;
    /**
     * 照片列表
     */
    public ArrayList<String> PhotoHashCodes;

}
