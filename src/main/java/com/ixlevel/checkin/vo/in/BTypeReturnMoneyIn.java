/*
 * Paged filter for customer money-return queries. It covers a date range, customer, department,
 * employee and parent IDs, a ListType choosing which customers to include, and further type IDs.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class BTypeReturnMoneyIn extends BaseListIN {
    // 客户ID
    public String BTypeID;
    // 开始时间
    public String BeginDate;
    // 结束时间
    public String EndDate;
    // //部门ID
    public String SID;
    // 职员ID
    public String EID;
    // 二级客户ID
    public String ParID;

    // 0 只要负债客户 1 只要有债权的 2 有业务或者债权的
    public int ListType;

    public String DTypeID;

    public String DID;
    public String BID;

    public String ETypeID;
    public String STypeID;
}
