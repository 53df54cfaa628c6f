/*
 * Paged filter for sales detail lists: customer, date range, employee, warehouse and product, plus
 * an integer QueryType.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class CMSaleDetailListIN extends BaseListIN {

    // 客户ID
    public String BTypeID;
    // 开始时间
    public String BeginDate;
    // 结束时间
    public String EndDate;
    // 职员ID
    public String ETypeID;
    // 仓库ID
    public String KTypeID;
    // 产品ID
    public String PTypeID;
    public int QueryType;
}
