/*
 * Paged CashBankEntity list response plus a total amount.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.CashBankEntity;

/**
 * 获取现金、银行、微信、支付宝、其他的 rvBean
 *
 */
public class GetCashBankRv extends BaseListRV<CashBankEntity> {
    public double MoneyTotal;//款项总额
}
