package com.ixlevel.checkin.entity.hh;

/**
 * 往来单位
 */

public class BType {

    //单位ID
    public String BTypeID;

    //单位全名
    public String BFullName;

    /**
     * Child unit count; a value above zero marks a parent node rather than a leaf unit.
     */
    public int BSonNum;

    //账户金额
    public double YPTotal;

    /**
     * Paired with YPTotal; kept as a separate amount, so the two are not summed here.
     */
    public double YRTotal;

    //期初应收
    public double ArTotal;

    //期初应付
    public double ApTotal;

    //累计欠款
    public double AllTotal;
}
