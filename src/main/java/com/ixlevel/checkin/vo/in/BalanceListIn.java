/*
 * Paged filter for opening-balance bill lists: bill type, date range, customer, product, employee
 * and bill code.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class BalanceListIn extends BaseListIN {
    // 选择的单据类型
    public String BType;
    // 搜索的日期
    public String BeginDate;
    // 搜索的日期
    public String EndDate;
    // 客户ID filterName
    public String BID;

    /**
     * 1:采购期初 2:销售期初
     */
    public int BillType;

    public String SType;
    public String SID;
    public String EID;
    public String BillCode;
}
