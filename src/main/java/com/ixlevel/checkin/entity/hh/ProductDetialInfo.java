/*
 * A reduced product line with identity, price level, unit, stock name, price, quantity, discount
 * figures, total, two IDs and status. No field has an initializer, so Discount starts at 0 here,
 * unlike ProductDetial where it starts at 1.
 */
package com.ixlevel.checkin.entity.hh;

public class ProductDetialInfo {
    public String PTypeID;
    public String ProductName;
    public int Level;
    public String UnitName;
    public int Unit;
    public String StockName;
    public double Price;
    public double Qty;
    public double Discount;
    public double DiscountPrice;
    public double DisCountTotal;
    public double Total;
    public String BTypeID;
    public String KTypeID;
    public int PStatus;
}
