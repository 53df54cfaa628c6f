package com.ixlevel.checkin.entity.hh;

import java.util.List;

/**
 * Item line of a saved car sale document; SaleQty should not go above InventoryQty when stock is
 * checked.
 */
public class CarSaleDBPTypeEntity {

    //商品ID
    public String PTypeID;
    //商品名称
    public String PFullName;
    //规格
    public  String Standard;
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
    //库存数量
    public  double InventoryQty;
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
    //保质期天数
    public int  UsefulLifeDay;
    //成本模式
    public int CostMode;
    //货位
    public int GoodsOrder;
    //批次号
    public String GoodsBatchID;
    //行号
    public int GoodsOrderID;

    //小车订单唯一ID
    public int GoodSorderID;
    //单位列表
    public List<CarSalePTypeUnit> PUnitList;
}
