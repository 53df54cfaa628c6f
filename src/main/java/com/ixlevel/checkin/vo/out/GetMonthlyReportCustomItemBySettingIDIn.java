/*
 * Request that holds only the integer SettingID to look the items up by.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 根据月报单客户显示项目设置ID获取月报单客户显示项目
 */
public class GetMonthlyReportCustomItemBySettingIDIn extends BaseIN {
    public int SettingID;

}
