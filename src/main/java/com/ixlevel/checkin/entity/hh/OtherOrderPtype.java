/*
 * Describes one product line as public fields: product, warehouse, unit and rate, quantity, prices
 * and total, status, and batch dates kept as strings. Nothing here derives Total from Qty and
 * Price, so a caller must set all three.
 */
package com.ixlevel.checkin.entity.hh;

public class OtherOrderPtype {
    public String BarCode;
    public String Comment;
    public int CostMode;
    public double GoodPrice;
    public int GoodsOrder;
    public String JobNumber;
    public String KTypeID;
    public String OutFactoryDate;
    public int PStatus;
    public String PTypeID;
    public double Price;
    public double Qty;
    public double Total;
    public double URate;
    public int Unit;
    public String UsefulEndDate;
}
