/*
 * Holds one custom field value entered for a patrol item within one patrol instance. It is keyed
 * by company, instance, item, field setting and control group, with the control type stored beside
 * it.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 巡店项目自定义字段值实体
 */

public class PatrolStoreItemCustomFieldValue implements Serializable {

    public int ID; // ID
    public int CompanyID; // 公司ID
    public int PatrolStoreItemValueID; // 巡店实例ID
    public int PatrolStoreItemID; // 巡店项目ID
    public int PatrolStoreItemCustomFieldSettingID; // 巡店项目自定义字段ID
    public int ControlGroupSettingID; // 控件组设置ID
    public int ControlGroupID; // 控件组ID
    public int CustomFieldControlType; // 自定义字段控件类型
    public String Value; // 巡店项目自定义字段值

}
