/*
 * One trading unit's name, ID and user code with its summed amount.
 */
package com.ixlevel.checkin.entity.hh;

public class BTypeMoneySummary {


    //金额
    public double Total;

    //名称
    public String BFullName;

    public String BTypeID;

    public String BUserCode;
}
