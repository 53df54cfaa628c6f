/*
 * Adds only the owning ApprovalItemID to the fields inherited from FieldSettingBase.
 */
package com.ixlevel.checkin.entity;

/**
 * 审批自定义字段设置
 */
public class ApprovalItemCustomFieldSetting extends FieldSettingBase {
    public int ApprovalItemID;
}
