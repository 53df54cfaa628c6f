/*
 * Paged account-statement request filtered by date-range strings and a settlement type ID.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 账户流水 入参Bean
 *
 */

public class GetCashBankBillIn extends BaseListIN {

    public String BeginDate;
    public String EndDate;
    public String AtypeID; // 结算方式ID

}
