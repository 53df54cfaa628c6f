package com.ixlevel.checkin.vo.out;

/**
 * 根据SettingID 获取其他设置(自定义字段)
 *
 * 入参
 * 公共属性
 * SettingID
 */

public class GetDailyReportCustomItemBySettingIDIn extends BaseIN {
    /**
     * Only a public field with no accessors; it defaults to 0 if not assigned.
     */
    public int SettingID;
}
