/*
 * Pairs a product's cost price, buy date and buy discount with its sale price, sale date and sale
 * discount. Dates are plain strings and are not parsed here.
 */
package com.ixlevel.checkin.entity.hh;

public class PriceTrack {
    public double CostPrice;
    public double SalePrice;
    public String BarCode;
    public String Standard;
    public String PUnit1;
    public String PUserCode;
    public String PTypeID;
    public String BFullName;
    public String Type;
    public String PFullName;
    public String BuyDate;
    public String SaleDate;
    public double BuyDiscount;
    public double SaleDiscount;
}
