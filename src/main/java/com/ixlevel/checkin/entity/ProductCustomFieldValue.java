/*
 * Holds one custom field value for a product, keyed by company, product, field setting and control
 * group.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class ProductCustomFieldValue implements Serializable {

    public int ID; // ID
    public int CompanyID; // 公司ID
    public int ProductID;  // 商品ID
    public int ProductCustomFieldSettingID  ;  //商品自定义字段设值ID
    public int CustomFieldControlType;  //自定义字段控件类型
    public int ControlGroupID ;  //控件组ID
    public String   Value;  //值

}
