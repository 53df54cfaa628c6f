package com.ixlevel.checkin.entity;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹详情TimeLine实体类
 */

public class TrackTimeLine {

    public boolean HasCheckIn;//是否考勤签到
    public boolean HasPatrolStoreCheckIn;//是否拜访门店
    public boolean HasStatusCheckIn;//是否发布销售动态
    public boolean HasAttendanceCheckOut;//是否考勤签退
    public boolean HasAttendanceCheckIn;//是否开始考勤
    public double Radius;//圆半径

    /**
     * These map handles hold drawn shapes; Serializable is not implemented, so they are never
     * serialized.
     */
    public Circle Circle;//高德圆
    public Marker Marker;//高德点标
    public boolean ShowBeginTime;//是否显示开始时间
    public String BeginTime;//开始时间
    public boolean ShowEndTime;//是否显示结束时间
    public String EndTime;//结束时间
    public String BeginAddress;//开始地址
    public String EndAddress;//结束地址

    public int Type;//标签状态
    public int TimeSpan;//时间间隔
    public double Mileages;//距离m
    public int position;

    public boolean ShowMoveBeginAddress;//是否显示轨迹开始点地址
    public boolean ShowMoveEndAddress;//是否显示轨迹结束点地址


    /**
     * Starts empty, never null, so points can be added at once.
     */
    public ArrayList<com.ixlevel.checkin.entity.monitor.LatLng> LatLngs = new ArrayList<>();//当前轨迹的坐标点

    /**
     * No default value, so this may be null.
     */
    public List<GPSDataBusiness> Businesses;

    public boolean IsLowBattery; // 是否低电量
    public boolean IsWeakGpsSignals; // 是否弱GPS信号
    public boolean IsDisableLocation; // 是否禁用定位
    public boolean IsDisableWifi; // 是否禁用WIFI
    public boolean IsCloseApp; // 是否关闭App
    public boolean IsPowerOff; // 是否断电关机

    public Polyline Polyline;//划线

    public TrackTimeLine() {
    }


}
