/*
 * Serializable sales figures for one product: its ID, name, money amount and quantity sold.
 */
package com.ixlevel.checkin.entity.fmcg;

import java.io.Serializable;

/**
 * 产品销售总结
 */

public class ProductSalesSummary implements Serializable{
    private static final long serialVersionUID = 1243412409692434009L;
    public int ProductID;//产品ID
    public String ProductName;//产品名称
    public double Amount;//金额
    public int Qty;//销量

}
