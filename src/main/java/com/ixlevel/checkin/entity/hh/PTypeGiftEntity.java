package com.ixlevel.checkin.entity.hh;

/**
 * Gift product row; Qty times CostPrice is not recomputed here, Total is taken as given.
 */
public class PTypeGiftEntity {
    //商品内码
    public String PTypeID;
    //商品辅助单位名称
    public String AssistUnitName;
    //标准价
    public double CostPrice;
    //串号数
    public int SonNum;
    //商品名称
    public String FullName;
    //商品编号
    public String PUserCode;
    //数量
    public double Qty;
    //合计
    public double Total;
    //主单位
    public String BaseUnit;
    //父型号
    public String ParID;
}
