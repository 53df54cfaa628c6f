package com.ixlevel.checkin.entity.hh;

/**
 * Header row of a saved car sale document.
 */
public class CarSaleDBEntity {

    //单号
    public String Number;

    //日期
    public String Date;

    //字号
    public int VchCode;

    //制单人
    public String InputName;

    //数量
    public double QtyTotal;

    //保存日期
    public String SaveDate;

    //仓库名
    public   String KName;


}
