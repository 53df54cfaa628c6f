package com.ixlevel.checkin.entity.fmcg;

import java.io.Serializable;

/**
 * A store custom field value. Value is a String for every control type, so its meaning depends on
 * CustomFieldControlType.
 */
public class StoreCustomFieldValue implements Serializable {
    /**
     * ID(int): ID (StoreCustomFieldValueID)
     */
    public int ID;//ID (StoreCustomFieldValueID)

    /**
     * CompanyID(int):
     */
    public int CompanyID;//公司ID

    /**
     * StoreCustomFieldSettingID(int): 门店自定义字段ID
     */
    public int StoreCustomFieldSettingID;//门店自定义字段ID

    /**
     * ControlGroupID(int):项目组ID
     */
    public int ControlGroupID;//项目组ID

    /**
     * ControlGroupSettingID(msg_datatype.String):项目组明细ID
     */
    public int ControlGroupSettingID;

    /**
     * StoreID(int):店面ID
     */
    public int StoreID;

    /**
     * CustomFieldControlType(int): 0= 文本输入框, 1= 单选框, 2=复选框通常使用
     */
    public int CustomFieldControlType;

    /**
     * Value: 值（控件类型=文本输入框&下拉列表时,值有意义） = 0:没选择,其他为选择了(点过总价)
     */
    public String Value;
}
