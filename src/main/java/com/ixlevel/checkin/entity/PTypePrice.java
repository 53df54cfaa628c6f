/*
 * One price entry of an item keyed by price type and unit, as listed in PTypePriceList.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 商品价格: the price of one price type for one unit of an item.
 */
public class PTypePrice implements Serializable {
    public String PrTypeID;     //价格类型ID
    public String PrDisName;    //价格类型名称
    public int UnitID;          //单位（OrdID）
    public double Price;        //价格
}
