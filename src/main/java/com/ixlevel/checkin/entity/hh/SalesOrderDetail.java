/*
 * Extends DlySale with the extra fields a sales order line needs: product text, unit and area,
 * status and kind, serial setting and row order, shelf life and batch dates, fee and input
 * figures, custom field lists, source-document links and mall order IDs. The class adds no methods
 * of its own.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.entity.PTypeDefValue;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the element types of both lists must also be serializable for an instance to
 * serialize.
 */
public class SalesOrderDetail extends DlySale implements Serializable {
    public String Area;
    public String JobNumber;
    public String UnitName;
    public int CostMode;
    public double GoodPrice;
    public int GoodsOrderID;
    public int GoodsOrder;//在生产订单时,允超订量
    public String Type;
    public String Standard;
    public String PUserCode;
    public String ProductName;
    public String KTypeName;
    public int PStatus;
    public int PTypeType;
    public int SNManCode;
    public int DlyOrder;
    public int UsefulLifeDay;//保质期(天)
    public int BillFrom;
    public double FeeTotal;
    public double InTotal;
    public double InPrice;

    /**
     * An int here, whereas SalesAccountEntity stores VchCode as a String.
     */
    public int VchCode;

    public String UsefulEndDate;//有效日期
    public String OutFactoryDate;//生产日期
    public String VchMemo;
    public String GoodsBatchID;//批次内码
    public String IsTypeID;
    public String STypeID;
    public String PPFullName;
    public int OrderPDlyCode;
    /**
     * 终端定义的订货量
     */
    public int PJobManCode;
    /**
     * 表体自定义字段
     */
    public List<CustomConfigEntity> BodyDiyDateConfig;

    public String AssistUnitName;

    /**
     * 订单进价
     */
    public double RecPrice;

    /**
     * 商品自定义字段
     */
    public List<PTypeDefValue> PTypeDefList;

    //转单使用
    public int DDVchType;
    /**
     * These match ProductDetial's DDVchType, DDVchCode and DDOrderCode by name and type, so values
     * copy across one to one.
     */
    public int DDVchCode;
    public int DDOrderCode;

    /**
     * 条码
     */
    public String UBarCode;

    /**
     * No initializer, so both start at 0, the same value ProductDetial sets explicitly for
     * MallOrderid.
     */
    public int MallOrderid;
    public int MallOrderItemid;
}
