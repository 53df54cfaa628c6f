package com.ixlevel.checkin.entity;

/**
 * 自定义字段子项实体类
 */

public class StoreCustomItem {
    public int ID;//主键
    public int StoreCustomFieldSettingID;//自定义字段ID
    public int CompanyID;//公司ID
    public String Name;//名称
    public String SettingLabel;//定义字段标签
}
