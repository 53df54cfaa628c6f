package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;
import java.util.List;

/**
 * Item row in the car sale input screen; InventoryNum and SaleNum are kept as text for input and
 * are not the same as the numeric SaleQty.
 */
public class CarSaleEntity implements Serializable {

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
    //单位列表
    public List<CarSalePTypeUnit> Unit;

    //库存数量
    public String InventoryNum;

    //快照数量
    public double Qty;

    //销售数量
    public String SaleNum;

    //工号
    public String JobNumber;

    //生产日期
    public String  OutFactoryDate;

    //保质期到期日
    public String  UsefulEndDate;

    //成本单价
    public double CostPrice;

    //成本模式
    public int CostMode;

    //货位
    public int GoodsOrder;

    //批次号
    public String GoodsBatchID;

    //行号
    public int GoodsOrderID;

    //销售数量
    public double SaleQty;

    //库存的ID
    public int GoodSorderID;
}
