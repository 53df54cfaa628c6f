/*
 * Paged request whose IDNum string code picks the account category.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetCashBankIn extends BaseListIN {
    public String IDNum; // 1或者空=全部，2=现金。3=银行，4=微信，5=支付宝，6=其他
}
