package com.ixlevel.checkin.entity.hh;

/**
 * 购销跟踪
 */

public class BusinessProcessEntity {


    //判断是级别（ R-编码,1-1级，2-2级， 4-"合计",概览 点击1级别多加一级别（购销，收入） 6 互转）
    public int VchType;

    //字号

    public int VchCode;

    //序号或者单号

    public String Number;

    //类型:名称

    public String VName;

    //单据类别字体颜色

    public String RowFontColor;

    //摘要

    public String Summary;

    //数量

    public double Qty;

    //进货批发价

    public double Total;

    //入库仓库

    public String KTypeID;

    /**
     * Display name for KTypeID.
     */
    public String KTypeName;

    /**
     * Permission flag that decides whether amounts on this row may be shown.
     */
    public int PriceCheckAuth;

    //对方单位 id

    public String BTypeID;

    //对方单位

    public String BTypeName;

    //收款金额,"概览"不需要

    public double YhTotal;

    //采购应收余额（"合计"独有的,明细不需要）

    public double BCYSYF;

    //收付款状态

    public String SFKStatus;

    //业务员

    public String ETypeID;

    //业务员

    public String ETypeName;

    //部门

    public String DTypeID;

    /**
     * Display name for DTypeID.
     */
    public String DTypeName;

    /**
     * Second warehouse name, used when a document involves two warehouses.
     */
    public String KTypeName2;
}
