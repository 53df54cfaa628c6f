/*
 * Request carrying two ID strings on top of the fields inherited from BaseListIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 现金银行　In
 *
 */
public class CashBankListIn extends BaseListIN {

    public String NTypeID;

    public String STypeID;
}
