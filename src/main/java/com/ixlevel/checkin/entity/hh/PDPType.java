/*
 * Describes one product line of a stock count: identity, counted and gain-or-loss quantities, unit
 * and area, batch data and a serial-number setting. After the divider come the fields used when
 * the line is tied to serial numbers: row order, linked document code and row number, quantity,
 * prices and totals, unit rate, precision, and the SNData list.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;
import java.util.List;

/**
 * Because it implements Serializable, every type it holds must stay serializable for an instance
 * to serialize; SNData already is. SNDataList starts null, so readers check it before iterating.
 */
public class PDPType implements Serializable {

    /**
     * 内码
     */
    public String PTypeID;
    /**
     * 编码
     */
    public String PUserCode;
    /**
     * 名称
     */
    public String PTypeName;
    /**
     * 规格
     */
    public String Standard;
    /**
     * 型号
     */
    public String Type;
    /**
     * 盘点数量
     */
    public double PDNum;
    /**
     * 盈亏数量
     */
    public double YKNum;
    /**
     * 盈亏差价
     */
    public double YKTotal;
    /**
     * 操作单内码
     */
    public int VchCode;
    /**
     * 主表摘要
     */
    public String FZPDNum;
    /**
     * 单位
     */
    public String UnitName;
    /**
     * 区域
     */
    public String Area;
    /**
     * 关联仓库商品关系--注意!!
     */
    public String JobNumber;
    /**
     * 批次内码
     */
    public String GoodsBatchID;
    /**
     * 批次
     */
    public String ProDate;
    /**
     * 序列号管理
     */
    public int SNManCode;

    //--------------------------应用到单关联序列号时的字段-------------------------

    /**
     * 从0开始"排序号"
     */
    public int DlyOrder;
    /**
     * 关联入库单的单据内码
     */
    public int GoodSorderid;
    /**
     * 关联入库单据的数量
     */
    public double Qty;
    /**
     * 批次有效日期
     */
    public String UsefulEndDate;
    /**
     * 进价
     */
    public double Price;
    /**
     * 金额
     */
    public double Total;
    /**
     * 转换率
     */
    public double URate;
    /**
     * 零售价
     */
    public double RetailPrice;
    /**
     * 关联入库单的行号
     */
    public int GoodsNo;
    /**
     * 零售金额
     */
    public double RetailTotal;
    /**
     * 条码
     */
    public String UBarCode;
    /**
     * 单位内码
     */
    public int UnitID;
    /**
     * 精度
     */
    public int Prec;
    /**
     * 序列号集合
     */
    public List<SNData> SNDataList;
}
