package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.utils.BaseCustomFieldValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * describe: 工作日报
 */
public class WeeklyReport implements Serializable {
    
    /**
     * Year together with WeekOfYear places the report in a week; WeekOfYear alone repeats every
     * year.
     */
    public int Year;//年份
    public String CreatorName;//创建者姓名
    public int WeekOfYear;//处于年份的周
    public String Title;//标题
    public int CompanyID;//公司Id
    public String CreateDate;//创建时间
    public int ID;//Id
    public String Content;//内容
    public int EmployeeID;//员工Id
    public String UpdateDate;//最新的修改时间
    public String Avatar;//头像
    public List<WeeklyReportCustomFieldValue> Values;//自定义控件参数列表
    public List<CommonPhoto> CommonPhotos;//照片对象集合
    
    /**
     * Comments are kept in an ArrayList, which is Serializable, so the whole report can be passed
     * as a Serializable extra.
     */
    public ArrayList<WeeklyReportComment> Comments;//评论列表
    
    //非业务id字段
    public boolean isNull; //判断是否该条数据中断，周日报需求，防止数据错乱错行的位置混乱（一个礼拜中间中断了，要按照顺序按位置插入）。
    /**
     * Held alongside Values and filled on the client side; it is not one of the business fields
     * listed above.
     */
    public ArrayList<BaseCustomFieldValue> baseValues;
}
