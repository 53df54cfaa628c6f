/*
 * Request carrying one weekly report setting ID beside the BaseIN fields.
 */
package com.ixlevel.checkin.vo.out;

public class GetWeeklyReportCustomItemBySettingIDIn extends BaseIN {
    public int SettingID;
}
