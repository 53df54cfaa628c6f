/*
 * Request carrying a date string, an int Mileage and the employee ID to query.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 获取足迹查询轨迹入参实体
 */
public class GetTrackTimeLinesByDateIN extends BaseIN {
    // 查询时间
    public String Date;
    public int Mileage;
    // 要查询的员工ID
    public int QueryEmployeeID;
}
