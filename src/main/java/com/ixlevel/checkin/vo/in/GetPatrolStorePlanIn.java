/*
 * Request for patrol plans over a date range, with a latitude and longitude and a completion state
 * filter; the ID comes from BaseIdIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIdIN;

public class GetPatrolStorePlanIn extends BaseIdIN {

    /**
     * 选择的日期
     */
    public String BeginDate;
    /**
     * 结束日期
     */
    public String EndDate;
    /**
     * 纬度
     */
    public double Lat;
    /**
     * 经度
     */
    public double Long;
    /**
     * 过滤类型：
     * 0：所有
     * 1：待完成
     * 2：已完成
     */
    public int FilterPatrolState;

}
