/*
 * Holds one location-monitoring rule: a daily time window, a repeat cycle, a reporting interval
 * and the working days it applies to.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 定位监控规则: when and how often the device reports its position.
 */
public class MonitorRule implements Serializable {
    public String BeginTime;    //开始时间 HH:mm
    public String EndTime;      //结束时间 HH:mm
    public int RepeatCycle;     //重复周期
    public int TimeSpan;        //上报间隔
    /**
     * Working days as codes, for example "1,2,3,4,5"; WorkDayText names them ("星期一,星期二,...").
     */
    public String WorkDay;
    public String WorkDayText;
    public boolean IsDeleted;   //规则已删除
}
