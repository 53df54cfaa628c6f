/*
 * Carries a list of FieldSettingBase entries on top of BaseReturnValue.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.FieldSettingBase;

import java.util.List;

/**
 * 获取月报字段自定义配置返回
 */
public class GetMonthlyReportFieldSettingRv extends BaseReturnValue {

    public List<FieldSettingBase> FieldSetting;
}
