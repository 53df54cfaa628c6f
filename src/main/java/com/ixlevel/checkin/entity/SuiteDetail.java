/*
 * Serializable line of a product suite: product identity and description fields with quantity,
 * unit price and total. The three numbers are stored as given; nothing here checks that Total
 * equals Qty times Price.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class SuiteDetail implements Serializable {
    public String BarCode;
    public String Unit1;
    public String PFullName;
    public String PTypeID;
    public String PComment;
    /**
     * 数量
     */
    public double Qty;
    /**
     * 单价
     */
    public double Price;
    /**
     * 总金额
     */
    public double Total;
    public String SuiteTypeID;
    public int SuiteRec;
    public String Type;
    public String Standard;
    public int Ordid;
}
