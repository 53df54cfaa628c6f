/*
 * Describes one configurable form field: its label, control type, required flag, sort order, date
 * format and fixed field name. As static strings, the class also keeps the fixed field names
 * shared by several form settings. clone returns a shallow field-by-field copy.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class FieldSettingBase implements Cloneable, Serializable {
    public int ID; // ID
    public int CompanyID; //所属公司
    public String Label; //标签
    public int ControlGroupID; //控件组ID
    public int CustomFieldControlType; //控件类型(1:单行输入框,2:日期,3:单选,4:多选,5:下拉列表,6:富文本,7:除开固定字段以外的其他字段,8:图片)
    public boolean IsRequired; //是否必填
    public int Sort; //排序
    public int DateFormat;  //日期时间显示类型
    public String FixedFieldName; //固定字段名
    public int ItemCount; //选项数量
    public boolean IsFixed; // 是否固定
    public boolean IsAllowLocalPhoto; // 是否允许本地照片


    // 公用
    public static String Content = "Content";
    public static String StoreZone = "StoreZone";
    public static String Address = "Address";
    public static String CommonPhotos = "CommonPhotos"; //通用图片字段名（用于区分标签名称相同的图片字段）

    // LeaveSetting
    public static String Title = "Title";
    public static String VacationType = "VacationType";
    public static String Days = "Days";
    public static String Description = "Description";
    public static String Photo = "Photo";

    // BusinessTripSetting
    public static String Departure = "Departure";
    public static String Destination = "Destination";
    public static String Name = "Name";
    public static String ActivityDate = "ActivityDate";

    // CostSetting
    public static String CostTheme = "Theme";
    public static String CostFees = "Amount";
    public static String CostTypeID = "CostTypeID";

    // 加班单
    public static String Reason = "Reason";

    /**
     * Object.clone copies each field; the primitives and immutable Strings here need no deep copy,
     * but any reference fields a subclass adds would be shared by both copies.
     */
    @Override
    public Object clone() {
        FieldSettingBase o = null;
        try {
            o = (FieldSettingBase) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
