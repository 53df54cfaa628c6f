/*
 * List query input filtered by VchType, Number and BTypeID.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class SFBalanceListIn extends BaseListIN{

    public int VchType;
    public String Number;
    public String BTypeID;
}
