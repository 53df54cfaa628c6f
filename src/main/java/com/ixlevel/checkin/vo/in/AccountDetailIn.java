/*
 * Paged filter for account detail lines. It adds customer and other ID fields, a date range, an
 * income-versus-payment flag and a Total00 amount to the BaseListIN fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class AccountDetailIn extends BaseListIN {

    // 客户ID
    public String BTypeID;
    // 开始时间
    public String BeginDate;
    // 结束时间
    public String EndDate;
    // 部门ID
    public String SIP;
    // //部门ID
    public String SID;
    // 客户ID
    public String BID;
    // 是否是收款流水,true：收款流水，false：付款流水
    public boolean InCome;
    // 客户ID
    public String STypeID;


    public double Total00;
}
