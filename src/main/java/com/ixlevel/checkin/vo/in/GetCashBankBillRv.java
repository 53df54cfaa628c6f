/*
 * Paged CashBankBillEntity list response with an overall total, an income total and an expense
 * total.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.CashBankBillEntity;

/**
 * 获取账户流水 RvBean
 *
 */

public class GetCashBankBillRv extends BaseListRV<CashBankBillEntity> {

    public double Total;
    public double InComeTotal;//收入
    public double PayTotal;//支出

}
