/*
 * Paged BType list response plus overall and per-category totals and the parent ID.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.BType;

public class GetBTypeAccountRv extends BaseListRV<BType> {

    public double AllTotalSum;
    public String ParID;

    public double ApTotalSum;
    public double ArTotalSum;
    public double YPTotalSum;
    public double YRTotalSum;

}
