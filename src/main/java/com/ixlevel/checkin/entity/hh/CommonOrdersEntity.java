/*
 * Serializable list row for one document. It holds the type and code, number and date, summary,
 * quantity and amount, warehouse and counterparty IDs and names, a draft flag, operator and store
 * names, input number, save date and a sync flag.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 采购退货单实体
 */

public class CommonOrdersEntity implements Serializable{



    public int VChType;

    public int VChcode;


    public String OrderNo;


    public String OrderDate;


    public String Summary;

    public double Qty;


    public double Total;

    public String KTypeID;


    public String BTypeID;


    public String FKName;

    public String SKName;


    public String KTypeName2;

    public int Draft;


    public String KTypeName;

    //单据摘要红字

    public String RowFontColor;

    //录入员

    public String OperatorName;

    //结算方式

    public String StoreName;


    public String redword;


    public String ETypeID;


    public int PriceCheckAuth;

    public String InputNo;

    public String SaveDate;

    public String KTypeID2;

    public boolean IsSync;
}
