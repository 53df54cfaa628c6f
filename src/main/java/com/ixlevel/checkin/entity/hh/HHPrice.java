/*
 * One named price level for a product, with its ID and price.
 */
package com.ixlevel.checkin.entity.hh;

/**
 * 产品多等级价格
 */

public class HHPrice {

    public String PrTypeID;
    public String name;
    public double price;
    //选中
    public boolean isChecked;

}
