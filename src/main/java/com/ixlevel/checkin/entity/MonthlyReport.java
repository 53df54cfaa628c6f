/*
 * Holds one monthly report as the server sends it: author, period, text, custom field values,
 * photos and comments, plus two client-only fields for the list screen and for custom-field
 * editing.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.utils.BaseCustomFieldValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * describe: 工作月报
 */
public class MonthlyReport implements Serializable {

    /**
     * Year together with Month places the report in a month.
     */
    public int Year;//年份
    /**
     * Month is read together with Year; neither field is checked by this class.
     */
    public int Month;//月份
    public String CreatorName;//创建者姓名
    public String Title;//标题
    public int CompanyID;//公司Id
    public String CreateDate;//创建时间
    public int ID;//Id
    public String Content;//内容
    public int EmployeeID;//员工Id
    public String UpdateDate;//最新的修改时间
    public String Avatar;//头像
    public List<MonthlyReportCustomFieldValue> Values;//自定义控件参数列表
    public List<CommonPhoto> CommonPhotos;//照片对象集合
    /**
     * An ArrayList rather than a List, unlike Values and CommonPhotos.
     */
    public ArrayList<MonthlyReportComment> Comments;//评论列表

    //非业务id字段
    public boolean isNull; //该位置没有月报（列表中按位置占位）
    /**
     * Filled on the client side from Values.
     */
    public ArrayList<BaseCustomFieldValue> baseValues;
}
