/*
 * Plain record of item, company and setting IDs, label and name.
 */
package com.ixlevel.checkin.entity.report;

/**
 * @描述 产品分类对象实体
 */

public class ProductCustomItem {

    public int ID;
    public int CompanyID;
    public int ProductCustomFieldSettingID;
    public String SettingLabel;
    public String Name;
}
