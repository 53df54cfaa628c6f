package com.ixlevel.checkin.entity.hh;

/**
 * One item line sent when a car sale document is created; the JobNumber, date and batch fields
 * identify which stock is sold.
 */
public class CarSaleCreatePType {

//region 商品信息

    //商品ID
    public String PTypeID;
    //商品名称
    public String PFullName;
    //规格
    public String Standard;
    //简拼码
    public String PUserCode;
    //类型
    public String Type;
    //转换率
    public double URate;
    //单位id
    public String Unit1;

    //成本单价
    public double CostPrice;
    //销售数量
    public double SaleQty;
    //销售金额
    public double Total;
    //工号
    public String JobNumber;
    //生产日期
    public String  OutFactoryDate;
    //保质期到期日
    public String  UsefulEndDate;
    //成本模式
    public int CostMode;
    //货位
    public int GoodsOrder;
    //批次号
    public String GoodsBatchID;
    //行号
    public int GoodsOrderID;
    //endregion
}
