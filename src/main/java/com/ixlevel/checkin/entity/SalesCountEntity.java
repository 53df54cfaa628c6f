/*
 * Plain data holder for one row of sales count figures: item and party identifiers, quantity,
 * money totals and a parent link with a child marker, all as public fields with no behaviour.
 */
package com.ixlevel.checkin.entity;

public class SalesCountEntity {
    public String BTypeID;
    public String DTypeID;
    public String ETypeID;
    public String Date;
    public String FZUnit;
    public double Maori;
    public double MaoriRate;
    public String NumberID;
    public String PTypeID;
    public double QTY;
    public String Standard;
    public double Total;
    public String Name; //名称
    public String Type; //规格
    public String SCDQty; //单位
    public String ParId;//父级ID
    public int SonNum;//是否有子节点
    public double CostTotal;
    public double DiscountTotal; //优惠
    public double Tax_Total; //税额合计
}
