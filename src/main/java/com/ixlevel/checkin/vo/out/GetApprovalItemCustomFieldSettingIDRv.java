/*
 * Response carrying an approval item's approvers and its custom field settings as two lists,
 * alongside the common BaseReturnValue fields.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.ApprovalItemApprover;
import com.ixlevel.checkin.entity.FieldSettingBase;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetApprovalItemCustomFieldSettingIDRv extends BaseReturnValue{

    public List<ApprovalItemApprover> ApprovalItemApprover;
    public List<FieldSettingBase> FieldSettings;
}
