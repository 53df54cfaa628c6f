/*
 * Describes one fee line on a document. It holds the handler, the receiving or paying account and
 * the fee category, each as an ID plus a full name. It also holds the fee amount, the total
 * actually paid and a fee type code.
 */
package com.ixlevel.checkin.vo;

import java.io.Serializable;

/**
 * It is serializable so it can travel inside GetSaleOrderDetialRv, which is serializable and holds
 * a FeeAccount list of this type.
 */
public class FeeAccountEntity implements Serializable {

    /**
     * 经手人ATypeID
     */
    public String ATypeID;

    /**
     * 经手人全称
     */
    public String AFullName;

    /**
     * 收/支款帐户BTypeID
     */
    public String BTypeID;

    /**
     * 收/支款帐户全称
     */
    public String BFullName;

    /**
     * 费用分类ATypeID
     */
    public String FeeATypeID;

    /**
     * 费用分类全称
     */
    public String FeeAFullName;

    /**
     * 费用金额
     */
    public double FeeTotal;

    /**
     * 费用帐款总额(实际支付款项)
     */
    public double Total;

    /**
     * 费用类别ID
     */
    public int FeeType;
}
