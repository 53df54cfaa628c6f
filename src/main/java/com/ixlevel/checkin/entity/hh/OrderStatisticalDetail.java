/*
 * Holds one product's identity and unit, plus three quantity-and-amount pairs numbered 1, 2 and 5,
 * with no behavior.
 */
package com.ixlevel.checkin.entity.hh;

public class OrderStatisticalDetail {
    public String PTypeID;
    public String PUserCode;
    public String PFullName;
    public String Unit1;
    public double Qty1;
    public double Total1;
    public double Qty2;
    public double Total2;
    public double Qty5;
    public double Total5;
}
