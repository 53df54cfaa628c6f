/*
 * Serializable carrier for one custom field's value and the ids tying it to its company, field
 * setting and control group; it has no behavior.
 */
package com.ixlevel.checkin.utils;

import java.io.Serializable;
import java.util.ArrayList;

//自定义字段对应的数据
public class BaseCustomFieldValue implements Serializable {

    public int CompanyID;//公司编号
    public int CustomFieldSettingID;//自定义列编号
    public int ControlGroupID;//控件组编号
    public int CustomFieldControlType;//自定义列控件类型编号
    public int ControlGroupSettingID;//控件组项目编号
    public double Size;//大小
    public String RadioContent;//多单选的值
    public String Value;//自定义字段值
    public ArrayList<String> customValue;//自定义多选值
}
