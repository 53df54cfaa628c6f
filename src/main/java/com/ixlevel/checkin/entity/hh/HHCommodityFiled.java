/*
 * Boolean flags, one per product field such as price, brand, units, location, barcode, cost,
 * stock, type, standard and total. It also holds two preset sale prices, a discount price and a
 * list of price-level types.
 */
package com.ixlevel.checkin.entity.hh;

import java.util.List;

/**
 * 商品字段
 */

public class HHCommodityFiled {

    public boolean Price;
    public boolean Brand;
    public boolean ANum;
    public boolean AUnit;
    public boolean FUnit;
    public boolean FNum;
    public boolean Loc;
    public boolean JobNum;
    public boolean Barcode;
    public boolean RetailPrice;
    public boolean FloatQty;
    public boolean CostPrice;
    public boolean PhysicalQty;
    public boolean Type;
    public boolean Standard;

    public boolean Total;

    //扩展的PTypeDef字段
    public boolean PreSalePrice1;
    public boolean PreSalePrice2;
    public boolean discountPrice;

    //扩展的商品价格字段 多等级价格
    public List<PriceTypeEntity> PriceTypes;

}
