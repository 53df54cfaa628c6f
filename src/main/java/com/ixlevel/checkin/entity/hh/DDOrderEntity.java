package com.ixlevel.checkin.entity.hh;

public class DDOrderEntity {

    //单据类型
    public int VchType;

    //字号
    public int VchCode;

    //单据摘要
    public String Summary;

    //单号
    public String Number;

    //日期
    public String Date;

    //业务员ID
    public String ETypeID;

    //对方单位
    public String BTypeID;

    //仓库
    public String KTypeID;

    //业务员
    public String EName;

    //关联往来单位
    public String BName;

    //金额
    public double Total;

    //关联仓库
    public String KName;

    /**
     * Permission flag for showing amounts.
     */
    public int PriceCheckAuth;

    //单据类型名称
    public String VName;

    /**
     * Flag that tells whether approval is turned on.
     */
    public int OrderOver;

}
