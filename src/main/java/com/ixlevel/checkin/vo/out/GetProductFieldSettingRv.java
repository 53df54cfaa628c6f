/*
 * Return value that holds a list of FieldSettingBase entries, shaped like the patrol-store item
 * field settings return value.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetProductFieldSettingRv extends BaseReturnValue {
    public List<FieldSettingBase> FieldSetting;
}
