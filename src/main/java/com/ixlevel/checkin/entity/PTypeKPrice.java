/*
 * One price entry of an item keyed by price type, stock and unit, as listed in PTypeKPriceList.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 商品仓库价格: the price of one price type for one unit of an item in a stock.
 */
public class PTypeKPrice implements Serializable {
    public String PrTypeID;     //价格类型ID
    public String PrDisName;    //价格类型名称
    public String KTypeID;      //仓库ID
    public int UnitID;          //单位（OrdID）
    public double Price;        //价格
}
