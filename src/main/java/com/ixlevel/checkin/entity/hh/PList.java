/*
 * Represents one editable product line in a document list: identity and area, unit, quantity,
 * price, discount and tax figures, warehouse, batch and shelf-life data, row order, status and
 * serial settings, plus lists of body custom fields and product custom values. BaseQty_Old is
 * stored beside Qty, and nothing here keeps the two in step.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.entity.PTypeDefValue;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the element types of both lists must also be serializable for an instance to
 * serialize.
 */
public class PList implements Serializable{

    public String Area;
    public String JobNumber;
    public String PTypeID;
    public String PUserCode;
    public String ProductName;
    public String Standard;
    public String Type;
    public int Unit;
    public String UnitName;
    public String UBarCode;
    public double Qty;
    public double Price;
    public double GoodPrice;
    public double DiscountPrice;
    public double Total;
    public double Tax;
    public double Tax_Total;
    public double TaxPrice;
    public double TaxTotal;
    public double DisCountTotal;
    public double Discount;
    public int CostMode;
    public String KTypeID;
    public String KTypeName;
    public String Prodate;
    public String GoodsBatchID;
    /**
     * Kept as its own double, never derived from Qty or Unit in this class.
     */
    public double BaseQty_Old;
    public int GoodsOrderID;
    public int GoodsOrder;//在生产订单时,允超订量
    public String VchMemo;
    public int DlyOrder;
    /**
     * The explicit 0 matches the Java default, so an unset line and a freshly built one both read
     * 0.
     */
    public int PStatus = 0;
    public int SNManCode;
    /**
     * 保质期(天)
     */
    public int UsefulLifeDay;
    /**
     * 保质期
     */
    public String UsefulEndDate;
    /**
     * Both list fields start null, so a line has no custom entries until a caller assigns a list.
     */
    public List<CustomConfigEntity> BodyDiyDateConfig;
    /**
     * 使用类型
     */
    public int UsedType;
    /**
     * 自定义字段
     */
    public List<PTypeDefValue> PTypeDefList;

    /**
     * 生产派工新增字段
     */
    public int PJobManCode;



}
