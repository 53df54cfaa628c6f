/*
 * Returns the weekly report field settings as a list of FieldSettingBase entries.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.FieldSettingBase;

import java.util.List;

public class GetWeeklyReportFieldSettingRv extends BaseReturnValue {

    public List<FieldSettingBase> FieldSetting;

}
