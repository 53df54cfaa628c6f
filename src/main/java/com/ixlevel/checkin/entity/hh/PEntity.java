/*
 * Describes one product line being built for a document: product text, warehouse and unit,
 * quantity, prices, tax and discount values, order links, price level, serial numbers, supplier,
 * batch dates and body custom fields. Only PStatus and Discount have initializers, and no field is
 * computed from another.
 */
package com.ixlevel.checkin.entity.hh;

import java.util.List;

public class PEntity {
    public String PTypeID;
    public String ProductName;
    public String BarCode;
    public String Standard;
    public String JobNumber;
    public String Comment;
    public String Type;
    public String KTypeID;
    public String UnitName;
    public int CostMode;
    //用料数量
    public double Qty;
    public int Unit;
    /**
     * The explicit 0 equals the Java default, so a line whose status is never set reads 0.
     */
    public int PStatus = 0;
    public double Price;
    public double RetailPrice;
    public double TaxTotal;
    public double Total;
    /**
     * Starts at 1 rather than 0, unlike every other numeric field here. A line built without
     * setting a discount therefore carries a ratio of 1, while DisCountTotal and DiscountPrice
     * still start at 0.
     */
    public double Discount = 1;
    public double DisCountTotal;
    public double DiscountPrice;
    public int GoodsOrderID;
    public int GoodsOrder;//在生产订单时,允超订量
    public double GoodPrice;//生产订单增加的字段
    public int Level;//1.上次单价2.最新单价3.平均单价4.最高单价5.最低单价
    /**
     * Starts null, so a line without serial numbers has no list at all rather than an empty one.
     */
    public List<SNData> SNDataList;
    public int CostingAuth;
    public int UsedType;//0.自由输入生产日期，有效日期（不显示“）自动带入 1.生产日期不可输入 2.生产日期和有效期不可输入

    public double Tax_Total;
    public double TaxPrice;
    public double Tax;
    public String AssistUnitName;//辅助单位的名称；不填的情况下就不会传到ERP；
    public String BTypeID;//供应商的内码；
    public String GoodsBatchID;//商品的批次内码
    public String OutFactoryDate;//出厂日期
    public String UsefulEndDate;//有效日期

    public List<CustomConfigEntity> BodyDiyDateConfig;//表体自定义字段
}
