/*
 * Carries a list of FieldSettingBase entries on top of whatever BaseReturnValue already holds.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.FieldSettingBase;

import java.util.List;

/**
 * 获取日报字段自定义配置返回
 */
public class GetDailyReportFieldSettingRv extends BaseReturnValue {

    public List<FieldSettingBase> FieldSetting;
}
