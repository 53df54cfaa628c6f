/*
 * Flat set of public fields on top of CommCreateEntity; Date travels as a String, Total as a
 * double, and the IDs mix String and int types.
 */
package com.ixlevel.checkin.vo.in;

public class WithdrawalIn extends CommCreateEntity {

    public String BTypeID;

    public String DTypeID;

    public String Number;

    public String Date;

    public String Comment;

    public String Summary;

    public int VchType;

    public int UpdateVchCode;

    public boolean IsGuoZhang;

    public String ETypeID;

    public double Total;

    public int PatrolStoreID;

    public int PatrolStoreItemID;
}
