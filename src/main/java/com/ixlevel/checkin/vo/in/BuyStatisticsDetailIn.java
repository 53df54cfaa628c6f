/*
 * Paged filter for purchase statistics detail rows. It covers a date range, department, employee,
 * product, customer, warehouse and project IDs, and six further TypeID fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class BuyStatisticsDetailIn extends BaseListIN {
    // 开始时间
    public String BeginDate;
    // 结束时间
    public String EndDate;
    // 部门ID
    public String DID;
    // 职员ID
    public String EID;
    // 产品ID
    public String SID;
    // 客户ID
    public String BID;
    // 仓库ID
    public String KID;
    // 项目ID
    public String PID;

    public String BTypeID;
    public String DTypeID;
    public String ETypeID;

    public String STypeID;
    public String KTypeID;
    public String PTypeID;
}
