/*
 * Response adding a list of store field settings to BaseReturnValue; the list is null until
 * assigned.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetStoreFieldSettingRv extends BaseReturnValue {
    public List<FieldSettingBase> FieldSetting;
}
