package com.ixlevel.checkin.entity.hh;

/**
 * Purchase statistics per material; AveragePrice is supplied with the data and not computed here.
 */
public class PurchaseStatisticsEntity {
    //物料内码
    public String PTypeID;
    //物料编号
    public String PUserCode;
    //物料名称
    public String FullName;
    //规格型号
    public String Standard;
    //父型号
    public String ParID;
    //自编码
    public String  Type;
    //串号数
    public int SonNum;
    //数量
    public double Qty;
    //价税合计
    public double Tax_Total;
    //平均单价
    public double AveragePrice;

}
