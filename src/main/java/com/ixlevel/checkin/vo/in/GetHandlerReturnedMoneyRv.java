/*
 * BaseListRV of HandlerReturnMoney adding two double totals, CashTotal and BankTotal.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.HandlerReturnMoney;

public class GetHandlerReturnedMoneyRv extends BaseListRV<HandlerReturnMoney> {
    //现金
    public double CashTotal;
    //银行
    public double BankTotal;
}
