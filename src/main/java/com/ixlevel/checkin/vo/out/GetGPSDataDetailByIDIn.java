package com.ixlevel.checkin.vo.out;

/**
 * 根据id获取GPS轨迹详细信息
 * 入参
 * ID
 * Date	查询职员轨迹的日期
 */

public class GetGPSDataDetailByIDIn extends BaseIdIN{
    /**
     * Date is a string whose format is not checked here; the ID comes from BaseIdIN.
     */
    public String Date;
}
