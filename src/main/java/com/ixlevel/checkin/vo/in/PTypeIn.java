/*
 * Plain holder with no base class for GoodsOrderID, two type IDs and two order ints.
 */
package com.ixlevel.checkin.vo.in;

public class PTypeIn {

    public int GoodsOrderID;
    public String KTypeID;
    public String PTypeID;
    public int GoodsOrder;
    public int DlyOrder;


}
