/*
 * Return value that carries a list of FieldSettingBase entries, which stays null unless it is
 * assigned.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetPatrolStoreItemCustomFieldSettingsRv extends BaseReturnValue {
    public List<FieldSettingBase> FieldSettings;
}
