/*
 * Holds one product line for display and printing: identity, unit, quantity, prices with discount
 * and tax, batch and shelf-life data, stock and sale figures, three numbered quantity-and-amount
 * pairs, a document-kind code and lists of custom fields. PrintEntity keeps two lists of these, so
 * a change here reaches what it prints.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.entity.PTypeDefValue;

import java.io.Serializable;
import java.util.List;

/**
 * Most amounts are doubles, but AllTotal, stockQty and saleQty are strings, so readers must parse
 * them before doing any arithmetic.
 */
public class PInfo implements Serializable {

    public String PTypeID;
    public String PTypeName;
    public String PUserCode;
    public String Standard;
    /**
     * Unit is an int code kept apart from the UnitName text, and nothing here keeps the two
     * consistent.
     */
    public int Unit;
    /**
     * 数量--注意!!!
     */
    public double Qty;
    public String UnitName;
    public double Price;
    public double DiscountPrice;
    /**
     * 折扣率--注意!!!
     */
    public double Discount;
    public double DiscountTotal;
    public int CostMode;
    /**
     * 总计--注意!!!
     */
    public String AllTotal;
    /**
     * Dates here are plain strings, with no parsing or validation in this class.
     */
    public String ProDate;
    /**
     * 保质期/有效期
     */
    public String UsefulEndDate;
    /**
     * 有效日期
     */
    public int UsefulLifeDay;

    /**
     * 自编码
     */
    public String Uname;

    /**
     * 货架条码
     */
    public String FzUnit;

    /**
     * 批次
     */
    public String FzNum;

    /**
     * 区域
     */
    public String Area;

    public String BlockNo;

    /**
     * stockQty and saleQty are stored as text, unlike Qty, so a caller parses them before
     * comparing or adding.
     */
    public String stockQty;
    public String saleQty;
    public String Type;

    /**
     * 0采购单 1入库单 2零售单 3销售单 4销售订单 5采购订单 6报溢单 7报损单 8调拨单 9组装单 10拆卸单 11送货单 12商品转换 13借货出单 14借货返单 15回厂返仓 16回厂送仓
     */
    public int PTypeType;
    /**
     * 表体自定义字段
     */
    public List<CustomConfigEntity> BodyDiyDateConfig;

    /**
     * 序列号单据--行号|起始
     */
    public int GoodSno;
    /**
     * 序列号单据--序号|迭代
     */
    public int PDlyOrder;
    /**
     * 汇总页面使用,sku排序点击,对应DlyOrder
     */
    public int DlyOrder;

    /**
     * 破损数量
     */
    public double LessQty;

    /**
     * 合格数量
     */
    public double OkQty;

    //还货多单位数量
    public double Qty1;
    /**
     * Total1, Total2 and Total5 pair with Qty1, Qty2 and Qty5 by suffix. OrderStatisticalDetail
     * uses the same names and types, so values can be copied between the two field for field.
     */
    public double Total1;
    //缺货多单位数量
    public double Qty2;
    public double Total2;
    //补货多单位数量
    public double Qty5;
    public double Total5;

    //备注
    public String Remarks;

    /**
     * A free-text unit name, separate from both Unit and UnitName.
     */
    public String AssistUnitName;

    /**
     * 自定义字段
     */
    public List<PTypeDefValue> PTypeDefList;

    /**
     * 成本价
     */
    public double RecPrice;

    /**
     * 税金
     */
    public double Tax_Total;

    /**
     * 合计(含税价)
     */
    public double TaxTotal;

    /**
     * 含税价
     */
    public double TaxPrice;

    /**
     * 税率
     */
    public double Tax;

    /**
     * IsTypeID is a separate string with nothing in this class tying it to PTypeID.
     */
    public String IsTypeID;

    public int PStatus;

    /**
     * BBarCode and UBarCode are independent fields, so setting one leaves the other unchanged.
     */
    public String BBarCode;
    /**
     * 条码
     */
    public String UBarCode;

    /**
     * Memo text for the line, starting null when unset.
     */
    public String VchMemo;

}
